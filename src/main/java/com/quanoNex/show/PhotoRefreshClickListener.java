package com.quanoNex.show;

import android.graphics.Color;
import android.view.View;

final class PhotoRefreshClickListener implements View.OnClickListener {

	final FriendList list;

	PhotoRefreshClickListener(FriendList list) {
		this.list = list;
	}

	public final void onClick(View view) {
		list.infoText.setTextColor(Color.rgb(255, 0, 0));
		list.infoText.setText("数据获取中...");
		new Thread(new ImageCacheClearRunnable(list)).start();
	}
}
