/*
 * Opens the UserOperate screen from the message list, but only when
 * mainActivity.isNetworkAvailable reports a connection; otherwise it shows a long toast and stays
 * on the list.
 */
package com.quanoNex.show;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

final class OpenUserOperateListener
    implements android.view.View.OnClickListener
{
    final SmsList smsList;

    OpenUserOperateListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onClick(View view)
    {
        // The check comes before anything else, so with no connection the periodic refresh keeps
        // running.
        if (!mainActivity.isNetworkAvailable(smsList))
        {
            Toast.makeText(smsList, "\u65E0\u6570\u636E\u8FDE\u63A5", Toast.LENGTH_LONG).show();
        } else
        {
            // The refresh is stopped before leaving, but unlike the back button the list activity
            // is not finished and stays on the back stack.
            smsList.handler.removeCallbacks(smsList.refreshTask);
            Intent intent = new Intent(smsList.getBaseContext(), UserOperate.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            smsList.startActivity(intent);
        }
    }
}
