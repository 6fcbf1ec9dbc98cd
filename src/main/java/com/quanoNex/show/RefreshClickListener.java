package com.quanoNex.show;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener
{
    final SmsList smsList;

    RefreshClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onClick(View view)
    {
        // SmsHandler case 1 enables the three buttons again once the answer is in
        smsList.userButton.setEnabled(false);
        smsList.smsButton.setEnabled(false);
        smsList.friendButton.setEnabled(false);
        smsList.busy = true;
        smsList.infoText.setText("数据获取中...");
        smsList.fetchMessages("");
    }
}
