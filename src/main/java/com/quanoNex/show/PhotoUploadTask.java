package com.quanoNex.show;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class PhotoUploadTask implements Runnable {

	final friendView view;

	PhotoUploadTask(friendView view){
		this.view = view;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			//文件名前缀由用户名和当前时间组成
			view.uploadTag = AppConfig.currentUserId + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
			boolean ok = PositionApi.uploadFile(view.photoFilePath, view.uploadTag, false);
			Message msg = new Message();
			msg.what = ok ? 1 : 0;
			view.handler.sendMessage(msg);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
