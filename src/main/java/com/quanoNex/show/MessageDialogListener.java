package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.Toast;

final class MessageDialogListener implements DialogInterface.OnClickListener {

	final friendView view;
	private final String url;

	MessageDialogListener(friendView view, String url){
		this.view = view;
		this.url = url;
	}

	public final void onClick(DialogInterface dialog, int which) {
		switch (which) {
		case 0:
			//确认好友
			view.processMessage(url);
			break;
		case 1:
			view.clipboardManager.setText(view.selectedSubject);
			Toast.makeText(view, "信息已复制至剪贴板！", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			view.confirmDeleteMessage(view.selectedAutoId);
			break;
		default:
			break;
		}
	}
}
