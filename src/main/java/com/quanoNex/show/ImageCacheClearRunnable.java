/*
 * Background task that drops every cached friend photo bitmap, then posts message 9 so
 * FriendListHandler calls onPhotoCacheCleared.
 */
package com.quanoNex.show;

import android.os.Message;

import java.util.Locale;

final class ImageCacheClearRunnable implements Runnable {

	final FriendList list;
	
	ImageCacheClearRunnable(FriendList list){
		this.list = list;
	}
	
	public final void run() {
		try {
			Thread.sleep(10L);
			// The loop runs over itemCount entries, so uPhotos and photos must each hold at least
			// that many. Each photos slot is set to null whatever its photo path contains.
			for (int i = 0; i < list.itemCount; i++) {
				String filenameString = "";
				if(list.uPhotos[i].trim().length()>3){
					if(list.uPhotos[i].lastIndexOf(".")>=0){
						filenameString = list.uPhotos[i].substring(list.uPhotos[i].lastIndexOf(".")).toLowerCase(Locale.getDefault());
						//检查图片扩展名，结果未被使用
						if (filenameString.indexOf("jpg") >= 0
								|| filenameString.indexOf("jpeg") >= 0
								|| filenameString.indexOf("png") >= 0
								|| filenameString.indexOf("bmp") >= 0) {
						}
					}
				}
				list.photos[i] = null;
			}
			
			Message msg2=new Message();
			msg2.what=9; //刷新缓存完毕
			list.handler.sendMessage(msg2);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
