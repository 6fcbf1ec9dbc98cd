package com.quanoNex.show;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class PhotoUploadHandler extends Handler {

	final friendView view;

	PhotoUploadHandler(friendView view){
		super();
		this.view = view;
	}

	public final void handleMessage(Message message) {
		view.photoDialog.dismiss();
		if(message.what==1){
			//照片已上传,发送照片地址
			view.sendMessage(AppConfig.selectedFriend);
			friendView.clearCapturedBitmap(view);
		}else{
			Toast.makeText(view, "照片上传失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
		}
	}
}
