package com.quanoNex.show;

final class SmsRefreshTask implements Runnable
{
    final SmsList smsList;

    SmsRefreshTask(SmsList smsList1)
    {
        smsList = smsList1;
    }

    @Override
    public final void run()
    {
        smsList.handler.postDelayed(this, AppConfig.refreshPeriodMs);
        smsList.fetchMessages("");
    }
}
