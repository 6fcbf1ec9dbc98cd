package com.quanoNex.show;

import android.widget.CompoundButton;
import android.widget.Toast;

final class LocationCheckListener implements CompoundButton.OnCheckedChangeListener {

	final friendView view;

	LocationCheckListener(friendView view){
		this.view = view;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(!isChecked){
			view.extraInfo = "";
		}else if(AppConfig.currentLat.length()>0){
			//附加当前位置的经纬度
			view.extraInfo = "[map]"+AppConfig.currentLat+","+AppConfig.currentLng+"[/map]";
		}else{
			Toast.makeText(view, "当前尚未定位,无法附加位置!", Toast.LENGTH_SHORT).show();
			view.addAddressCheckBox.setChecked(false);
		}
	}
}
