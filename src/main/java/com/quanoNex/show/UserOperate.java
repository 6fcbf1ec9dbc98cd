/*
 * Shows a searchable, paged list of users with dialogs to apply for friendship or to send a
 * message. The list data lives in users, which backs the SimpleAdapter built by initAdapter. The
 * network steps each run on a new thread: fetchUserList and searchUsers show a cancelable progress
 * dialog and start QueryTask or QueryWithCityTask, parseUsers starts ResultParser, and
 * handleFriendAction starts AddFriendTask. onCreate binds the views, builds the adapter, shows the
 * unread message count on the message button, starts an unfiltered fetch, and wires the buttons
 * and the same-city checkbox.
 */
package com.quanoNex.show;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.baidu.location.LocationClient;

import java.util.ArrayList;

public class UserOperate extends Activity {
	ListView userList;
	private Button backButton,smsButton,friendButton;
	Button userButton;
	Button searchButton,loadMoreButton;
	CheckBox sameCityBox;
	EditText searchInput;
    /**
     * Taken from the application object in onCreate.
     */
    private LocationClient locationClient = null;
	String responseJson="";  
	private View footerView;
	/**
	 * Paging state for the load-more footer, starting at page 1 of 1.
	 */
	int currentPage=1;
	int totalPages=1;
	ProgressDialog loadingDialog;  
	ProgressDialog processingDialog; 
	/**
	 * Row maps for the adapter, keyed by the five item keys listed in initAdapter.
	 */
	ArrayList users=new ArrayList();
	String searchText="";
	String selectedUserName="";
	private Bitmap bitmap = null;
	String selectedNickname="";  
	SimpleAdapter adapter;
	boolean busy=false; 
	boolean searching=false; 
	String sentMessage="";
	String pendingUser="";
	final UserMessageDbHelper dbHelper = new UserMessageDbHelper(this);  
	private Location location; 
	public Handler messageHandler=new UserOperateHandler(this);
 

	/**
	 * Binds keys to views in order: ItemPImage to typeimage, ItemContent to slcontent, ItemSubject
	 * to place, ItemUserMark to usermark and ItemUserSex to usersex. The adapter keeps the same
	 * users list, so later changes to users show up after the adapter is told the data changed.
	 */
	final void initAdapter() {

	    adapter = new SimpleAdapter( 
	      this, 
              users,  
	      R.layout.userlistitem, 
	      new String[] { "ItemPImage", "ItemContent","ItemSubject", "ItemUserMark", "ItemUserSex" }, 
	      new int[] { R.id.typeimage, R.id.slcontent, R.id.place, R.id.usermark, R.id.usersex });
	}


/**
 * Only starts ResultParser on a new thread and returns at once.
 */
@SuppressWarnings("unchecked")
public final void parseUsers() {

	         
        new Thread(new ResultParser(this)).start();

        
	} 

/**
 * The progress dialog is shown on the UI thread before QueryTask starts; cancelling it does not
 * stop the thread.
 */
public final void fetchUserList(String usermark) {
	            loadingDialog= ProgressDialog.show(UserOperate.this, null, "获取中...", true);
	            loadingDialog.setCancelable(true);
                Thread myThread = new Thread(new QueryTask(this,usermark));
	            myThread.start();
	}  

/**
 * Works like fetchUserList, but runs QueryWithCityTask.
 */
public final void searchUsers(String usermark) {
	loadingDialog= ProgressDialog.show(UserOperate.this, null, "搜索中...", true);
        loadingDialog.setCancelable(true);
        Thread myThread = new Thread(new QueryWithCityTask(this,usermark));
        myThread.start();

}


/**
 * Show a dialog to apply for friendship with the given user
 */
public final void showApplyFriendDialog(final String addUserName) { 
	// The dialog body is inflated without a parent; its comment field and the user name go to
	// InputConfirmListener when the user confirms.
	View commtentsView = LayoutInflater.from(getBaseContext()).inflate(
			R.layout.applyfrienddiag, null);
	final EditText editText = (EditText)commtentsView.findViewById(R.id.edit_comments);
	
	 new AlertDialog.Builder(UserOperate.this)    
		.setTitle("确定申请[" + addUserName + "]成为好友吗?")  
		.setView(commtentsView)
		 .setPositiveButton("确认", new InputConfirmListener(this,editText,addUserName))
	     .setNegativeButton("取消", null)
		.show();       
}
 
/**
 * Deal to the friend relations from current user to the selected user 
 */
public final void handleFriendAction(String addUserName) {
    // Shows a cancelable progress dialog, then runs AddFriendTask for addUserName on a new thread.
    processingDialog= ProgressDialog.show(UserOperate.this, null, "处理中...", true);
    processingDialog.setCancelable(true);
       Thread myThread = new Thread(new AddFriendTask(this,addUserName));
       myThread.start();
}  
   
/**
 * Show a dialog to send message to user
 */
public final void showSendMessageDialog(String usermark) {
    	// The title uses the selectedNickname field, while usermark is what SendSmsClickListener
    	// receives with the typed text.
    	final EditText editText = new EditText(UserOperate.this);
        new AlertDialog.Builder(UserOperate.this)
		.setTitle("发送信息给" + selectedNickname+"(非好友限128字)").setView(editText)
		.setPositiveButton("发送",  new SendSmsClickListener(this,editText,usermark))
		.setNegativeButton("取消", null).show();
}

	

