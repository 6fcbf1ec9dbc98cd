package com.quanoNex.show;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SendSmsClickListener implements DialogInterface.OnClickListener {

	final UserOperate view;
	private final EditText editText;
	private final String name;

	SendSmsClickListener(UserOperate view, EditText editText, String name){
		this.view = view;
		this.editText = editText;
		this.name = name;
	}

	public final void onClick(DialogInterface dialog,
			int which) {
		String msgString = AppConfig.replaceNewlines(editText.getText().toString().trim());
		if(msgString.length()>0){
			view.processingDialog = ProgressDialog.show(view, null, "发送中...", true);
			view.processingDialog.setCancelable(true);
			new Thread(new UserSmsSendTask(this, msgString, name)).start();
		}else{
			Toast.makeText(view, "信息太短！", Toast.LENGTH_SHORT).show();
		}
	}
}
