package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class SmsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SmsList smsList;

    SmsItemClickListener(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        smsList.showMessageMenu(i);
    }
}
