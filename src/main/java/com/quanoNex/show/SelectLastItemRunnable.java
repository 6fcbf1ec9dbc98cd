package com.quanoNex.show;

final class SelectLastItemRunnable implements Runnable
{
    final SmsList smsList;

    SelectLastItemRunnable(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void run()
    {
        smsList.messageList.setSelection((smsList.currentPage - 1) * 20);
    }
}
