/*
 * Background runnable that sends a GET to requestUrl, stores the raw reply in smsList.actionResult
 * and then posts what=4. SmsHandler's case 4 reads that reply on the main thread.
 */
package com.quanoNex.show;

import android.os.Message;

final class SmsLoadTask
    implements Runnable
{
    final SmsList smsList;
    private final String requestUrl;

    SmsLoadTask(SmsList smsList, String requestUrl)
    {
        this.smsList = smsList;
        this.requestUrl = requestUrl;
    }

    @Override
    public final void run()
    {
        try
        {
            // An interrupt during this 2 ms sleep skips the request and posts no message.
            Thread.sleep(2L);
            smsList.actionResult = HttpUtil.getRequest(requestUrl);
            Message message = new Message();
            // The value 4 routes the reply to the handler's friend-add result branch.
            message.what = 4;
            smsList.messageHandler.sendMessage(message);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }
}
