package com.quanoNex.show;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.Toast;

final class PhotoDialogHandler extends Handler {

	final friendView view;

	PhotoDialogHandler(friendView view){
		super();
		this.view = view;
	}

	public final void handleMessage(Message message) {
		view.loadingDialog.dismiss();
		if(view.photoBitmap!=null){
			//显示好友最新照片
			ImageView imageView = new ImageView(view);
			imageView.setImageBitmap(view.photoBitmap);
			new AlertDialog.Builder(view).setView(imageView).create().show();
		}else{
			Toast.makeText(view, "照片获取失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
		}
	}
}
