package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class BackToMainListener
    implements android.view.View.OnClickListener
{
    final SmsList smsList;

    BackToMainListener(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final void onClick(View view)
    {
        smsList.handler.removeCallbacks(smsList.refreshTask);
        Intent intent = new Intent(smsList.getBaseContext(), mainActivity.class);
        intent.setFlags(0x4000000);
        intent.addFlags(0x20000);
        smsList.startActivity(intent);
        smsList.finish();
    }
}
