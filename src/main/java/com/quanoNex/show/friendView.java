/*
 * Shows the conversation with one selected friend and keeps it in step with the local message
 * database and the server. loadMessages reads up to currentPage times 20 stored rows into parallel
 * arrays, and buildMessageList turns each index into a row map for FriendAdapter. updateViews then
 * refreshes the header and paging footer. Network work runs on threads that are handed this
 * activity; parseFriendInfo, parseSmsList and parsePhotoJson read the shared responseJson and
 * photoJson fields and write new messages and friend rows into messageDb. onCreate must find the
 * views before it loads and draws the list. A refreshTask is scheduled on uiHandler in onResume
 * and removed in onPause and onStop.
 */
package com.quanoNex.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.io.File;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, and the listener, task and handler classes receive this
 * activity, so they can read and change its state directly.
 */
public class friendView extends Activity {
	private View loadMoreView;
	private Button friendButton;
	private File photoFile;
	private Vibrator vibrator;
	Button refreshButton;
	Button photoButton;
	Button loadMoreButton;
	EditText smsContentEdit;
	TextView nameView;
	TextView placeView;
	private TextView photoIconView;
	CheckBox addAddressCheckBox;
	
	FriendAdapter adapter;
	ListView messageList;
	Dialog mapDialog;
	WebView mapWebView;
	Button mapOkButton;
	
	ProgressDialog sendDialog;
	ProgressDialog loadingDialog;
	Handler handler;
	ProgressDialog photoDialog;
	LocationClient locationClient ;  //定位Client
	
	ClipboardManager clipboardManager;
	private LocationManager locationManager;
	private Location mapApplication; 
	/**
	 * Number of 20-message pages currently shown; loadMessages reads at most currentPage * 20
	 * rows, so page 2 shows up to 40 messages.
	 */
	int currentPage = 1;
	String responseJson="";
	String pageData="";
	/**
	 * Total pages in the stored conversation, recomputed by loadMessages and compared with
	 * currentPage in updateViews to show or hide the load-more footer.
	 */
	private int pageCount = 1;
	private final int initialPage = 1;
	List messageItems = new ArrayList();
	String lastQuery = "";
	String selectedAutoId= "";
	private String photoJson="";
	Bitmap photoBitmap = null;
	String selectedMessageText="";
	String selectedSubject="";
	String selectedUser= "";
	private String friendName = "";
	private String placeText = "";
	private String onlineFlag = "";
	String extraInfo= "";
	String photoPath = "";
	String photoName= "";
	String photoDate= "";
	/**
	 * Built with this activity as context while fields initialize; each method calls close after
	 * its queries and writes instead of keeping it open.
	 */
	final UserMessageDbHelper messageDb = new UserMessageDbHelper(this);
	
	
	/**
	 * Holds the MAPID of the row picked in showItemMenu, which is the row's 1-based position in
	 * the loaded list.
	 */
	String selectedMapId="1";
	//标识加载消息信息时数据是否有改变
	boolean dbChanged = false; 			
	boolean loadingPaused = false;
	//标识是否需要从数据库重新读取用户设置
	boolean needsUserUpdate = false;
	
	//标识是否需要上传照片
	boolean usePhotoUpload = true;
	//好友位置的经纬度
	String latitude="";
	String longitude="";
	private String onlineTime = "";
	private String lastDate = "";
	String locationText = "";	
	//上传照片的文件名前缀
	String uploadTag="";
	
	//需要上传的照片文件路径
	String photoFilePath = "";		
	Bitmap capturedBitmap = null;		//捕捉的当前照片的图片内容
	
	String sendContent = "";
	

	//消息列表中对应的图标和内容
	private Bitmap[] messageBitmaps =new Bitmap[2000];
	private String[] readStates =new String[2000];
	private String[] autoIds =new String[2000];
	private String[] users =new String[2000];
	private String[] messageTypes =new String[2000];
	private String[] mapIds =new String[2000];
	private String[] messageDates =new String[2000];
	private String[] messageUrls =new String[2000];
	private String[] messageSubjects =new String[2000];
	private int[] primaryIcons =new int[2000];
	private int[] secondaryIcons =new int[2000];
	private Bitmap[] iconBitmaps =new Bitmap[2000];
	private String[] photoUrls =new String[2000];
	private int itemCount = 0;
	
	boolean isLoading = false;
	boolean hasPhoto = false;

	/**
	 * Setting this flag makes the next loadMessages recount the user's unread messages into
	 * AppConfig.unreadCount and then clear the flag.
	 */
	static void markNeedsUserUpdate(friendView view){
		view.needsUserUpdate = true;
	}

