/*
 * Runs on the main thread and acts on results that background work leaves in smsList fields. The
 * message carries only what: 1 refreshes the list from responseJson, 3 checks actionResult for
 * UDSMSOK, 4 checks for UAFOK or UAFErrorLink (posted by SmsLoadTask), and 5 checks for USMSSOK
 * (posted by SmsSendTask). Senders must store the reply in the field before posting. Cases 3 to 5
 * dismiss progressDialog, so it must have been shown beforehand.
 */
package com.quanoNex.show;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class SmsHandler extends Handler
{
    final SmsList smsList;

    SmsHandler(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what)
        {
        case 1:
            // The list result re-enables the three tab buttons and resets the load-more label,
            // whatever the outcome.
            smsList.smsButton.setEnabled(true);
            smsList.friendButton.setEnabled(true);
            smsList.userButton.setEnabled(true);
            smsList.loadMoreButton.setText("查看更多...");
            if (AppConfig.isDebug)
            {
                System.out.println("msg:" + smsList.responseJson);
            }
            // A reply of 10 characters or fewer is treated as no data, and the list is rebuilt
            // from local storage anyway. For a longer reply, the list is rebuilt only when parsing
            // found new messages, or when a load-more or busy flag was set; otherwise the
            // displayed list is kept.
            if (smsList.responseJson != null && smsList.responseJson.length() > 10)
            {
                smsList.parseAndStoreMessages();
                if (smsList.hasNewMessages || smsList.loadingMore || smsList.busy)
                {
                    smsList.loadMessages(AppConfig.currentUserId);
                    smsList.setupListeners();
                }
            } else
            {
                smsList.loadMessages(AppConfig.currentUserId);
                smsList.setupListeners();
            }
            smsList.infoText.setTextColor(Color.rgb(255, 0, 0));
            smsList.infoText.setText("");
            // Both flags are cleared only after the check above has read them.
            smsList.loadingMore = false;
            smsList.busy = false;
            break;

        case 3:
            smsList.progressDialog.dismiss();
            if (smsList.actionResult.indexOf("UDSMSOK") >= 0)
            {
                Toast.makeText(smsList, "\u4FE1\u606F\u5220\u9664\u6210\u529F", Toast.LENGTH_LONG).show();
                // After a delete succeeds, paging restarts at 1 and the data is cleared. A fresh
                // adapter is set over the emptied list before refetching.
                smsList.currentPage = 1;
                smsList.dataList.clear();
                smsList.listAdapter = new FriendAdapter(smsList, smsList.dataList);
                smsList.messageList.setAdapter(smsList.listAdapter);
                smsList.fetchMessages("");
                break;
            }
            Toast.makeText(smsList, "\u5220\u9664\u6D88\u606F[" + smsList.selectedUser + "]\u5931\u8D25,\u53EF\u80FD\u7F51\u7EDC\u95EE\u9898\u6216\u4E0D\u662F\u4F60\u6D88\u606F\u5BFC\u81F4,\u8BF7\u91CD\u8BD5!", Toast.LENGTH_LONG).show();
            break;

        case 4:
            smsList.progressDialog.dismiss();
            if (smsList.actionResult.indexOf("UAFOK") >= 0)
            {
                Toast.makeText(smsList, "\u597D\u53CB" + smsList.currentUser + "\u6DFB\u52A0\u6210\u529F!", Toast.LENGTH_LONG).show();
                // A successful add moves to the FriendList screen.
                Intent intent = new Intent(smsList.getBaseContext(), FriendList.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                smsList.startActivity(intent);
                break;
            }
            // The link-error marker is tried only after UAFOK is absent; any other reply falls
            // through to the generic failure toast.
            if (smsList.actionResult.indexOf("UAFErrorLink") >= 0)
            {
                Toast.makeText(smsList, "\u94FE\u63A5\u5931\u6548:\u53EF\u80FD\u670B\u53CB[" + smsList.currentUser + "]\u5DF2\u7ECF\u52A0\u5165!", Toast.LENGTH_LONG).show();
                break;
            }
            Toast.makeText(smsList, "\u5904\u7406\u5931\u8D25,\u53EF\u80FD\u7F51\u7EDC\u5BFC\u81F4,\u8BF7\u91CD\u8BD5!", Toast.LENGTH_LONG).show();
            break;

        case 5:
            smsList.progressDialog.dismiss();
            if (smsList.actionResult.indexOf("USMSSOK") >= 0)
            {
                Toast.makeText(smsList, "\u4FE1\u606F\u53D1\u9001\u7ED9[" + smsList.selectedUser + "]\u6210\u529F", Toast.LENGTH_LONG).show();
                // After a send succeeds, the list is reset the same way as after a delete, but the
                // sent message is also stored locally.
                smsList.dataList.clear();
                smsList.listAdapter = new FriendAdapter(smsList, smsList.dataList);
                smsList.messageList.setAdapter(smsList.listAdapter);
                smsList.currentPage = 1;
                String msgUrl = "";
                String s = smsList.sentMessage;
                // a link wrapped in [a]...[/a] is stored separately from the text
                if (s != null && s.indexOf("[a]") >= 0 && s.indexOf("[/a]", s.indexOf("[a]")) >= 0)
                {
                    int i = s.indexOf("[a]");
                    int j = s.indexOf("[/a]", i);
                    // i+3 skips the three characters of [a], and j+4 covers the four of [/a]. For
                    // s = "x[a]u[/a]y", i is 1 and j is 5, so msgUrl is "u" and s becomes "xy";
                    // replace removes every copy of that exact span.
                    msgUrl = s.substring(i + 3, j);
                    s = s.replace(s.substring(i, j + 4), "");
                }
                // The outgoing row records the current user as sender, selectedUser as recipient,
                // type "out", state "1" and a fixed msgid.
                ContentValues contentvalues = new ContentValues();
                contentvalues.put("msgfromuser", AppConfig.currentUserId);
                contentvalues.put("msgdate", AppConfig.getCurrentTime());
                contentvalues.put("msgcontent", s);
                contentvalues.put("msgforuser", smsList.selectedUser);
                contentvalues.put("msgid", "1111111111");
                contentvalues.put("msgtype", "out");
                contentvalues.put("msgstate", "1");
                contentvalues.put("msgurl", msgUrl);
                // The helper is closed before the list is reloaded from storage and the listeners
                // are reattached.
                smsList.dbHelper.insertMessage(contentvalues);
                smsList.dbHelper.close();
                smsList.loadMessages(AppConfig.currentUserId);
                smsList.setupListeners();
                break;
            }
            // On failure the list is left as it is, with nothing cleared or stored.
            Toast.makeText(smsList, "\u6D88\u606F\u53D1\u9001\u5931\u8D25,\u53EF\u80FD\u7F51\u7EDC\u95EE\u9898\u5BFC\u81F4,\u8BF7\u91CD\u8BD5!", Toast.LENGTH_LONG).show();
            break;

        default:
            break;
        }
    }
}
