package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class ListBackClickListener implements View.OnClickListener
{
    final SmsList smsList;

    ListBackClickListener(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final void onClick(View view)
    {
        smsList.handler.removeCallbacks(smsList.refreshTask);
        Intent intent = new Intent(smsList.getBaseContext(), FriendList.class);
        intent.setFlags(0x4000000);
        intent.addFlags(0x20000);
        smsList.startActivity(intent);
    }
}
