package com.quanoNex.show;

import android.os.Message;

final class QueryDataRunnable implements Runnable
{
    final SmsList smsList;
    private final String sortBy;

    QueryDataRunnable(SmsList smsList, String sortBy)
    {
        this.smsList = smsList;
        this.sortBy = sortBy;
    }

    @Override
    public final void run()
    {
        try
        {
            Thread.sleep(2L);
            smsList.responseJson = PositionApi.getSmsList(AppConfig.currentUserId, AppConfig.currentPassword, smsList.loadingMore ? smsList.currentPage : 1, sortBy);
            Message message = new Message();
            message.what = 1;
            smsList.messageHandler.sendMessage(message);
        }
        catch (InterruptedException interruptedexception)
        {
            interruptedexception.printStackTrace();
        }
    }
}
