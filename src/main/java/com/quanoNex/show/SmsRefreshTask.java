/*
 * Periodic list refresh: each run queues itself again on smsList.handler after
 * AppConfig.refreshPeriodMs and then fetches, and passing this same instance to removeCallbacks
 * stops the loop.
 */
package com.quanoNex.show;

final class SmsRefreshTask implements Runnable
{
    final SmsList smsList;

    SmsRefreshTask(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void run()
    {
        // Rescheduling first means the period is measured from the start of each run.
        smsList.handler.postDelayed(this, AppConfig.refreshPeriodMs);
        smsList.fetchMessages("");
    }
}
