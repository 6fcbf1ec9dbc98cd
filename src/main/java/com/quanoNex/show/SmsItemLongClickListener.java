/*
 * Long-pressing a row opens the friend view for that position; returning true marks the long press
 * as consumed, so no ordinary item click follows it.
 */
package com.quanoNex.show;

import android.view.View;
import android.widget.AdapterView;

final class SmsItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{
    final SmsList smsList;

    SmsItemLongClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final boolean onItemLongClick(AdapterView parent, View itemView, int position, long id)
    {
        smsList.openFriendView(position);
        return true;
    }
}
