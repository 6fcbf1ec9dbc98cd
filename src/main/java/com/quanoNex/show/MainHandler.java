package com.quanoNex.show;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class MainHandler extends Handler {
	final mainActivity activity;

	MainHandler(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		if (message.what == 1) {
			activity.showToast("照片上传成功", Toast.LENGTH_LONG);
		} else {
			activity.showToast("照片上传失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG);
		}
	}
}