	    @SuppressWarnings("unchecked")
	    @Override
	public void onCreate(Bundle savedInstanceState) { 
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);

	        setContentView(R.layout.useroperate);
	        location=(Location)getApplicationContext(); 
	        locationClient=location.locationClient;
	        
	        searchButton=(Button)findViewById(R.id.searchBtn);      
	        backButton=(Button)findViewById(R.id.backBtn);      
	        sameCityBox=(CheckBox)findViewById(R.id.samecity);      
	        searchInput=(EditText)findViewById(R.id.searchUserName); 
			footerView = getLayoutInflater().inflate(R.layout.loadmore, null);
			loadMoreButton = (Button) footerView.findViewById(R.id.loadMoreButton);
			userList=(ListView)findViewById(R.id.FriendList);     
			userList.addFooterView(footerView);    
	        userButton=(Button)findViewById(R.id.UserBtn1); 
	        smsButton=(Button)findViewById(R.id.smsBtn1);     
	        friendButton=(Button)findViewById(R.id.friendBtn1); 
        	userButton.setBackgroundResource(R.drawable.add_user_gray);
	        smsButton.setBackgroundResource(R.drawable.msg);
	        friendButton.setBackgroundResource(R.drawable.friend);   
	        
	        initAdapter();
	        
	        
		   	// The unread count is stored in AppConfig.unreadCount, which SmsList resets to 0. The
		   	// message button shows the count only when it is positive.
		   	int newMessages=dbHelper.countUnreadFromUser(AppConfig.currentUserId); 
		   	AppConfig.unreadCount=newMessages;
		      		if(AppConfig.unreadCount>0){ 
		      			smsButton.setText("新 "+newMessages);
		      		}					
			    	
	        // An empty usermark requests the unfiltered user list.
	        fetchUserList("");
	        
            busy=false;   
	        if(AppConfig.unreadCount>0){ 
	              smsButton.setText(Html.fromHtml("新 "+AppConfig.unreadCount));
	        }					  
		    	searchButton.setOnClickListener(new SearchClickListener(this));

		sameCityBox.setOnCheckedChangeListener(new CitySearchCheckListener(this));
		         backButton.setOnClickListener(new UserOpenMainClickListener(this));

		friendButton.setOnClickListener(new OpenFriendListClickListener(this));

		smsButton.setOnClickListener(new UserOpenSmsListClickListener(this));

		userButton.setOnClickListener(new ResetSearchClickListener(this));
        }

}
