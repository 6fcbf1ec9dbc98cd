package com.quanoNex.show;

import android.content.ContentValues;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

final class UserOperateHandler extends Handler {

	final UserOperate userOperate;

	UserOperateHandler(UserOperate userOperate){
		super();
		this.userOperate = userOperate;
	}

	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1: // list answer
			userOperate.loadingDialog.dismiss();
			userOperate.loadMoreButton.setText("查看更多...");
			if(userOperate.responseJson!=null && userOperate.responseJson.length()>10){
				userOperate.parseUsers();
			}else{
				Toast.makeText(userOperate, "未取到数据,请稍后重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 2: // users parsed
			userOperate.initAdapter();
			userOperate.userList.setAdapter(userOperate.adapter);
			if(userOperate.currentPage>=userOperate.totalPages){
				userOperate.loadMoreButton.setVisibility(View.GONE);
			}else{
				userOperate.loadMoreButton.setVisibility(View.VISIBLE);
			}
			userOperate.loadMoreButton.setOnClickListener(new UserLoadMoreClickListener(this));
			userOperate.userList.setOnItemClickListener(new UserItemClickListener(this));
			break;
		case 3: // friend application answered
			userOperate.processingDialog.dismiss();
			if(userOperate.responseJson!=null && userOperate.responseJson.indexOf("UAPOK")>=0){
				Toast.makeText(userOperate, "好友申请已发送给["+userOperate.pendingUser+"]", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(userOperate, "好友申请发送失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		case 4: // message sent
			userOperate.processingDialog.dismiss();
			if(userOperate.responseJson!=null && userOperate.responseJson.indexOf("USMSSOK")>=0){
				Toast.makeText(userOperate, "信息发送给["+userOperate.pendingUser+"]成功", Toast.LENGTH_LONG).show();
				ContentValues contentValues=new ContentValues();
				contentValues.put("msgfromuser", AppConfig.currentUserId);
				contentValues.put("msgdate", AppConfig.getCurrentTime());
				contentValues.put("msgcontent", userOperate.sentMessage);
				contentValues.put("msgforuser", userOperate.pendingUser);
				contentValues.put("msgid", "1111111111");
				contentValues.put("msgtype", "out");
				contentValues.put("msgstate", "1");
				contentValues.put("msgurl", "");
				userOperate.dbHelper.insertMessage(contentValues);
				userOperate.dbHelper.close();
			}else{
				Toast.makeText(userOperate, "消息发送失败,可能网络问题导致,请重试!", Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
