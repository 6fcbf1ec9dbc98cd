/*
 * Receives the "what" codes posted by the friend-list worker threads and applies their results on
 * the handler's thread. Workers write into shared FriendList fields (actionResult, sentMessage,
 * responseJson, parsedCount) before posting, and each case reads them. Case 1 refreshes after a
 * page load, case 2 rebuilds the adapter and item listeners, case 3 finishes a friend removal,
 * case 4 reports and stores a sent message, and case 9 reports that the photo cache was cleared.
 */
package com.quanoNex.show;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class FriendListHandler extends Handler {

	final FriendList friendList;
	
	FriendListHandler(FriendList friendList){
		super();
		this.friendList = friendList;
	}
	
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 3:
			// Cases 3 and 4 dismiss the progress dialog shown when the action started, whatever
			// the outcome.
			friendList.progressDialog.dismiss();
			// Success means the marker appears anywhere in the reply. On success the list is
			// emptied and reloaded from page 1, so the removed friend disappears.
			if(friendList.actionResult.indexOf("UDFOK")>=0){
				Toast.makeText(friendList, "好友移除成功", Toast.LENGTH_LONG).show();
				friendList.friendItems.clear();
				friendList.currentPage=1;
				friendList.fetchFriends("");
			}else{
				Toast.makeText(friendList, "移除好友["+friendList.targetName+"]失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		case 4:
			friendList.progressDialog.dismiss();
			if(friendList.actionResult.indexOf("USMSSOK")>=0){
				Toast.makeText(friendList, "信息发送给["+friendList.targetName+"]成功", Toast.LENGTH_LONG).show();
				//将短信写入数据库
				String str_xmlpath="";
				// sentMessage holds the value SendSmsRunnable stored after passing the text
				// through DesCipher.encrypt.
				String msgcontent=friendList.sentMessage;
				
				// Only the first [a]...[/a] pair is pulled out. For "hi[a]x.xml[/a]", sti is 2 and
				// endi is 10, so msgurl becomes "x.xml" and the stored content becomes "hi". The
				// search for [/a] starts at the [a] position, so a [/a] that comes before it is
				// not matched.
				if(msgcontent!=null && msgcontent.indexOf("[a]")>=0 && msgcontent.indexOf("[/a]", msgcontent.indexOf("[a]"))>=0){
					int sti=msgcontent.indexOf("[a]");
					int endi=msgcontent.indexOf("[/a]", sti);
					str_xmlpath=msgcontent.substring(sti+3, endi);//[a][/a]之间的内容存为msgurl
					String string_replace=msgcontent.substring(sti, endi+4);
					msgcontent=msgcontent.replace(string_replace,"");
				}
				
				ContentValues contentValues=new ContentValues();
				contentValues.put("msgfromuser", AppConfig.currentUserId);
				contentValues.put("msgdate", AppConfig.getCurrentTime());
				contentValues.put("msgcontent", msgcontent);
				contentValues.put("msgforuser",  friendList.targetName);
				contentValues.put("msgid", "1111111111");
				contentValues.put("msgtype", "out");
				contentValues.put("msgstate", "1");
				contentValues.put("msgurl", str_xmlpath);
				friendList.friendDb.insertMessage(contentValues);
				friendList.friendDb.close();
			}else{
				Toast.makeText(friendList, "消息发送失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		case 1:
			friendList.loadMoreButton.setEnabled(true);
			// A reply of 10 characters or fewer counts as no data and only shows a toast. In both
			// cases the load-more button is re-enabled and its text is reset.
			if(friendList.responseJson!=null && friendList.responseJson.length()>10){
				friendList.refreshFriendList();
			}else{
				Toast.makeText(friendList, "未取到数据,请稍后重试", Toast.LENGTH_SHORT).show();
			}
			friendList.infoText.setTextColor(Color.rgb(255, 0, 0));
			friendList.infoText.setText("");
			friendList.loadMoreButton.setText("查看更多...");
			break;
		case 2: // fill friend list after get json string
			// A parsedCount of 0 prompts the user to add friends, but the list is still rebuilt
			// below.
			if(friendList.parsedCount==0){
				Toast.makeText(friendList,"未取得好友信息,点击左下角用户+图标去查找添加你的好友吧！", Toast.LENGTH_LONG).show();
			}
			friendList.loadMoreButton.setOnClickListener(new FriendLoadMoreClickListener(this));
			
			//判断是否有更多数据
			if(friendList.currentPage>=friendList.totalPages){//当前页码已达最大页码时隐藏
				friendList.loadMoreButton.setVisibility(View.GONE);
			}else{
				friendList.loadMoreButton.setVisibility(View.VISIBLE);
			}
			
			// The adapter is rebuilt and reattached on every page. The scroll is posted, so it
			// runs only after this message has finished.
			friendList.setupAdapter();
			friendList.friendListView.setAdapter(friendList.adapter);
			friendList.adapter.notifyDataSetChanged();
			friendList.friendListView.clearFocus();
			friendList.friendListView.post(new ScrollToPositionRunnable(this));
			
			//===============绑定单个好友单击和长按事件=====================
			friendList.friendListView.setOnItemClickListener(new FriendItemClickListener(this));
			//添加长按事件
			friendList.friendListView.setOnItemLongClickListener(new FriendItemLongClickListener(this));
			//============================================================

			break;
		case 9:
			//图片缓存清理完毕
			friendList.onPhotoCacheCleared();
			break;
		default:
			break;
		}
	}
}
