package com.quanoNex.show;

import android.content.Intent;
import android.view.View;

final class ListBackClickListener implements View.OnClickListener
{
    final SmsList smsList;

    ListBackClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onClick(View view)
    {
        smsList.handler.removeCallbacks(smsList.refreshTask);
        Intent intent = new Intent(smsList.getBaseContext(), FriendList.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        smsList.startActivity(intent);
    }
}
