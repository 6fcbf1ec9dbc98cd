/*
 * Confirm-button listener that deletes the local row for messageId, closes the database helper,
 * rebuilds the list for the current user, reattaches the item listeners and shows a short toast.
 */
package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.Toast;

final class SmsDeleteConfirmListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmsList smsList;
    private final String messageId;

    SmsDeleteConfirmListener(SmsList smsList, String messageId)
    {
        this.smsList = smsList;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // The which argument is ignored, so any button routed to this listener deletes the row.
        smsList.dbHelper.deleteMessage(messageId);
        smsList.dbHelper.close();
        smsList.loadMessages(AppConfig.currentUserId);
        // The listeners are attached again after loadMessages because the list has just been
        // rebuilt.
        smsList.setupListeners();
        Toast.makeText(smsList, "信息已删除！", Toast.LENGTH_SHORT).show();
    }
}
