/*
 * Acts on the choice from a four-item dialog about one message. Item 0 processes the request for
 * the messageId given at construction, 1 opens friendView, 2 copies selectedSubject to the
 * clipboard, and 3 asks for confirmation before deleting selectedAutoId. The indices follow the
 * order of the dialog's items.
 */
package com.quanoNex.show;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

final class SmsActionDialogListener
    implements android.content.DialogInterface.OnClickListener
{
    final SmsList smsList;
    private final String messageId;

    SmsActionDialogListener(SmsList smsList, String messageId)
    {
        this.smsList = smsList;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (which)
        {
        case 0:
            // Only this branch uses the stored messageId; the other branches read the current
            // selection fields on smsList.
            smsList.processRequest(messageId);
            break;

        case 1:
        {
            // friendView is started without changing AppConfig.selectedFriend.
            Intent intent = new Intent(smsList.getBaseContext(), friendView.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            smsList.startActivity(intent);
            break;
        }

        case 2:
            smsList.clipboard.setText(smsList.selectedSubject);
            Toast.makeText(smsList, "信息已复制至剪贴板！", Toast.LENGTH_SHORT).show();
            break;

        case 3:
            // An empty selectedAutoId skips the delete prompt entirely.
            if (smsList.selectedAutoId.length() > 0)
            {
                smsList.confirmDelete(smsList.selectedAutoId);
            }
            break;

        default:
            break;
        }
    }
}
