package com.quanoNex.show;

import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Uploads the compressed photo and then the current position naming it.
 */
final class PhotoSendTask implements Runnable {
	final mainActivity activity;

	PhotoSendTask(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String fid = AppConfig.currentUserId
				+ new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
		boolean sent = PositionApi.uploadFile(AppConfig.tempPhotoPath, fid, true)
				&& PositionApi.uploadPosition(AppConfig.currentUserId, AppConfig.currentPassword,
						AppConfig.currentLat, AppConfig.currentLng, AppConfig.currentAddress, fid, "0", "", "", "1");
		Message message = new Message();
		message.what = sent ? 1 : 0;
		activity.handler.sendMessage(message);
	}
}
