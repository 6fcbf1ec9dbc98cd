/*
 * Confirms deleting one stored message. It removes messageId from friendView's database and closes
 * the database, then reloads the messages and redraws so the row disappears.
 */
package com.quanoNex.show;

import android.content.DialogInterface;
import android.widget.Toast;

final class DeleteMessageClickListener implements DialogInterface.OnClickListener {

	final friendView view;
	private final String messageId;

	DeleteMessageClickListener(friendView view, String messageId){
		this.view = view;
		this.messageId = messageId;
	}

	public final void onClick(DialogInterface dialog, int which) {
		view.messageDb.deleteMessage(messageId);
		view.messageDb.close();
		view.loadMessages();
		view.updateViews();
		Toast.makeText(view, "信息已删除！", Toast.LENGTH_SHORT).show();
	}
}
