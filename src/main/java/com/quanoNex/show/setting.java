/*
 * Preferences screen for the location fence, the SIM-change guard, trace mode and the alert phone
 * number, plus static readers for these and other settings. onCreate loads R.xml.setting and
 * builds the fence and SIM-guard summaries from AppConfig and the stored phone number. It then
 * attaches the preference listeners. applyLocationSetting, applyCardSetting and confirmTraceMode
 * either act at once or show a dialog whose button listeners finish the work. saveSetting writes
 * to the "findpset" file, which is separate from the default preferences the static readers use.
 */
package com.quanoNex.show;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

public class setting extends PreferenceActivity {

	/**
	 * These are looked up by key in onCreate; the apply methods later update the summaries of the
	 * fence and SIM-guard switches.
	 */
	CheckBoxPreference locationPref;
	CheckBoxPreference cardChangePref;
	EditTextPreference phonePref;
	CheckBoxPreference tracePref;
	
	//在此方法中引用xml文件
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The findPreference lookups below only work after this call has loaded the XML. A key
		// missing from it would leave its field null, and the setter calls that follow would
		// throw.
		addPreferencesFromResource(R.xml.setting);

		locationPref = (CheckBoxPreference) findPreference("set_openweilan");
		cardChangePref = (CheckBoxPreference) findPreference("set_cardchangewarn");
		tracePref = (CheckBoxPreference) findPreference("set_tracemodesetting");
		phonePref = (EditTextPreference) findPreference("set_telephonenum");
		// An 11-character loginPhone is treated as a valid number. Otherwise the fence switch is
		// disabled and its on-summary says a number must be set first.
		if(AppConfig.loginPhone.length()!=11){
			locationPref.setEnabled(false);
			locationPref.setSummaryOn("电子围栏关闭，需先设置下面手机号码才能打开电子围栏!");
		}
		
		// When the fence is on, its summary shows the saved coordinates and place. The wording
		// differs only in the warning given when the alert number is not 11 characters. If
		// fenceLat has 4 or fewer characters, the summary becomes an empty string.
		if(isOpenWeilan(getApplicationContext())){
			String openweilanstring="";
			if(getTelephoneNum(getApplicationContext()).length()!=11){
			    if(AppConfig.fenceLat.length()>4){
			    	openweilanstring="电子围栏功能已开启\n设置的经维度为:"+AppConfig.fenceLat+","+AppConfig.fenceLng+";\n地址为:"+AppConfig.fencePlace+"\n提醒:下面号码设置不正确,将不会发送警告短信";
			    }
			}else{
				if(AppConfig.fenceLat.length()>4){
			    	openweilanstring="电子围栏功能已开启\n设置的经维度: "+AppConfig.fenceLat+","+AppConfig.fenceLng+";\n地址: "+AppConfig.fencePlace+"\n超出所设地址距离范围将发送短信给所设手机";
			    }
			}
			locationPref.setSummaryOn(openweilanstring);
		}
		
		// The SIM guard reads as on by default, so this summary is set unless the user has turned
		// it off. The warning line is added when the alert number is not 11 characters.
		if(isCardChangeWarn(getApplicationContext())){
			String smscardGstring="手机换卡防盗功能已开启";
			if(getTelephoneNum(getApplicationContext()).length()!=11){
				smscardGstring="手机换卡防盗功能已开启:\n提醒:下面号码设置不正确,将不会发送警告短信";
			}
			cardChangePref.setSummaryOn(smscardGstring);
		}
		
		//设置电子围栏监听
		locationPref.setOnPreferenceClickListener(new PreferenceClickListener(this));
		
