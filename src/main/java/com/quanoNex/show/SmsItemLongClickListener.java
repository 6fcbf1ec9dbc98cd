package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class SmsItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{
    final SmsList smsList;

    SmsItemLongClickListener(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        smsList.openFriendView(i);
        return true;
    }
}
