/*
 * Runs on the UI thread the results that friendView's background work posts, chosen by what: 1 is
 * friend details, 2 a sent message, 3 a friend request and 4 photo details. Each case reads the
 * answer from friendView's fields, so a task must store its result before posting.
 */
package com.quanoNex.show;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

final class FriendViewHandler extends Handler {

	final friendView view;

	FriendViewHandler(friendView view){
		// The no-argument Handler binds to the looper of the thread that creates it, so it must be
		// created on the UI thread.
		super();
		this.view = view;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			//好友信息返回
			view.loadMoreButton.setText("查看更多...");
			// isLoading is cleared before parsing, so the next refresh asks for page 1 again
			// unless load-more sets it.
			view.isLoading = false;
			view.parseFriendInfo();
			if(view.dbChanged){
				friendView.markNeedsUserUpdate(view);
			}
			view.loadMessages();
			view.updateViews();
			break;
		case 2:
			view.sendDialog.dismiss();
			// Success is recognized only by USMSSOK appearing anywhere in the answer; null counts
			// as failure.
			if(view.pageData!=null && view.pageData.indexOf("USMSSOK")>=0){
				//将加密后的短信写入数据库
				ContentValues contentValues=new ContentValues();
				contentValues.put("msgfromuser", AppConfig.currentUserId);
				contentValues.put("msgdate", AppConfig.getCurrentTime());
				contentValues.put("msgcontent", view.lastQuery);
				contentValues.put("msgforuser", AppConfig.selectedFriend);
				contentValues.put("msgid", "1111111111");
				contentValues.put("msgtype", "out");
				contentValues.put("msgstate", "1");
				contentValues.put("msgurl", "");
				view.messageDb.insertMessage(contentValues);
				view.messageDb.close();
				// The input is cleared only on success, so the text of a failed message stays in
				// the box for another try.
				view.smsContentEdit.setText("");
				view.loadMessages();
				view.updateViews();
			}else{
				Toast.makeText(view, "消息发送失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		case 3:
			view.sendDialog.dismiss();
			// UAFOK is checked before UAFErrorLink; an answer containing neither, or null, gets
			// the general retry notice.
			if(view.pageData!=null && view.pageData.indexOf("UAFOK")>=0){
				Toast.makeText(view, "好友"+view.selectedUser+"添加成功!", Toast.LENGTH_LONG).show();
				Intent intent = new Intent(view.getBaseContext(), FriendList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				view.startActivity(intent);
			}else if(view.pageData!=null && view.pageData.indexOf("UAFErrorLink")>=0){
				Toast.makeText(view, "链接失效:可能朋友["+view.selectedUser+"]已经加入!", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(view, "处理失败,可能网络导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			//照片信息返回
			view.parsePhotoJson();
			// A photoPath of six characters or fewer is treated as having no photo, and no map
			// data is loaded.
			if(view.photoPath.length()>6){
				view.loadMapData(view.photoPath);
			}
			break;
		default:
			break;
		}
	}
}
