/*
 * On click, checks for a data connection and recycles any previous photo bitmap. It starts photo
 * capture only when external storage is mounted and the login name is non-empty and numeric;
 * otherwise it shows a toast giving the reason.
 */
package com.quanoNex.show;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

final class UploadClickListener implements View.OnClickListener {
	final mainActivity activity;

	UploadClickListener(mainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if (!mainActivity.isNetworkAvailable(activity)) {
			AppConfig.showToast(activity, "无数据连接", 1);
			return;
		}
		// The old bitmap is recycled even when capture does not follow, for example when storage
		// is missing.
		if (activity.photoBitmap != null) {
			activity.photoBitmap.recycle();
		}
		if (Environment.getExternalStorageState().equals("mounted")) {
			if (AppConfig.loginName.length() > 0 &&
					AppConfig.isNumeric(AppConfig.loginName)) {
				activity.capturePhoto();
			} else {
				Toast.makeText(activity, "请用户登出后重新登陆后再上传!", Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(activity, "无存储卡", Toast.LENGTH_LONG).show();
		}
	}
}
