/*
 * Send button of the compose dialog. It trims the typed text and passes it through
 * AppConfig.replaceNewlines. If anything remains, it shows a progress dialog and starts
 * SmsSendTask on a new thread; SmsHandler's case 5 later dismisses that dialog.
 */
package com.quanoNex.show;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SmsSendClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmsList smsList;
    private final EditText inputText;
    private final String friendName;

    SmsSendClickListener(SmsList smsList, EditText inputText, String friendName)
    {
        this.smsList = smsList;
        this.inputText = inputText;
        this.friendName = friendName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        String s = AppConfig.replaceNewlines(inputText.getText().toString().trim());
        // Length is checked after trimming and newline replacement, so input of only whitespace
        // gets the "too short" toast instead of being sent.
        if (s.length() > 0)
        {
            smsList.progressDialog = ProgressDialog.show(smsList, null, "发送中...", true);
            // The dialog can be cancelled, but the background send still runs, and the handler
            // calls dismiss when the reply arrives.
            smsList.progressDialog.setCancelable(true);
            (new Thread(new SmsSendTask(this, s, friendName))).start();
            return;
        } else
        {
            Toast.makeText(smsList, "信息太短！", Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
