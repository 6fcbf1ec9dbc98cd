/*
 * Shows the current user's messages as a paged chat list and merges messages fetched from the
 * server into the local database. loadMessages reads up to currentPage*20 stored rows into
 * parallel fixed-size arrays, and populateList turns each row into a map that FriendAdapter
 * renders under a load-more footer. fetchMessages runs QueryDataRunnable on a new thread, and
 * parseAndStoreMessages turns the JSON held in responseJson into new message rows and new friend
 * rows. onCreate loads the list before setupListeners, because setupListeners reads totalPages,
 * and refreshTask is posted on handler in onResume and removed in onPause and onStop. Taps open a
 * friend view, and long presses open a per-message action menu whose choices go to dialog
 * listeners and worker threads.
 */
package com.quanoNex.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.ClipboardManager;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SmsList extends Activity {
	
	TextView infoText;
	ListView messageList;
	ProgressDialog progressDialog;
	Button userButton,smsButton,friendButton,loadMoreButton;
    ClipboardManager clipboard;
    private Location location;
    private Vibrator vibrator;
    String responseJson="";
	/**
	 * Set in loadMessages to ceil(stored rows / 20); setupListeners hides the load-more button
	 * once currentPage reaches it.
	 */
	private int totalPages=1;
	/**
	 * Number of 20-row pages to show; loadMessages reads at most currentPage*20 rows.
	 */
	int currentPage=1;
	private ArrayList itemList=new ArrayList();
	FriendAdapter listAdapter;
	/**
	 * One map per shown message, built by populateList and read back by list position in
	 * openFriendView and showMessageMenu.
	 */
	List dataList = new ArrayList();
	String actionResult="";
	String selectedAutoId="";
	String selectedUser="";
	String selectedSubject="";
	String currentUser="";
	String sentMessage="";
	String selectedMapId="1";
	final UserMessageDbHelper dbHelper = new UserMessageDbHelper(this);
	/**
	 * Reset at the start of parseAndStoreMessages and set when at least one new message row is
	 * inserted.
	 */
	boolean hasNewMessages=false;
	boolean loadingMore=false;
	boolean reloadPending=false;
	boolean busy=false;
	private String pendingText="";
	/**
	 * The arrays below are parallel: index i across all of them describes one message, for i from
	 * 0 to mNum-1, and each holds 2000 entries.
	 */
	private Bitmap mBitmap[] = new Bitmap[2000];
	private String readstate[]=new String[2000];
	private String autoid[]=new String[2000];//id
	private String userName[]=new String[2000];//用户
	private String friendName[]=new String[2000];//好友
	private String type[]=new String[2000];//类型
	private String mapid[]=new String[2000];//序号
	private String date[]=new String[2000];
	private String gps[]=new String[2000];
	private String subject[]=new String[2000];
	private int imageid1[]=new int[2000];
	private int imageid2[]=new int[2000];
	private Bitmap imageid3[]=new Bitmap[2000];
	private String photourl[]=new String[2000];
	/**
	 * Count of filled array entries, rebuilt from 0 on each loadMessages call.
	 */
	private int mNum=0;
	private Button backButton;
	private View footerView;
	Handler handler = new Handler();  
	
	
	/**
	 * Posted on handler after AppConfig.refreshPeriodMs in onResume; the pause and stop callbacks
	 * remove it.
	 */
	Runnable refreshTask = new SmsRefreshTask(this); 
	public Handler messageHandler=new SmsHandler(this);

	/**
	 * Appends one map per filled array entry to dataList without clearing it, so callers clear
	 * dataList first, as loadMessages does. Rows sent by the current user show the recipient with
	 * a "<-" suffix, and the other rows show the sender.
	 */
	private void populateList() {

        for (int i = 0; i < mNum; i++) {
                HashMap map = new HashMap();
                map.put("ItemReadState", readstate[i]);
                map.put("AUTOID", autoid[i]);
                map.put("ItemUser", userName[i]);
                map.put("ItemType", type[i]);
                map.put("MAPID", mapid[i]);
                map.put("ItemDate", date[i]);
                map.put("ItemURL", gps[i]);
                map.put("ItemPImage", imageid1[i]);
                map.put("ItemFImage", imageid2[i]);
                map.put("ItemPhotoUrl", photourl[i]);
                map.put("ItemSubject0", subject[i]);
                // photourl is "" for non-photo rows, so a length over 10 selects photo rows; their
                // text is blanked in ItemSubject1 and a photo background is used.
                if (photourl[i].length()>10) {
                	map.put("ItemSubject1", "");
                    if (userName[i].equalsIgnoreCase(AppConfig.currentUserId)) {
                           	map.put("ItemFromuser",friendName[i]+"<-");
                       	map.put("backgroundimg",R.drawable.send_photosms_background);
                    }else{
                       	map.put("ItemFromuser",userName[i]);
                       	map.put("backgroundimg",R.drawable.receiver_photosms_background);
                    }
                }else{
                	map.put("ItemSubject1", subject[i]);
                    if (userName[i].equalsIgnoreCase(AppConfig.currentUserId)) {
                      	map.put("ItemFromuser",friendName[i]+"<-");
                    	  map.put("backgroundimg",R.drawable.send_msg_background);
                    }else{
                    	map.put("ItemFromuser",userName[i]);
                      	map.put("backgroundimg",R.drawable.receive_msg_background);
                    } 
                }
                String smsdata=subject[i];
                // A [map]...[/map] segment overrides the background chosen above. For example,
                // with subject "at [map]31,121[/map]", the +5 skips the five characters of
                // "[map]", so ItemMapUrl becomes "31,121".
                if (smsdata!=null && smsdata.indexOf("[map]")>=0 && smsdata.indexOf("[/map]", smsdata.indexOf("[map]"))>=0) {
                	String gps0 = smsdata.substring(smsdata.indexOf("[map]")+5,smsdata.indexOf("[/map]", smsdata.indexOf("[map]")));
                    if (userName[i].equalsIgnoreCase(AppConfig.currentUserId)) {
                      	map.put("ItemFromuser",friendName[i]+"<-");
                    	  map.put("backgroundimg",R.drawable.send_mapsms_background);
                    }else{
                    	map.put("ItemFromuser",userName[i]);
                      	map.put("backgroundimg",R.drawable.receiver_mapsms_background);
                    }
                 map.put("ItemMapUrl",gps0);
                	  map.put("ItemSubject1", "");
                }else{
                	 map.put("ItemMapUrl","");
                }

                dataList.add(map);


        }
                // A new adapter is built over the whole dataList on each call.
                listAdapter = new FriendAdapter(this, dataList);
        messageList.setAdapter(listAdapter); 
}	
	
	/**
	 * Parses the message response from the server and stores new messages and senders
	 */
	public final void parseAndStoreMessages(){
		hasNewMessages=false;
		if(AppConfig.isDebug) System.out.println("findP:SMSList:"+responseJson);
		// Null, empty or over-10,000,000-character responses return before anything is parsed or
		// stored.
		if(responseJson==null || responseJson.length()>10000000 || responseJson.equalsIgnoreCase("")){
			return;
		}
		try {
		    JSONObject jsondata = new JSONObject(responseJson);
		    // getString throws JSONException when a key is missing; the catch below then ends
		    // parsing, and rows already inserted for earlier items stay.
		    String ttlpage=jsondata.getString("TTLPAGE");
		    
		    if(ttlpage!=null && ttlpage.length()>0){
			 JSONArray ar = jsondata.getJSONArray("C");
			     for (int i = 0; i < ar.length(); i++) {
		    	 JSONObject url = (JSONObject) ar.get(i);
		    	 String FN=url.getString("FN");
		    	 String FORUM=url.getString("FORUM");
		    	 String SC=url.getString("SC");
		    	 // The value is not kept, but getString still throws when RS is absent, which ends
		    	 // parsing.
		    	 url.getString("RS");
		    	 String ID=url.getString("ID");
		    	 String LD=url.getString("LD");
		    	 //Retrieve url
		    	 String ipurl="";
		    	 if(SC!=null && SC.indexOf("[a]")>=0 && SC.indexOf("[/a]", SC.indexOf("[a]"))>=0){
		    		 int ipurlstart=SC.indexOf("[a]");
		    		 int ipurlend=SC.indexOf("[/a]", ipurlstart);
		    		 ipurl=SC.substring(ipurlstart+3,ipurlend);
		    		 //Remove url mark
		    		 String delstr=SC.substring(ipurlstart,ipurlend+4);
		    		 SC=SC.replace(delstr, "");
		    	 }
		    	 //Insert record 
                	// The message ID is the duplicate check: a row is inserted only when no stored
                	// message has this ID, so refetching the same page adds nothing.
                	Cursor c=dbHelper.queryMessageById(ID); 
                	dbHelper.close();   
                	if((c==null) || c.getCount()==0){  
		    	 // Stored as an incoming message with state "0"; loadMessages treats any state
		    	 // other than "1" as unread.
		    	 ContentValues rowValue=new ContentValues();
		    	 rowValue.put("msgfromuser", FN);  
		    	 rowValue.put("msgdate", LD);  
		    	 rowValue.put("msgcontent", SC);  
		    	 rowValue.put("msgforuser", FORUM);  
		    	 rowValue.put("msgid", ID);  
		    	 rowValue.put("msgtype", "in"); 
		    	 rowValue.put("msgstate", "0"); 
		    	 rowValue.put("msgurl", ipurl); 
                    dbHelper.insertMessage(rowValue);  
                    dbHelper.close();  
                    hasNewMessages=true;
                }
                if(c!=null) c.close();
            	dbHelper.close();   
                // A friend row is created only when no friend with this sender name exists,
                // starting its new-message count at 1.
                Cursor c1=dbHelper.queryFriend(FN);
                if((c1==null) || c1.getCount()==0){  
                	ContentValues rowValue1=new ContentValues();  
                	rowValue1.put("friendname",FN);  
                	rowValue1.put("frienddate",AppConfig.getCurrentTime());  
                	rowValue1.put("newmsgnum",1);  
                	rowValue1.put("username", AppConfig.currentUserId);  
       
    		 dbHelper.insertFriend(rowValue1);
    		 dbHelper.close();
                	
                }
                if(c1!=null) c1.close();
                dbHelper.close();
			     }
		     }
	   } catch (JSONException e) {
	    e.printStackTrace();
	   }
	}
	
	
	
	/**
	 * Reads the tapped row's map into the selection fields. ItemSubject1 is "" for photo and map
	 * rows, so selectedSubject is empty for them.
	 */
	public final void openFriendView(int position)
	{   
	       Map map=(Map)dataList.get(position); 
	      	selectedSubject=map.get("ItemSubject1").toString().trim();   
	    	selectedAutoId=map.get("AUTOID").toString();  
	    	selectedMapId=map.get("MAPID").toString(); 
	    	currentUser=map.get("ItemUser").toString();    
	    	AppConfig.selectedFriend=currentUser; 
	    	selectedUser=currentUser;    
	    	 
	    
	       
	    	// selectedFriend is already set to the tapped user even when the row is the current
	    	// user's own and no view opens.
	    	if(AppConfig.selectedFriend.equalsIgnoreCase(AppConfig.currentUserId))
	    	{
	    		Toast.makeText(SmsList.this, "无法查看自己！", Toast.LENGTH_SHORT).show(); 
	    	}else    	{ 
				
	
			    	// The intent carries no extras; the chosen user is recorded only in
			    	// AppConfig.selectedFriend, set above.
			    	Intent intent = new Intent(SmsList.this.getBaseContext(), friendView.class);
			        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			    	
			    	startActivity(intent);
	    	}
		 
		    }
	
	 
	/**
	 * Returns at once; QueryDataRunnable runs with refreshFlag on its own thread, off the UI
	 * thread.
	 */
	public final void fetchMessages(String refreshFlag)
	{
		Thread myThread = new Thread(new QueryDataRunnable(this,refreshFlag)); 
        myThread.start();
	} 
	
	/**
	 * Shows the load-more button only while more pages remain. For example, 45 stored rows give
	 * totalPages 3, so pages 1 and 2 show it and page 3 hides it.
	 */
	public final void setupListeners() {
		loadMoreButton.setOnClickListener(new SmsLoadMoreClickListener(this));
		
		if (currentPage >= totalPages){
			loadMoreButton.setVisibility(View.GONE);
		}else{
			loadMoreButton.setVisibility(View.VISIBLE);
		}  
	        
		listAdapter = new FriendAdapter(this, dataList);
		messageList.setAdapter(listAdapter); 
		listAdapter.notifyDataSetChanged();
		messageList.clearFocus();
		// Posted so that SelectLastItemRunnable runs after the list has laid out the new adapter.
		messageList.post(new SelectLastItemRunnable(this));

		messageList.setOnItemClickListener(new SmsItemClickListener(this));

		messageList.setOnItemLongClickListener(new SmsItemLongClickListener(this));  
        // Showing the list counts as reading: all notifications are cancelled, and the shared
        // unread count is reset to 0.
        NotificationManager mNM = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        mNM.cancel(R.string.app_name);
        mNM.cancelAll();  
		
        AppConfig.unreadCount=0; 
	}
	  /**
	   * Opens the long-press menu for a row. The title shows at most the first 10 characters of
	   * the text, and the text is blanked when it is a .jpg link on msgserver.example.
	   */
	  public final void showMessageMenu(int position)
		{    
		       Map map=(Map)dataList.get(position);      
		       selectedSubject=map.get("ItemSubject0").toString().trim();
		       if(selectedSubject.indexOf("msgserver.example")>=0 && selectedSubject.indexOf("http://")>=0 && selectedSubject.indexOf(".jpg")>=0)selectedSubject="";
		       String selectedSubject0=selectedSubject;
		       if(selectedSubject0.length()>10) selectedSubject0=selectedSubject0.substring(0,10);
		    	selectedAutoId=map.get("AUTOID").toString(); 
		    	selectedMapId=map.get("MAPID").toString();
		    	currentUser=map.get("ItemUser").toString();  
		    	AppConfig.selectedFriend=currentUser; 
		    	selectedUser=currentUser;
		       String iscontext1= map.get("ItemURL").toString();
		          final String items[] = {  "回复信息","查看用户","复制信息","删除信息"  };
		          final String items1[] = {  "确认好友","查看用户","复制信息","删除信息" };
		            vibrator.vibrate(80);   
		         
		            // ItemURL holds gps, which is "" unless the stored URL contains
		            // msgserver.example. Short or empty values give the reply menu, and longer
		            // ones give the confirm-friend menu, whose listener receives the URL.
		            if(iscontext1.length()<=5){
		           new AlertDialog.Builder(this) 
		                    .setTitle("信息处理:"+selectedSubject0)
		                    .setItems(items, new SmsMenuDialogListener(this))
		                    .create().show(); 
		            }else{
		           new AlertDialog.Builder(this) 
		                    .setTitle("信息处理:"+selectedSubject)
		                    .setItems(items1, new SmsActionDialogListener(this,iscontext1))
		                    .create().show();      
		            }
		       }
	    

/**
 * Load messages from database
 */
@SuppressWarnings("unchecked")
public final void loadMessages(String currentUserId) {
	
	// Clears the list and shows an empty adapter before reading, so old rows never mix with the
	// new ones.
	dataList.clear();
	listAdapter = new FriendAdapter(this, dataList);
	messageList.setAdapter(listAdapter);  
    
	final Cursor c = dbHelper.queryUserMessages(currentUserId);
	dbHelper.close();
	int m_num=1; 
	// Example: 45 rows give 45/20 = 2, and the remainder 5 adds one page, so totalPages is 3.
	int ttpage=c.getCount();  
	totalPages=ttpage/20; 
	if(ttpage%20>0)totalPages=totalPages+1; 
	if(AppConfig.isDebug) 	System.out.println("findP:DB DATA ttlpage:"+c.getCount()+"/"+totalPages+"/"+currentPage);  
	mNum=0;   
	// m_num starts at 1 and the loop stops once it passes currentPage*20, so at most
	// currentPage*20 rows are read, e.g. 20 on page 1 and 40 on page 2.
	while ( c.moveToNext() && m_num<=(currentPage*20)) 
	{
	     // Column indexes used here: 0 id, 1 date, 3 content, 4 sender, 5 recipient, 7 url, 8 type
	     // and 9 read state.
	     readstate[mNum] =c.getString(9);
	     autoid[mNum] = ""+c.getInt(0); 
	     userName[mNum] =c.getString(4);  
              friendName[mNum] =c.getString(5); 
             type[mNum] = c.getString(8);   
             // mapid is the 1-based position of the row in this load.
             mapid[mNum] = ""+m_num;    
             date[mNum] ="" +c.getString(1);
             // When decryption gives an empty string, the stored text is used as it is.
             String subject0=DesCipher.decrypt(c.getString(3));
      		    if(subject0.length()<=0)subject0=c.getString(3);
      		    // Removes [a]...[/a] markup as parseAndStoreMessages does, but the link itself is
      		    // taken from column 7 instead.
      		    if(subject0!=null && subject0.indexOf("[a]")>=0 && subject0.indexOf("[/a]", subject0.indexOf("[a]"))>=0){
	    		 int ipurlstart=subject0.indexOf("[a]");
	    		 int ipurlend=subject0.indexOf("[/a]", ipurlstart);
	    	 	//Remove url mark
	    		 String delstr=subject0.substring(ipurlstart,ipurlend+4);
	    		 subject0=subject0.replace(delstr, "");
			    	 }   
      		    	boolean isPhoto=false;
      		    	
      		    	if(subject0.trim().length()>8 && subject0.lastIndexOf(".")>=0 && subject0.indexOf("http://")>=0){
      		    		String fileEnd = subject0.substring(subject0.lastIndexOf(".")).toLowerCase(Locale.getDefault()); 
      	            	if(fileEnd.indexOf("jpg")>=0 || fileEnd.indexOf("jpeg")>=0 || fileEnd.indexOf("png")>=0 || fileEnd.indexOf("gif")>=0){
      	            		String urlHead = subject0.substring(0, 7);
             	                 if(urlHead.equalsIgnoreCase("http://")){
             		            isPhoto=true;
             	                 }
               	            }
      		    	}
             
      		    	if(isPhoto){
      		    		photourl[mNum]=subject0;
      		    	}else{
      		    		photourl[mNum]="";
      		    	}
      		    	
      		    	   
      		    String ipurl=c.getString(7);
      		    	     // Only URLs containing msgserver.example are kept; showMessageMenu uses
      		    	     // the length of this value to pick its menu.
      		    	     if(ipurl.indexOf("msgserver.example")>=0){
                        gps[mNum] =c.getString(7);
      		    	     }else{
      		    	      gps[mNum] ="";
      		    	     }

           	 // Html.fromHtml drops HTML tags and decodes entities, so the list shows plain text.
           	 subject[mNum] =(Html.fromHtml(subject0)).toString();
             
               // Rows whose sender and recipient are both "findposition" get the notice icon and
               // no second icon.
               if ( c.getString(4).equalsIgnoreCase(c.getString(5)) && c.getString(4).equalsIgnoreCase("findposition"))
                {         	    
            	   	imageid1[mNum] = R.drawable.notice; 
                  	imageid2[mNum] = R.drawable.nullpng;     
               }else{ 
	               	// Sent rows carry the unread marker on the left image, and received rows carry
	               	// it on the right.
	               	if (c.getString(4).equalsIgnoreCase(AppConfig.currentUserId)){
	               		imageid2[mNum] = R.drawable.smsout;
		               	if(! c.getString(9).equalsIgnoreCase("1")){
		               		imageid1[mNum] = R.drawable.smsunread; 
		               	}else{
		               		imageid1[mNum] = R.drawable.nullpng; 
		               	}
	               	}else{
		               	imageid1[mNum] = R.drawable.smsin;  
	                   	if(! c.getString(9).equalsIgnoreCase("1")){
		           		imageid2[mNum] = R.drawable.smsunread; 
		           	}else{
		           		imageid2[mNum] = R.drawable.nullpng; 
		           	}
	               	}
               }
               
               // Each unread row is marked read in the database while it is loaded, so opening the
               // list clears its unread state.
               if(! String.valueOf(c.getString(9)).equalsIgnoreCase("1")){
               	      dbHelper.markMessageRead(String.valueOf(c.getInt(0))); 
               }
           
            m_num=m_num+1;
            mNum=mNum+1;
	}//for each message item
            c.close();
            populateList();
            dbHelper.close();    
	 
	
	
	
	
	
}


/**
 * Show a dialog to input text that want to send to user
 */
	public final void showSendDialog(String usermark) {
		
		// The entered text and usermark both go to SmsSendClickListener when the send button is
		// pressed.
		final EditText editText = new EditText(this);
		new AlertDialog.Builder(SmsList.this).setTitle(
				"发送信息给" + usermark + "(限128字符)").setView(editText)
				.setPositiveButton("发送", new SmsSendClickListener(this,editText,usermark))
				.setNegativeButton("取消", null).show();
	}

	/**
	 * Shows a cancelable progress dialog, then runs SmsLoadTask with the command on a new thread;
	 * cancelling the dialog does not stop the thread.
	 */
	public final void processRequest(String command)
	{
	 
	             progressDialog = ProgressDialog.show(SmsList.this, null, "处理中...", true);
	             progressDialog.setCancelable(true);
	      

		       new Thread(new SmsLoadTask(this,command)).start();
	}
	
	
	
	/**
	 * The title names the selectedUser field, while SmsDeleteConfirmListener receives the
	 * selectedusername parameter.
	 */
	public final void confirmDelete(final String selectedusername)
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
         builder.setTitle("确定要删除消息"+selectedUser+"吗?");
         builder.setPositiveButton("删除", new SmsDeleteConfirmListener(this,selectedusername));
         builder.setNegativeButton("取消",  new EmptyClickListener(this));
         builder.show();		 
	}
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        setContentView(R.layout.smslist);
	        location=(Location)getApplicationContext(); 
	        vibrator = (Vibrator)getApplication().getSystemService(Service.VIBRATOR_SERVICE);     
	        footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
			loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
			messageList=(ListView)findViewById(R.id.FriendList); 
			// The footer is added before any adapter is set, which older ListView versions require
			// for footers to appear.
			messageList.addFooterView(footerView); 
	        infoText=(TextView)findViewById(R.id.infoText);
	        backButton=(Button)findViewById(R.id.backBtn);   
	        userButton=(Button)findViewById(R.id.UserBtn1);  
	        smsButton=(Button)findViewById(R.id.smsBtn1); 
	        friendButton=(Button)findViewById(R.id.friendBtn1);
	        userButton.setBackgroundResource(R.drawable.add_user);
	        smsButton.setBackgroundResource(R.drawable.msg_gray);
	        friendButton.setBackgroundResource(R.drawable.friend); 
			clipboard =(ClipboardManager) getSystemService(CLIPBOARD_SERVICE);   
	        // listAdapter has not been built yet; loadMessages replaces it with an adapter over
	        // the loaded rows.
	        messageList.setAdapter(listAdapter);
	        loadMessages(AppConfig.currentUserId); 
	        setupListeners();
	        
	        // With a network, the info text turns red and a fetch starts; without one, it turns
	        // yellow and only stored messages are shown.
	        if (mainActivity.isNetworkAvailable(SmsList.this))   { 
	                 infoText.setTextColor(Color.rgb(255, 0, 0));
	                 infoText.setText("数据获取中...");
	           fetchMessages("");
	         } else { 
	                 infoText.setTextColor(Color.rgb(255, 220, 0));
	                 infoText.setText("无数据连接! ");
	       }
	       
	         backButton.setOnClickListener(new BackToMainListener(this));

	         userButton.setOnClickListener(new OpenUserOperateListener(this));

	         
	         
	         friendButton.setOnClickListener(new ListBackClickListener(this));
	 
	         smsButton.setOnClickListener(new RefreshClickListener(this));
		
	        }
 
		@Override
		protected void onPause() {
		    super.onPause();
			// Removing the pending refresh keeps it from running while the activity is not in the
			// foreground.
			handler.removeCallbacks(refreshTask);  
		}

		@Override
		protected void onResume() {
			super.onResume();
			// Removing before posting leaves at most one pending refresh, even when onResume runs
			// again without a pause.
			handler.removeCallbacks(refreshTask);  
			handler.postDelayed(refreshTask,AppConfig.refreshPeriodMs);
		}

		@Override
		protected void onStop() {
			super.onStop();
			handler.removeCallbacks(refreshTask);   

		}
}
