/*
 * Background runnable that sends one message. It cuts the text to 128 characters, encrypts it with
 * DesCipher, and sends it through PositionApi.dealFriendSms with action sendsms and an empty
 * smsid. It then stores the reply in actionResult and posts what=5 to SmsHandler.
 */
package com.quanoNex.show;

import android.os.Message;

final class SmsSendTask
    implements Runnable
{
    final SmsSendClickListener owner;
    private final String messageText;
    private final String friendName;

    SmsSendTask(SmsSendClickListener owner, String messageText, String friendName)
    {
        this.owner = owner;
        this.messageText = messageText;
        this.friendName = friendName;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(2L);
            // A 200-character message keeps its first 128 characters, and shorter ones pass
            // unchanged; the limit applies to the plain text, before encryption.
            if (messageText.length() > 128)
            {
                owner.smsList.sentMessage = messageText.substring(0, 128);
            } else
            {
                owner.smsList.sentMessage = messageText;
            }
            // sentMessage ends up holding the encrypted text, which SmsHandler's case 5 reads back
            // when storing the sent row.
            owner.smsList.sentMessage = DesCipher.encrypt(owner.smsList.sentMessage);
            // dealFriendSms turns a null reply into "", so actionResult is never null when the
            // handler runs indexOf on it.
            owner.smsList.actionResult = PositionApi.dealFriendSms(AppConfig.currentUserId, AppConfig.currentPassword, friendName, "", owner.smsList.sentMessage, "sendsms", AppConfig.getCurrentTime());
            Message message = new Message();
            message.what = 5;
            owner.smsList.messageHandler.sendMessage(message);
            return;
        }
        catch (InterruptedException interruptedexception)
        {
            // An interrupt during the sleep sends nothing and posts no message, so the progress
            // dialog stays until cancelled.
            interruptedexception.printStackTrace();
        }
    }
}