	/**
	 * 显示好友位置地图
	 */
	static void showFriendMap(friendView view){
		// Without a network connection only a toast is shown, and the dialog is never created.
		if (!mainActivity.isNetworkAvailable(view)){
			Toast.makeText(view, "无数据连接", Toast.LENGTH_LONG).show();
		}
		else{
			// The dialog and its WebView are built once and reused, so later calls only load a new
			// URL and show the dialog again.
			if (view.mapDialog == null){
				view.mapDialog = new Dialog(view, R.style.Theme_Transparent);
				view.mapDialog.setContentView(R.layout.webview);
				((TextView) view.mapDialog.findViewById(R.id.infotitle)).setText("好友位置地图");
				view.mapWebView = (WebView) view.mapDialog.findViewById(R.id.webview);
				view.mapWebView.setWebViewClient(new MapWebViewClient(view));
				view.mapWebView.getSettings().setJavaScriptEnabled(true);
				view.mapWebView.setMapTrackballToArrowKeys(true);
				view.mapWebView.getSettings().supportZoom();
				String userAgent = view.mapWebView.getSettings().getUserAgentString();
				view.mapWebView.getSettings().setUserAgentString(String.valueOf(userAgent) + ";findpositionapp");
				view.mapOkButton = (Button) view.mapDialog.findViewById(R.id.webviewok);
				view.mapOkButton.setOnClickListener(new MapCloseClickListener(view));
			}
			// Each query value is URL-encoded; the friend's coordinates and place text come from
			// parseFriendInfo, and photoPath is sent as the nowspeed parameter.
			String url = "http://server.example/position/android_friend_viewmap.asp?username="
					+ URLEncoder.encode(AppConfig.currentUserId)
					+ "&password=" + URLEncoder.encode(AppConfig.currentPassword)
					+ "&latstr=" + URLEncoder.encode(view.latitude)
					+ "&lngstr=" + URLEncoder.encode(view.longitude)
					+ "&nowspeed=" + URLEncoder.encode(view.photoPath)
					+ "&positionname=" + URLEncoder.encode(view.locationText);
			view.mapWebView.loadUrl(url);
			view.mapDialog.show();
			if (AppConfig.isDebug){
				//只输出不含账号信息的地址部分
				System.out.println("findP:FV" + url.substring(0, url.indexOf("?")));
			}
		}
	}

	static void clearCapturedBitmap(friendView view){
		view.capturedBitmap = null;
	}

	/**
	 * 设置定位参数
	 */
	static void applyLocationOption(friendView view){
		// The scan span converts AppConfig.uploadPeriodSeconds to milliseconds, for example 60
		// becomes 60000. locationClient must already be assigned, as onCreate does from the
		// application object, or this call fails.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setPoiNumber(2);
		option.disableCache(true);
		option.setScanSpan(AppConfig.uploadPeriodSeconds * 1000);
		view.locationClient.setLocOption(option);
	}

