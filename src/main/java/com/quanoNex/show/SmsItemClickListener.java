/*
 * Tapping a row in the message list opens the message menu for that row's position through
 * showMessageMenu.
 */
package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class SmsItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{
    final SmsList smsList;

    SmsItemClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onItemClick(AdapterView parent, View itemView, int position, long id)
    {
        smsList.showMessageMenu(position);
    }
}