		locationPref.setOnPreferenceChangeListener(new LocationToggleListener(this));
		cardChangePref.setOnPreferenceChangeListener(new SimChangeToggleListener(this));
		tracePref.setOnPreferenceChangeListener(new PhoneGuardToggleListener(this));
		phonePref.setOnPreferenceChangeListener(new PhoneNumberChangeListener(this));
    }
       
    /*
     * 获取当前手机卡的SubscriberId
     */
	final String getSubscriberId() {
		TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		String SubscriberId = tm.getSubscriberId();
		if (SubscriberId == null) {
			SubscriberId = "";
		}
		return SubscriberId;
	}
	
    /**
     * Writes to the private "findpset" file, not to the default shared preferences read by the
     * static getters. commit returns only after the write has finished.
     */
    public final void saveSetting(String keyStr, String valueStr) {
		SharedPreferences settings = getSharedPreferences("findpset", MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(keyStr, valueStr);
		editor.commit();
    }
    
    public final void applyCardSetting(){
    	// A savedCardId of 4 or fewer characters means no card has been recorded yet, so the
    	// current subscriber ID is stored at once. Otherwise a dialog appears only when the
    	// current ID is longer than 4 characters and differs from the saved one, ignoring case. An
    	// unreadable or unchanged ID does nothing.
    	if((AppConfig.savedCardId.length()<=4)){//第一次开启的情况下
			saveSetting("OLDCARDID", getSubscriberId());
			String smscardGstring="手机换卡防盗功能已开启";
			if(getTelephoneNum(getApplicationContext()).length()!=11){
				smscardGstring="手机换卡防盗功能已开启:\n提醒:下面号码设置不正确,将不会发送警告短信";
			}
			cardChangePref.setSummaryOn(smscardGstring);
		}else if(getSubscriberId().length()>4 && !AppConfig.savedCardId.equalsIgnoreCase(getSubscriberId())){//非首次且卡号已变化
			AlertDialog.Builder localBuilder=new AlertDialog.Builder(this);
			localBuilder
			.setTitle("用当前手机卡代替原来卡号设置吗?");
			localBuilder.setPositiveButton("代替原设置", new SimGuardDialogListener(this));
			localBuilder.setNegativeButton("保持原卡设置", new SimGuardWarningListener(this));
			localBuilder.show();
		}
    }
    
    /*
     * 确认设置追踪监控模式
     */
    public final void confirmTraceMode(){
    	AlertDialog.Builder localBuilder = new AlertDialog.Builder(this);
		localBuilder
		.setTitle("确定本机进入追踪监控模式吗?");
		localBuilder.setPositiveButton("进入监控模式", new TrackingModeDialogListener(this));
		localBuilder.setNegativeButton("保持运行模式", new NormalModeDialogListener(this));
		localBuilder.show();
    }

//设置是否运行后台定位开关，动态获取开关设置*/    
	public static boolean isOfflineRunEnabled(Context mContext){
		// Each static reader reads the default shared preferences, where this activity's
		// preferences are kept, and returns the given default when the key is absent. That default
		// is true here and for set_passentersetting and set_cardchangewarn, and false for the
		// other switches.
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_offlinerun", true);
	}
	
//判断是否为追踪监控模式，动态获取开关设置*/    
	public static boolean isTraceModeEnabled(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_tracemodesetting", false);
	}
	
//动态获取set_passentersetting开关设置*/    
	public static boolean isPassEnterEnabled(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_passentersetting", true);
	}

//判断是否记录本地日志*/    
	public static boolean isLocalLogEnabled(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_locallogsetting", false);
	}
	
//判断是否显示里程信息*/    
	public static boolean isShowLicheng(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_showlicheng", false);
	}
	
//判断是否显示后台运行信息*/    
	public static boolean isShowBackRun(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_showbackrun", false);
	}
	
//判断是否显示详细信息*/    
	public static boolean isShowDetail(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_showdetail", false);
	}
	
//判断是否打开电子围栏*/    
	public static boolean isOpenWeilan(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_openweilan", false);
	}

	//判断是否打开手机换卡防盗
	public static boolean isCardChangeWarn(Context mContext){
		return PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("set_cardchangewarn", true);
	}

//取得上传时间*/    
	public static int getUploadTime(Context mContext){
		// The value is stored as a string. Values 1 to 60 are returned as they are; anything else
		// falls back to 5, so "90", "0" and "x" all give 5.
		String string_upTime=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_uploadtime", Integer.toString(5));
		int str_upTime=5;
		try{
			if(Integer.parseInt(string_upTime)>0 && Integer.parseInt(string_upTime)<=60){
				str_upTime=Integer.parseInt(string_upTime);
			}
		}catch (NumberFormatException e) {
			str_upTime=5;
		}
		return str_upTime;
	}

//取得漂移上传时间*/    
	public static int getUploadTimeMove(Context mContext){
		// Only 10 to 120 is accepted: "45" gives 45, while "8" or "x" gives 30.
		String string_upTime=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_uploadtime_move", Integer.toString(30));
		int str_upTime=30;
		try{
			if(Integer.parseInt(string_upTime)>=10 && Integer.parseInt(string_upTime)<=120){
				str_upTime=Integer.parseInt(string_upTime);
			}
		}catch (NumberFormatException e) {
			str_upTime=30;
		}
		return str_upTime;
	}
	
//取得刷新时间*/    
	public static int getRefreshTime(Context mContext){
		// An absent key reads as "30", which is in range and returned. An out-of-range or
		// non-numeric value such as "100" gives 20, not 30.
		String string_reTime=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_refreshtime", Integer.toString(30));
		int str_reTime=20;
		try{
			if(Integer.parseInt(string_reTime)>=6 && Integer.parseInt(string_reTime)<=60){
				str_reTime=Integer.parseInt(string_reTime);
			}
		}catch (NumberFormatException e) {
			str_reTime=20;
		}
		return str_reTime;
	}
	
	//设置电子围栏时，短信接受的电话号码
	public static String getTelephoneNum(Context mContext){
		// Falls back to AppConfig.loginPhone when nothing is stored. Callers treat exactly 11
		// characters as a valid number.
		String string_telephoneNumString=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_telephonenum", AppConfig.loginPhone);
		return string_telephoneNumString;
	}
	
	//设置电子围栏时，短报接受的距离
	public static String getDistance(Context mContext){
		// Returned as the raw stored string, so any parsing is up to the caller.
		String string_distanceString=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_distance", AppConfig.defaultDistance);
		return string_distanceString;
	}

	/*采用短信指令时，指令符的总个数*/    
	public static String getSmsStr(Context mContext){
		String string_sms=PreferenceManager.getDefaultSharedPreferences(mContext).getString("set_smsstr", AppConfig.defaultSmsCommand);
		// A value shorter than 2 characters after trimming is replaced by "*1*". A longer value is
		// returned untrimmed.
		if(string_sms.trim().length()<2){
			string_sms="*1*";
		}
		return string_sms;
	}

	/*
	 * 电子围栏设置
	 */
	public final void applyLocationSetting(){
		// A fence counts as set when fenceLat has more than 4 characters and parses above 2. For
		// example, "30.12" is replaced only after the user confirms in the dialog, while "" takes
		// the current position straight away.
		if((AppConfig.fenceLat.length()>4)&&(Float.parseFloat(AppConfig.fenceLat)>2)){
			AlertDialog.Builder localBuilder=new AlertDialog.Builder(this);
			localBuilder
			.setTitle("用当前位置取代原围栏位置设置吗?");
			localBuilder.setPositiveButton("使用当前位置", new SaveLocationDialogListener(this));
			localBuilder.setNegativeButton("保持原设置位置", new LocationSummaryDialogListener(this));
			localBuilder.show();
    	}else{
    		// The current position is copied into the fence fields first. It is saved only when
    		// the latitude is non-null and longer than 2 characters; otherwise a toast reports
    		// that no position was found.
    		AppConfig.fenceLat=AppConfig.currentLat;
    		AppConfig.fenceLng=AppConfig.currentLng;
    		AppConfig.fencePlace=AppConfig.currentAddress;
    		if(AppConfig.fenceLat!=null && AppConfig.fenceLat.length()>2){
        		//记录圈框设置
        		saveSetting("SETLATSTR", AppConfig.fenceLat); 
        		saveSetting("SETLNGSTR", AppConfig.fenceLng); 
        		saveSetting("SETPLACENAME", AppConfig.fencePlace); 

        		//判断设置的号码是否有效
        		if(getTelephoneNum(getApplicationContext()).length()!=11){
        			String openweilanstring="电子围栏功能已开启\n设置的经维度为:"+AppConfig.fenceLat+","+AppConfig.fenceLng+";\n地址为:"+AppConfig.fencePlace+"\n提醒:下面号码设置不正确,将不会发送警告短信";
        			locationPref.setSummaryOn(openweilanstring);
        		}else{
        			String openweilanstring="电子围栏功能已开启\n设置的经维度: "+AppConfig.fenceLat+","+AppConfig.fenceLng+";\n地址: "+AppConfig.fencePlace+"\n超出所设地址距离范围将发送短信给所设手机";
        			locationPref.setSummaryOn(openweilanstring);
        		}
    		}else{
    			Toast.makeText(getApplicationContext(), "未取得当前位置信息,电子围栏信息设置无效", Toast.LENGTH_LONG).show();
    		} 
    	}
    }
}
