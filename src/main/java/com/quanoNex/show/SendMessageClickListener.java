/*
 * Handles the send button of the message dialog. It reads the typed text and, if any is left,
 * shows a progress dialog and starts SendSmsRunnable on a new thread.
 */
package com.quanoNex.show;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class SendMessageClickListener implements DialogInterface.OnClickListener {

	final FriendList list;
	private final EditText input;
	private final String number;
	
	SendMessageClickListener(FriendList list, EditText input, String number){
		this.list = list;
		this.input = input;
		this.number = number;
	}
	
	public final void onClick(DialogInterface dialog,
			int which) {
		// The length check runs on the trimmed, newline-replaced text. Empty input is rejected
		// with a toast and never reaches the server.
		String msgString = input.getText().toString().trim();
		msgString=AppConfig.replaceNewlines(msgString);
		if(msgString.length()>0){
			// The dialog is dismissed by FriendListHandler case 4. setCancelable lets the user
			// back out of it while the request runs.
			list.progressDialog = ProgressDialog.show(list, null, "处理中...", true);
			list.progressDialog.setCancelable(true);
			new Thread(new SendSmsRunnable(this,msgString,number)).start();
		}else{
			Toast.makeText(list, "信息太短！", Toast.LENGTH_SHORT).show();
		}
	}
}
