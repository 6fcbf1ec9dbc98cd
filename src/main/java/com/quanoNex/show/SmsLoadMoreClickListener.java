package com.quanoNex.show;

import android.view.View;

final class SmsLoadMoreClickListener implements View.OnClickListener
{
    final SmsList smsList;

    SmsLoadMoreClickListener(SmsList smsList)
    {
        this.smsList = smsList;
    }

    @Override
    public final void onClick(View view)
    {
        smsList.loadMoreButton.setText("数据加载中...");
        smsList.currentPage = smsList.currentPage + 1;
        smsList.loadingMore = true;
        smsList.fetchMessages("");
    }
}