	/**
	 * 本地拍照后的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any earlier captured bitmap is recycled before it is replaced, so its memory is released
		// even when a new photo follows.
		super.onActivityResult(requestCode, resultCode, data);
        //只有resultCode是好的才继续处理
        if (resultCode == RESULT_OK){	
        		if (capturedBitmap !=null){
        			capturedBitmap.recycle();
        		}
        		// Request code 1 is the one takePhoto passes to startActivityForResult, and
        		// photoFile was set there.
        		if (requestCode == 1 ){
            //1代表是图解照相所返回的数据
					photoFilePath = photoFile.getPath();
					new File(AppConfig.tempPhotoPath).getParentFile().mkdirs();
            //压缩上传文件
					capturedBitmap = PhotoCompressor.compressPhoto(photoFilePath);
					// From this step on, photoFilePath names AppConfig.tempPhotoPath, whose parent
					// folders were created just above, instead of the camera file.
					photoFilePath = AppConfig.tempPhotoPath;
	            //设置中有上传标识时才将内容发送
					if (AppConfig.uploadKey.length()>0){
		            	//显示处理中提示
						photoDialog = ProgressDialog.show(friendView.this, null, "发送中...",true); 
						photoDialog.setCancelable(true);
						new Thread(new PhotoUploadTask(this)).start();
						// The upload thread has already started when the handler field is replaced
						// here, so the field holds a PhotoUploadHandler from this point on.
						handler = new PhotoUploadHandler(this);
					}
        		}
        	}
		else {
			Toast.makeText(friendView.this, "未拍照片!",
					Toast.LENGTH_SHORT).show();
		}
    }


	/**
	 * Appends to messageItems without clearing it, so callers such as loadMessages must clear the
	 * list first or rows would repeat.
	 */
	final void buildMessageList(){
		//创建基于messageAutoid和messageSubject的信息列表，用于显示消息列表
		for (int i=0;i<itemCount;i++) {
            HashMap map = new HashMap();
            map.put("ItemReadState", readStates[i]);				//是否还未阅读过
            map.put("AUTOID", autoIds[i]);			
            map.put("ItemUser",users[i]);
            map.put("ItemForUser", "");
            map.put("ItemType", messageTypes[i]);
            map.put("MAPID", mapIds[i]);
            map.put("ItemDate", messageDates[i]);
            map.put("ItemURL", messageUrls[i]);
            map.put("ItemPImage", primaryIcons[i]);
            map.put("ItemFImage", secondaryIcons[i]);
            map.put("ItemPhotoUrl", photoUrls[i]);
            map.put("ItemSubject0", messageSubjects[i]);
            
            //如果是照片情况，不生成右侧信息
            if (photoUrls[i].length()>10){
            	map.put("ItemSubject1", "");
		        if (users[i].equalsIgnoreCase(AppConfig.currentUserId)){
		        	map.put("ItemFromuser",""); 
		        	map.put("backgroundimg",R.drawable.send_photosms_background);
		        }
		        else{
		        	 map.put("ItemFromuser",users[i]); 
		        	map.put("backgroundimg",R.drawable.receiver_photosms_background);
		        }
            }
            //如果不是照片情况，直接生成消息信息
            else {
		        map.put("ItemSubject1", messageSubjects[i]);
		        if (users[i].equalsIgnoreCase(AppConfig.currentUserId)){
		        	map.put("ItemFromuser",""); 
		        	map.put("backgroundimg",R.drawable.send_msg_background);
		        }
		        else{
		        	 map.put("ItemFromuser",users[i]); 
		        	map.put("backgroundimg",R.drawable.receive_msg_background);
		        }
            }
           //处理地图对象,当为地图类型时将自己位置点划分为独立对象
            String nodeUrl = messageSubjects[i];
            // A "[map]...[/map]" pair overrides the background picked above and blanks
            // ItemSubject1. The text between the tags becomes ItemMapUrl; for "here
            // [map]31.2,121.4[/map]", the substring starts 5 characters after "[map]" begins and
            // yields "31.2,121.4".
            if (nodeUrl!=null && nodeUrl.indexOf("[map]")>=0 && nodeUrl.indexOf("[/map]", nodeUrl.indexOf("[map]"))>=0){
            	String locationPos =nodeUrl.substring(nodeUrl.indexOf("[map]")+5,
	            										nodeUrl.indexOf("[/map]", nodeUrl.indexOf("[map]")));
	            if (users[i].equalsIgnoreCase(AppConfig.currentUserId)){
		        	map.put("ItemFromuser",""); 
		        	map.put("backgroundimg",R.drawable.send_mapsms_background);
		        }
		        else{
		        	 map.put("ItemFromuser",users[i]); 
		        	map.put("backgroundimg",R.drawable.receiver_mapsms_background);
		        }
				map.put("ItemMapUrl", locationPos);
				map.put("ItemSubject1", "");
            }
 		    else  map.put("ItemMapUrl", "");
		        messageItems.add(map);
		}
		// The adapter is rebuilt over the whole list rather than notified, so the ListView redraws
		// from its first row.
		adapter = new FriendAdapter(friendView.this, messageItems);		
		messageList.setAdapter(adapter);	
	}
	
	
	/**
	 * 启动后台任务线程
	 */
	final void startDataLoad(){
		// Each call starts a new thread; onCreate calls it only after locationClient has been
		// assigned.
		Thread checkLocationThread = new Thread(new LocationUploadTask(friendView.this));
		checkLocationThread.start();
	}
	
	
	/**
	 * 解析从服务器返回的好友信息
	 */
	public final void parseFriendInfo(){
		//重置数据变化标识
		dbChanged = false;
		if (AppConfig.isDebug){
			System.out.println("findP:friendView:"+responseJson);
		}
		if (responseJson ==null ||responseJson.length()>10000000
				||responseJson.equalsIgnoreCase("")){
			return;
		}
		// A missing key makes getString throw JSONException, which ends parsing in the catch
		// below; fields assigned before that point keep their new values.
		try {
			JSONObject jsonArray = new JSONObject(responseJson);
			String ttlPageTemp = jsonArray.getString("TTLPAGE");
			String dataTemp = jsonArray.getString("FN");
			onlineFlag = jsonArray.getString("OL");
			onlineTime = jsonArray.getString("UP");
			String distance = jsonArray.getString("DIS");
			locationText = jsonArray.getString("LC");
			lastDate = jsonArray.getString("LD");
			latitude = jsonArray.getString("LAT");
			longitude = jsonArray.getString("LNG");
			//记录好友信息
			friendName =dataTemp;
			// Html.fromHtml removes markup from the place text, so LC "Park", DIS "2km" and LD
			// "5分钟" give "Park 距2km 活跃于5分钟前".
			placeText = Html.fromHtml(locationText) + " 距" + distance +" 活跃于"+ lastDate +"前";
			// Online flag "1" shows the name in red and anything else in gray. The name replaces
			// the current one only when it is longer than 2 characters.
			if (onlineFlag.equalsIgnoreCase("1")){
				nameView.setTextColor(Color.rgb(255, 0 , 0));
			}
			else nameView.setTextColor(Color.rgb(80, 80,80 ));
			if (friendName !=null && friendName.length()>2){
				nameView.setText(friendName);
			}
           	if (!mainActivity.isNetworkAvailable(friendView.this)){
        		placeView.setTextColor(Color.rgb(255, 220 ,0 ));
        		placeView.setText("当前无数据连接! ");
        	}
        	else{
        		placeView.setTextColor(Color.rgb(255, 255 ,255 ));
        		placeView.setText(placeText);
        		placeView.setOnClickListener(new ShowMapClickListener(this));	
        	}
			JSONArray list = jsonArray.getJSONArray("C");
			for (int i = 0; i < list.length(); i++) { 
				JSONObject m3 = (JSONObject) list.get(i); 
				//从返回对象中获取内容
				String userTemp = m3.getString("FN");
				String subjectTemp = m3.getString("SC");
				String typeTemp = m3.getString("RS");
				String msgIdTemp = m3.getString("ID");
				String msgDateTemp = m3.getString("LD");
				//考虑subjectTemp中的URL,从中取出URL,然后处理
				String urlTemp="";
				// The first "[a]...[/a]" pair is cut out of the subject and its inner text kept as
				// the URL, so "see [a]u[/a]" gives urlTemp "u" and subject "see ".
				if (subjectTemp !=null && subjectTemp.indexOf("[a]")>=0 && subjectTemp.indexOf("[/a]", subjectTemp.indexOf("[a]"))>=0){
			            	int s=subjectTemp.indexOf("[a]");
			            	int e=subjectTemp.indexOf("[/a]", s);
			            	urlTemp = subjectTemp.substring(s+3,e);
			            	String urlOrgTemp = subjectTemp.substring(s,e+4);
			            	subjectTemp=subjectTemp.replace(urlOrgTemp, "");
			        }
				//检查msgIdTemp,在现有的数据库中是否存在，如果存在就略过改条记录，不存在就插入记录
				Cursor cursor = messageDb.queryMessageById(msgIdTemp);
				if (cursor == null||cursor.getCount()==0){
			        ContentValues values = new ContentValues();
			        values.put("msgfromuser", userTemp);
			        values.put("msgdate", msgDateTemp);
			        values.put("msgcontent", subjectTemp);
			        values.put("msgforuser", AppConfig.currentUserId);
			        values.put("msgid", msgIdTemp);
			        values.put("msgtype", "in");
			        values.put("msgstate", "1");
			        values.put("msgurl", urlTemp);
			        messageDb.insertMessage(values);
			        messageDb.close();
			        dbChanged = true;
				}
				if (cursor != null) cursor.close();
	            messageDb.close();
	            
	            //如果该好友资料不存在，创建对应的新的空的信息列表单元
            	Cursor curFriend = messageDb.queryFriend(AppConfig.selectedFriend);
            	if (curFriend == null || curFriend.getCount()==0){
            		ContentValues newFriendValues = new ContentValues();
        	        newFriendValues.put("friendname", AppConfig.selectedFriend);
        	        newFriendValues.put("frienddate",AppConfig.getCurrentTime());
        	        newFriendValues.put("newmsgnum",0);
        	        messageDb.insertFriend(newFriendValues);
        	        messageDb.close();
            	}
            	if (curFriend != null) curFriend.close();
            	messageDb.close();	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 短信选择处理,主要进行短信拷贝或删除操作 
	 */
	public final void showItemMenu(int position,List itemList){
		    Map map = (Map) itemList.get(position);
		    selectedSubject = map.get("ItemSubject0").toString().trim();
		    if (selectedSubject.indexOf("server.example")>=0 && selectedSubject.indexOf("http://")>=0 &&
		    		selectedSubject.indexOf(".jpg")>=0){
		    	selectedSubject = "";
		    }
		    // The dialog title uses at most the first 10 characters of the subject.
		    String title = selectedSubject.length()>10 ? selectedSubject.substring(0,10) : selectedSubject;
		    selectedAutoId = map.get("AUTOID").toString();
		    selectedMapId = map.get("MAPID").toString();
		    selectedUser = map.get("ItemUser").toString();
		    String urlCheck = map.get("ItemURL").toString();
		    String[] smsListItems = {"复制信息","删除信息"};
		    String[] friendListItems = {"确认好友","复制信息","删除信息"};
		    vibrator.vibrate(80);
		    // Rows whose stored URL has 5 characters or fewer get only copy and delete. Longer
		    // URLs add a friend-confirm item and are passed to MessageDialogListener.
		    if (urlCheck.length()<=5){
	    		new AlertDialog.Builder(friendView.this).setTitle("信息处理:"+title)
		    	.setItems(smsListItems,new CopyDialogListener(this))
		    	.create().show();
	    	}
		    else {
		    	new AlertDialog.Builder(friendView.this).setTitle("信息处理:"+title)
		    	.setItems(friendListItems,new MessageDialogListener(this,urlCheck))
		    	.create().show();
		    }
	}
	public final void hideKeyboard(View view){
		InputMethodManager imm = (InputMethodManager)getApplicationContext()
		.getSystemService(Context.INPUT_METHOD_SERVICE);   
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	/**
	 * 好友信息获取 
	 */
	public final void requestFriendInfo(String smsphone){
        Thread gsThread =new Thread (new FriendDataTask(this,smsphone)); 
 	    gsThread.start();
	}
	

	/**
	 * 更新界面显示
	 */
	public final void updateViews(){		
		// Load-more is hidden once every page is shown: 45 stored rows give pageCount 3, so the
		// button disappears when currentPage reaches 3.
		loadMoreButton.setOnClickListener(new FriendViewLoadMoreClickListener(this));
			if (currentPage >= pageCount){
				loadMoreButton.setVisibility(View.GONE);
			}
			else loadMoreButton.setVisibility(View.VISIBLE);
			
			if (onlineFlag.equalsIgnoreCase("1")){
				nameView.setTextColor(Color.rgb(255, 0 , 0));
			}
			else nameView.setTextColor(Color.rgb(80, 80,80 ));
			if (friendName !=null && friendName.length()>2){
				nameView.setText(friendName);
			}
           	if (!mainActivity.isNetworkAvailable(friendView.this)){
        		placeView.setTextColor(Color.rgb(255, 220 ,0 ));
        		placeView.setText("当前无数据连接! ");
        	}
        	else{
        		placeView.setTextColor(Color.rgb(255, 255 ,255 ));
        		placeView.setText(placeText);
        	}
			adapter = new FriendAdapter(this, messageItems);		
			messageList.setAdapter(adapter);		
			adapter.notifyDataSetChanged();
			messageList.clearFocus();
            	// Opening the conversation resets the friend's new-message count in the database.
            	messageDb.clearFriendNewCount(AppConfig.selectedFriend);
            messageDb.close();
            // Posting the scroll task queues it to run after the current UI work, once the new
            // adapter's rows exist.
            messageList.post(new ScrollToPositionTask(this));
			messageList.setOnItemLongClickListener(new ItemLongClickListener(this));
	}
	
	
	/**
	 * 根据点击的信息进行删除处理 
	 */
	public final void confirmDeleteMessage(String friend){
		// The title uses selectedMessageText; the friend argument is passed on to the delete
		// listener.
		AlertDialog.Builder dialog =  new AlertDialog.Builder(this);
		dialog.setTitle("确定要删除消息"+selectedMessageText+"吗?");
		//确定处理
		dialog.setPositiveButton("删除", new DeleteMessageClickListener(this,friend));
		//取消处理
		dialog.setNegativeButton("取消", new CancelClickListener(this));
		dialog.show();
	}
	
	
	/**
	 * 加载短信信息出来，并进行未读短信的状态进行更新
	 */
	public final void loadMessages(){
		
		// The page count is read once, and the list and adapter are emptied before the query, so
		// stale rows never show while loading.
		int pageInMemory =currentPage;
		//清空消息列表集合和界面内容
		messageItems.clear();		
		adapter = new FriendAdapter(this, messageItems);		
		messageList.setAdapter(adapter);
		//开始加载数据库中的所有内容
		
		String indexid = AppConfig.currentUserId;
		Cursor cursor = 
			messageDb.queryConversation(indexid,AppConfig.selectedFriend);
		//获得消息集合信息
		pageCount = cursor.getCount() /20;
		if (cursor.getCount()%20 >0) pageCount++;
        if (AppConfig.isDebug) System.out.println("findp:FriendView DB DATA ttlpage:"+cursor.getCount() +
        		"/"+pageCount+"/"+currentPage);
		int currentCount = 1;
		itemCount =0;
		// Rows are read until currentPage * 20 have been loaded. Column 0 is the auto ID, 1 the
		// date, 3 the content, 4 the sender, 7 the URL, 8 the type and 9 the read state.
		while (cursor.moveToNext() && currentCount <= pageInMemory * 20) {
			readStates[itemCount]=cursor.getString(9);
			autoIds[itemCount]=""+cursor.getInt(0);
			users[itemCount]=cursor.getString(4);
			messageTypes[itemCount]=cursor.getString(8);
			mapIds[itemCount]=""+currentCount;
	        messageDates[itemCount]=""+cursor.getString(1);
	        // When decryption returns an empty string, the raw stored content is used instead.
	        String originalSubject = DesCipher.decrypt(cursor.getString(3));
	        if (originalSubject.length()<=0) originalSubject = cursor.getString(3);
	        //去掉其中的url标记
	        if (originalSubject!=null && originalSubject.indexOf("[a]")>=0 && originalSubject.indexOf("[/a]", originalSubject.indexOf("[a]"))>=0){
	            	int s=originalSubject.indexOf("[a]");
	            	int e=originalSubject.indexOf("[/a]", s);
	            	String urlOrgTemp = originalSubject.substring(s,e+4);
	            	originalSubject=originalSubject.replace(urlOrgTemp, "");
	        }
	        boolean showImage = false;
 			if (originalSubject.trim().length()> 8 && originalSubject.lastIndexOf(".")>=0 &&
 				originalSubject.indexOf("http://")>=0){
 				String sJpg = originalSubject.substring(originalSubject.lastIndexOf(".")).toLowerCase(Locale.getDefault());
 				if (sJpg.indexOf("jpg")>=0 || sJpg.indexOf("jpeg")>=0 ||
 					 sJpg.indexOf("png")>=0 || sJpg.indexOf("gif")>=0){
 					if (originalSubject.substring(0, 7).equalsIgnoreCase("http://")){
 						showImage = true;
 					}
 				}
 			}
 			//如果是图片，对subject记录的photoUrl重新赋值
		    if (showImage){
		    	photoUrls[itemCount] = originalSubject;	    
		    }
		    else photoUrls[itemCount] = "";			    
	        // The stored URL is kept only when it contains the service host name; otherwise the
	        // row's URL is empty.
	        if (cursor.getString(7).indexOf("server.example")>=0) messageUrls[itemCount]=cursor.getString(7);
	        else messageUrls[itemCount]="";
	        originalSubject =  Html.fromHtml(originalSubject).toString();
	        messageSubjects[itemCount] = originalSubject;
	        //新闻的内容处理
	        if (cursor.getString(4).equalsIgnoreCase(cursor.getString(5)) && 
	        		cursor.getString(4).equalsIgnoreCase("findposition")){
	        	primaryIcons[itemCount]=R.drawable.notice;
	        	secondaryIcons[itemCount]=R.drawable.nullpng;
	        }
	        else{
	        	if (!cursor.getString(4).equalsIgnoreCase(AppConfig.currentUserId)){
		        	primaryIcons[itemCount]=R.drawable.smsin;
		        	if (!cursor.getString(9).equalsIgnoreCase("1"))secondaryIcons[itemCount]=R.drawable.smsunread;
		        	else secondaryIcons[itemCount]=R.drawable.nullpng;
		        }
		        else{
		        	secondaryIcons[itemCount]=R.drawable.smsout;
		        	if (!cursor.getString(9).equalsIgnoreCase("1"))primaryIcons[itemCount]=R.drawable.smsunread;
		        	else primaryIcons[itemCount]=R.drawable.nullpng;
		        }
	        }
	        // Unread rows are marked read in the database while the list is loading, so they still
	        // show the unread icon now but not on the next load.
	        if (!String.valueOf(cursor.getString(9)).equalsIgnoreCase("1"))
	        	messageDb.markMessageRead(String.valueOf(cursor.getInt(0)));
    		currentCount++;itemCount++;
		}
		cursor.close();
		//创建基于messageAutoid和messageSubject的信息列表，用于显示消息列表
		buildMessageList();
		messageDb.close();
		if (needsUserUpdate){
			AppConfig.unreadCount = messageDb.countUnreadFromUser(AppConfig.currentUserId);
			messageDb.close();
			needsUserUpdate = false;
		}
	}
	
	/**
	 * 将输入的短信内容发送出去
	 * @param smsphone
	 */
	public final void sendMessage(String smsphone){
		//需要上传照片且尚无照片时发送照片地址，否则从文本编辑框中取内容
		if (usePhotoUpload && !hasPhoto){
			sendContent = 
				"http://server.example/position/msgphoto/" + uploadTag+"ctmpfilename.jpg";
		}
		else {
			sendContent = smsContentEdit.getText().toString().trim();
		}
		sendContent = AppConfig.replaceNewlines(sendContent);
		//如果内容太短
		if(sendContent.length()<=0 && !hasPhoto){
			 Toast.makeText(this, "信息太短！",Toast.LENGTH_SHORT).show();
		}
		else{
            //显示处理中提示
			sendDialog= ProgressDialog.show(this, null, "发送中...",true); 
			sendDialog.setCancelable(true);
			//启动新线程将发送到服务器并获取返回值
            Thread sendThread  =new Thread (new SendLocationTask(this,smsphone));
			sendThread.start();
		}
	}		
	
	
	/**
	 * 解析短信列表,将新消息和新好友写入本地数据库
	 */
	public final void parseSmsList(){
		//重置数据变化标识
		dbChanged = false;
		if (AppConfig.isDebug){
			System.out.println("findP:SMSList:"+responseJson);
		}
		if (responseJson ==null ||responseJson.length()>10000000
				||responseJson.equalsIgnoreCase("")){
			return;
		}
		try {
			JSONObject jsonArray = new JSONObject(responseJson);
			String ttlPageTemp = jsonArray.getString("TTLPAGE");
			if (ttlPageTemp==null ||ttlPageTemp.length()<=0) return;
			JSONArray list = jsonArray.getJSONArray("C");
			for (int i = 0; i < list.length(); i++) { 
				JSONObject m3 = (JSONObject) list.get(i); 
				//从返回对象中获取内容
				String userTemp = m3.getString("FN");
				String forumTemp = m3.getString("FORUM");
				String subjectTemp = m3.getString("SC");
				String typeTemp = m3.getString("RS");
				String msgIdTemp = m3.getString("ID");
				String msgDateTemp = m3.getString("LD");
				String urlTemp = "", urlOrgTemp = "";
				//考虑subjectTemp中的URL
				if (subjectTemp !=null && subjectTemp.indexOf("[a]")>=0 &&
					subjectTemp.indexOf("[/a]", subjectTemp.indexOf("[a]"))>=0){
			            int s=subjectTemp.indexOf("[a]");
			            int e=subjectTemp.indexOf("[/a]", s);
			            urlTemp = subjectTemp.substring(s+3,e);
			            urlOrgTemp = subjectTemp.substring(s,e+4);
			            subjectTemp=subjectTemp.replace(urlOrgTemp, "");
			     }
				//检查msgIdTemp,在现有的数据库中是否存在，如果存在就略过改条记录，不存在就插入记录
				Cursor cursor = messageDb.queryMessageById(msgIdTemp);
				messageDb.close();
				if (cursor == null|| cursor.getCount()==0){
		
					ContentValues values = new ContentValues();
			        values.put("msgfromuser", userTemp);
			        values.put("msgdate", msgDateTemp);
			        values.put("msgcontent", subjectTemp);
			        values.put("msgforuser", forumTemp);
			        values.put("msgid", msgIdTemp);
			        values.put("msgtype", "in");
			        values.put("msgstate", "0");
			        values.put("msgurl", urlTemp);
			        messageDb.insertMessage(values);
			        messageDb.close();
			        dbChanged = true;
				}
				if (cursor != null) cursor.close();
	            messageDb.close();
	            //如果该好友资料不存在，创建对应的新的空的信息列表单元
            	Cursor curFriend = messageDb.queryFriend(userTemp);
            	if (curFriend ==null || curFriend.getCount()==0){
            		ContentValues newFriendValues = new ContentValues();
        	        newFriendValues.put("friendname", userTemp);
        	        newFriendValues.put("frienddate",AppConfig.getCurrentTime());
        	        //新收短信，未阅读新短信数目需加1
        	        newFriendValues.put("newmsgnum",1);
        	        newFriendValues.put("username", AppConfig.currentUserId);
        	        messageDb.insertFriend(newFriendValues);
        	        messageDb.close();
            	}
            	if (curFriend != null) curFriend.close();
            	messageDb.close();	
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 在新线程中处理指定内容 
	 */
	public final void processMessage(String processString){	
	    //显示处理中提示
		sendDialog= ProgressDialog.show(this, null, "处理中...",true); 	
		sendDialog.setCancelable(true);
		//启动新线程将发送到服务器并获取返回值
        Thread sendThread  =new Thread (new LoadDataTask(this,processString));
		sendThread.start();
	}
	
	
	/**
	 * 加载照片信息 
	 */
	public final void loadPhotoInfo(){		
		//获取最新的照片数据
		photoJson = PositionApi.getFriendPhoto(AppConfig.currentUserId,
				AppConfig.currentPassword, AppConfig.selectedFriend);
	}
	

	/**
	 * 读取明细信息，使用新的线程 
	 */
	public final void fetchPhoto(String fcontent){
        Thread gsThread =new Thread (new LoadDetailTask(this,fcontent));
 	    gsThread.start();
	}
	
	
	/**
	 * 解析当前图片存放对象信息 
	 */
	public final void parsePhotoJson(){
		if (AppConfig.isDebug){
			System.out.println("findP:friendView photo:Url"+PositionApi.lastRequest
					+":CT:"+photoJson);
		}
		// Replies shorter than 16 or longer than 1000 characters are ignored, and the photo fields
		// keep their earlier values.
		if (photoJson.length()>1000||
				photoJson.length()<16){
			return;
		}
		try {
			JSONObject jsonArray = new JSONObject(photoJson);
			photoPath = jsonArray.getString("PP");
			photoName= jsonArray.getString("PN");
			photoDate= jsonArray.getString("PD");
			JSONArray list = jsonArray.getJSONArray("C");
			for (int i = 0; i < list.length(); i++) { 
				list.get(i); 
			}
			// A photo path longer than 6 characters marks the header with "图", so the friend has a
			// photo to view.
			if (photoPath.length()>6) photoIconView.setText("图");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
    
    /**
     * 在新线程中加载指定地址的内容 
     */
    public final void loadMapData(final String url){
    	//显示处理中提示
		loadingDialog= ProgressDialog.show(this, null, "",true); 		
		loadingDialog.setCancelable(true);
		//启动新线程获取数据
        new Thread (new BitmapLoadTask(friendView.this,url) ).start();		
		handler = new PhotoDialogHandler(this);	
    }
    
	/**
	 * The photo goes to DCIM/Camera on external storage, with a name formatted from the current
	 * time as year-month-day-hhmmss.jpg. A file already at that path is deleted first, and request
	 * code 1 ties the result to onActivityResult.
	 */
	public final void takePhoto(){
		//准备地方保存拍好的照片到时候用
			File fdir =  Environment.getExternalStorageDirectory();  
			//创建相机照片目录
			File ndir =  new File(fdir, "/DCIM/" +
					"Camera");
			ndir.mkdirs();
			fdir = new File(
					fdir.toString() + "/DCIM/" +
								"Camera" );
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-hhmmss",Locale.SIMPLIFIED_CHINESE);
			photoFile = new File(fdir, formatter.format(new Date(System.currentTimeMillis())) + ".jpg");	
			if (photoFile.isFile()){
				photoFile.delete();
			}
			Uri photoURI= Uri.fromFile(photoFile);
			//启动拍照并指定照片保存位置
		    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		    intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
		    startActivityForResult(intent,  1);
	}
	
	@Override
	public void onCreate 
	(Bundle savedInstanceState)
	{
	     // Views are found before loadMessages and updateViews run, because both use messageList,
	     // loadMoreButton and the header text views.
	     super.onCreate(savedInstanceState);
	     requestWindowFeature(Window.FEATURE_NO_TITLE); 
	     setContentView(R.layout.friendview);	     
	     vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);
	     friendButton = (Button)findViewById(R.id.friendBtn);
	     refreshButton = (Button)findViewById(R.id.refreshBtn);
	     photoButton = (Button)findViewById(R.id.submitsmsBtn);
	     photoButton.setText("拍照");
	     smsContentEdit = (EditText)findViewById(R.id.smscontent);
	     smsContentEdit.addTextChangedListener(textWatcher);
	     nameView = (TextView)findViewById(R.id.friendNameArea);
	     placeView = (TextView)findViewById(R.id.friendPlaceArea);
	     photoIconView= (TextView)findViewById(R.id.photoIconArea);
	     addAddressCheckBox = (CheckBox)findViewById(R.id.addaddress);
	     nameView.setText(AppConfig.selectedFriend);
	     loadMoreView = getLayoutInflater().inflate(R.layout.loadmore, null); 
	     loadMoreButton = (Button) loadMoreView.findViewById(R.id.loadMoreButton);
	   //初始化消息列表
		 messageList = (ListView)findViewById(R.id.FriendList);
		 messageList.addFooterView(loadMoreView);
		 clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
		 // adapter is still null here; loadMessages sets the real one right after.
		 messageList.setAdapter(adapter);
		 loadMessages();
		 updateViews();
		 // With a network connection, the friend-info request starts and the place line shows a
		 // red fetching message until it is replaced.
		 if (mainActivity.isNetworkAvailable(friendView.this)){
			 requestFriendInfo(AppConfig.selectedFriend);
			 placeView.setTextColor(Color.rgb(255, 0 ,0 ));
			 placeView.setText("数据获取中...");
		 }
		 messageDb.close();
		 locationManager =(LocationManager) getSystemService(Context.LOCATION_SERVICE); 
		 // The application context is cast to Location to get its shared locationClient, which
		 // startDataLoad needs afterwards.
		 mapApplication = (Location) getApplicationContext(); 
		 locationClient = mapApplication.locationClient;
		 startDataLoad();
		 photoButton.setOnClickListener(new SendClickListener(this));
		 friendButton.setOnClickListener(new BackClickListener(this));
		 refreshButton.setOnClickListener(new FriendViewRefreshClickListener(this));
		 addAddressCheckBox.setOnCheckedChangeListener(new LocationCheckListener(this));
		 nameView.setOnClickListener(new ViewPhotoClickListener(this));
		 // Input, photo button and address checkbox are disabled when the place text contains
		 // "尚未成为".
		 if (placeView.getText().toString().indexOf("尚未成为")>=0){
			 smsContentEdit.setText("不是好友无法直接发消息");
			 smsContentEdit.setEnabled(false);
			 photoButton.setEnabled(false);
			 addAddressCheckBox.setEnabled(false);
		 }
	}
	
	
	/**
     * 定时刷新用的Handler
     */
    Handler uiHandler = new Handler();
	@Override
	protected void onPause() {
		super.onPause();
		uiHandler.removeCallbacks(refreshTask);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// Removing pending callbacks before posting keeps resume from scheduling refreshTask
		// twice.
		uiHandler.removeCallbacks(refreshTask);
		uiHandler.postDelayed(refreshTask, AppConfig.refreshPeriodMs); 
	}
	
	/**
	 * Field initializers run before onCreate, so refreshTask, refreshHandler and textWatcher all
	 * exist by the time onCreate and onResume use them.
	 */
	Runnable refreshTask = new RefreshTask(this); 

	@Override
	protected void onStop() {
		super.onStop();
		uiHandler.removeCallbacks(refreshTask);
	}	
	
	
	public Handler refreshHandler = new FriendViewHandler(this);
	
	TextWatcher textWatcher = new InputTextWatcher(this);
}
