package com.quanoNex.show;

final class LocationUploadTask implements Runnable {

	final friendView view;

	LocationUploadTask(friendView view){
		this.view = view;
	}

	public final void run() {
		try {
			Thread.sleep(2L);
			friendView.applyLocationOption(view);
			view.locationClient.start();
			view.locationClient.requestLocation();
			//有定位结果时上传当前位置
			if(AppConfig.currentLat.length()>0){
				PositionApi.uploadPosition(AppConfig.currentUserId, AppConfig.currentPassword, AppConfig.currentLat, AppConfig.currentLng, AppConfig.currentAddress, "", "0", "", "", "1");
				if(setting.isLocalLogEnabled(view)){
					LogFileWriter.appendLog(AppConfig.getCurrentTime()+" "+AppConfig.currentLat+","+AppConfig.currentLng+" "+AppConfig.currentAddress+"enterfg");
				}
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
