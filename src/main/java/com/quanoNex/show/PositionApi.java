/*
 * Wraps the server's HTTP scripts for login, registration, user, friend and message lists, message
 * actions, position upload and file upload. Each method builds a query string from its arguments,
 * sends it with HttpUtil (or a hand-built multipart POST for files), and records the URL and raw
 * reply in the shared static lastRequest and lastResponse. The reply is then reduced either to a
 * string, with failures turned into "", or to a boolean found by searching the reply for a marker
 * token such as ULOK or WOK. login also writes AppConfig.isOtherLogin and AppConfig.loginId, and
 * uploadPosition reads several AppConfig values.
 */
package com.quanoNex.show;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class PositionApi
{
	/**
	 * The endpoint fields below are concatenated from baseUrl once, during class initialization,
	 * so changing baseUrl later does not change them.
	 */
	public static String baseUrl = "http://api.example/position/";
    private static String userLoginUrl = baseUrl + "user_deal.asp";
    private static String positionDealUrl = baseUrl + "Position_Deal.asp";
    private static String uploadFileUrl = baseUrl + "android_uploadfile.php";
    private static String uploadFileNewUrl = baseUrl + "android_uploadfile_new.php";
    private static String uploadMsgPhotoUrl = baseUrl + "android_uploadfile_msgphoto.php";
    private static String positionListMonitorUrl = baseUrl + "android_position_list_byplace_monitor.asp";
    private static String userListUrl = baseUrl + "android_user_list_new.asp";
    private static String userSearchUrl = baseUrl + "android_user_list_search.asp";
    private static String userCitySearchUrl = baseUrl + "android_user_list_bycity_search.asp";
    private static String userCityUrl = baseUrl + "android_user_list_bycity.asp";
    private static String friendListUrl = baseUrl + "android_friend_list_new.asp";
    private static String smsListUrl = baseUrl + "android_sms_list_new.asp";
    private static String friendViewUrl = baseUrl + "android_friend_view_new.asp";
    private static String friendDealUrl = baseUrl + "friend_deal.asp";
    private static String newSmsNumUrl = baseUrl + "android_newsms_num.asp";
    private static String friendPhotoUrl = baseUrl + "android_friend_photo.asp";
    private static String usernameJudgeUrl = baseUrl + "android_username_judge.asp";
    public static String statusText = "";
    /**
     * Every call overwrites lastRequest and lastResponse, so they only describe the most recent
     * request; lastResponse keeps the raw reply, which may be null, before the reply is turned
     * into "".
     */
    public static String lastRequest="";
    public static String lastResponse="";
    /**
     * 获取消息列表
     */
	public static String getSmsList(String uid,String passwd,int page, String sortby)
	{
		// uid and passwd are URL-encoded, but sortby and page are appended as they are, so callers
		// must pass values that need no encoding.
		String url = smsListUrl + "?username=" + URLEncoder.encode(uid) +  "&password=" + URLEncoder.encode(passwd) + "&sortby=" + sortby + "&page=" + page;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// A missing reply, or one without the TTLPAGE marker, becomes "", so callers test for an
		// empty string rather than for null.
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0)) {sri = "";}
		return sri;
	}
    /**
     * 获取用户列表
     * @return 空字符串表示返回失败.
     */
	public static String getUserList(String uid,String passwd, int page, String sortby, String city)
	{
		String SiteUrl = userListUrl;
		// A sortby of "city" in any letter case switches to the by-city endpoint, and any other
		// value uses the general list; sortby must not be null, because equalsIgnoreCase is called
		// on it.
		if (sortby.equalsIgnoreCase("city")) {SiteUrl = userCityUrl;}
		
		String url = SiteUrl + "?username=" +  URLEncoder.encode(uid) + "&password=" + URLEncoder.encode(passwd) + "&sortby=" + sortby  + "&nowcity=" + URLEncoder.encode(city) + "&page=" + page	;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0))
		{
			sri = "";
		}
		return sri;
	}
	/**
	 * 搜索用户
	 */
	public static String searchUsers(String uid,String passwd, int page, String sortby, String city, String keyword) {
		String SiteUrl = userSearchUrl;
		// The endpoint is chosen the same way as in getUserList: "city" selects the by-city
		// search, and anything else selects the general search.
		if (sortby.equalsIgnoreCase("city")) {SiteUrl = userCitySearchUrl;}
		
		String url = SiteUrl + "?username=" +  URLEncoder.encode(uid)+ "&password=" + URLEncoder.encode(passwd) + "&sortby=" + sortby  + "&nowcity=" + URLEncoder.encode(city) + "&page=" + page	+ "&keyword=" + URLEncoder.encode(keyword);
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0))
		{
			sri = "";
		}
		return sri;
	}

	/**
	 * 获取好友当前位置情况.
	 * @param latStr 纬度字符串
	 * @param lngStr 经度字符串
	 */
	public static String getFriendList(String uid,String passwd, int page, String sortby, String nowcity, String latStr, String lngStr)
	{
		
		// Latitude and longitude are sent as the caller's strings, and both are encoded along with
		// the city.
		String url = friendListUrl + "?username=" + URLEncoder.encode(uid) + "&password=" + URLEncoder.encode(passwd) + "&sortby=" + sortby  + "&nowcity=" + URLEncoder.encode(nowcity)  + "&latstr=" +  URLEncoder.encode(latStr) +  "&lngstr=" + URLEncoder.encode(lngStr) + "&page=" + page;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0)) {sri = "";}
		return sri;
	}
	public static String getPositionListMonitor(String uid,String passwd, String imei, int page, String sortby) {
		// sortby is sent as the mode parameter, and imei is appended without encoding.
		String url = positionListMonitorUrl + "?username=" +  URLEncoder.encode(uid) + "&password=" + URLEncoder.encode(passwd) + "&imei=" + imei  + "&page=" + page + "&mode=" + sortby;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0)) {sri = "";}
		return sri;
	}
	/**
	 * 处理好友信息操作
	 * @param action 动作
	 * @return 返回动作的响应字符串
	 */
	public static String dealFriendSms(String uid,String passwd, String smsuserName, String smsId, String smsContent,String action,String nowTime)
	{
		String url = friendDealUrl + "?username=" +  URLEncoder.encode(uid) + "&password=" + URLEncoder.encode(passwd) + "&friendname=" + URLEncoder.encode(smsuserName) + "&smsid=" + smsId + "&smscontent=" + URLEncoder.encode(smsContent) + "&action=" + action + "&localtime=" + URLEncoder.encode(nowTime);
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// Only null is normalized here; any reply text, including an error reply, is returned for
		// the caller to check for its own markers.
		if ((sri == null)) {sri = "";}
		return sri;
	}
	/**
	 * 判断用户名是否合法
	 */
	public static boolean judgeUsername(String uid, String uoe) {
		String url = usernameJudgeUrl + "?username=" + URLEncoder.encode(uid) + "&uore=" + uoe + "&action=judgeuser";
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// Returns true only when a reply arrived and it contains UEOK.
		return (sri != null) && (sri.indexOf("UEOK") >= 0);
	}
	/**
	 * 用户登录,同时记录是否有其他登录
	 */
	public static boolean login(String uid, String passwd,String imei)
	{
		String url = userLoginUrl + "?username=" +  URLEncoder.encode(uid)+ "&password=" + URLEncoder.encode(passwd) + "&action=userlogin&imei=" + imei;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// isOtherLogin is rewritten on every call, including failed ones; it is true only when the
		// reply contains "otherlogin".
		if ((sri != null) && (sri.indexOf("otherlogin") >= 0))
		{
			AppConfig.isOtherLogin = true;
		}
		else
		{
			AppConfig.isOtherLogin = false;
		}
		
		boolean returnValue = (sri != null) && (sri.indexOf("ULOK") >= 0);
		if (returnValue) {
         // loginId is everything after the first "ID:", trimmed, so a reply "ULOK ID: 42 " gives
         // "42"; if "ID:" is absent, indexOf gives -1 and the substring starts at index 2.
         AppConfig.loginId = sri.substring(sri.indexOf("ID:")+3, sri.length()).trim();
		}
		return returnValue;
	}
	/**
	 * 用户注册
	 */
	public static boolean register(String uid, String passwd, String uemail, String umark, String usersex)
	{
		// Registration uses the same endpoint as login, but sends password1 and action=userregist,
		// and UROK marks success.
		String url = userLoginUrl + "?username=" + URLEncoder.encode(uid) +  "&password1=" + URLEncoder.encode(passwd) + "&email=" + URLEncoder.encode(uemail) + "&usermark=" + URLEncoder.encode(umark) + "&usersex=" + usersex + "&action=userregist";
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		return (sri != null) && (sri.indexOf("UROK") >= 0);
	}

	/**
	 * 上传当前位置数据
	 * @param photoid 发送的图片id.
	 * @return 返回状态是否成功
	 */
	public static boolean uploadPosition(String uid, String passwd, String latstr, String lngstr, String addressstr, String photoid, String nowspeed, String aroundplace, String IMEI, String runOnPhone)
	{
	    // When nearby places are disabled, aroundplace is blanked before
	    // AppConfig.formatNearbyList formats it.
	    if (!AppConfig.withNearbyPlaces) {aroundplace = "";}
		// province and city are taken from AppConfig's current values rather than from the
		// parameters; all fields travel in the query string even though the request is a POST.
		String url = positionDealUrl + "?username=" +  URLEncoder.encode(uid)+ "&password=" + URLEncoder.encode(passwd) + "&latstr=" + URLEncoder.encode(latstr) + "&lngstr=" + URLEncoder.encode(lngstr) + "&addressstr=" + URLEncoder.encode(addressstr) + "&photoid=" + URLEncoder.encode(photoid) + "&nowspeed=" + URLEncoder.encode(nowspeed) + "&aroundplace=" + URLEncoder.encode(AppConfig.formatNearbyList(aroundplace)) + "&province=" + URLEncoder.encode(AppConfig.currentProvince) + "&city=" + URLEncoder.encode(AppConfig.currentCity) + "&imei=" + IMEI + "&tv=" + runOnPhone + "&action=PositionNewAdd";
		String sri = HttpUtil.postRequest(url);
		lastRequest = url;
		// The URL is also kept in AppConfig.lastUploadUrl, apart from lastRequest.
		AppConfig.lastUploadUrl = url;
		lastResponse = sri;
		if (AppConfig.isDebug) System.out.println( "upload Net:" + sri);
		// A reply containing WOK counts as a successful upload.
		return (sri != null) && (sri.indexOf("WOK") >= 0);
	}
	/**
	 * 上传文件
	 * @param filePath 上传文件的路径.
	 * @param fid 文件id
	 * @param upgen 是否为普通上传
	 */
	public static boolean uploadFile(String filePath, String fid, boolean upgen)
	{
		// These strings frame the multipart body: each part starts with "--" plus the boundary and
		// CRLF, and the body ends with the boundary followed by "--".
		String end = "\r\n";
		String twoHyphens = "--";
		String boundary = "******";
		String result = "";
		int bufferSize = 8192;
		String url = "";
		// upgen selects the general upload script, and false selects the message-photo script; the
		// file id is appended without encoding.
		if (upgen)	{url = uploadFileUrl + "?fileid=" + fid;}
		else {url = uploadMsgPhotoUrl + "?fileid=" + fid;}
        try
        {
	        URL url1 = new URL(url);
	        HttpURLConnection httpURLConnection = (HttpURLConnection)url1.openConnection();
	        // Chunked streaming in 128 KB chunks sends the body as it is written, instead of
	        // buffering the whole file to learn its length.
	        httpURLConnection.setChunkedStreamingMode(128 * 1024);// 128K
	        // 允许输入输出流
			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
	        httpURLConnection.setUseCaches(false);
	        // 使用POST方法
	        httpURLConnection.setRequestMethod("POST");
	        httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
	        httpURLConnection.setRequestProperty("Charset", "utf-8");
	        httpURLConnection.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);
	        DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
	        dos.writeBytes(twoHyphens + boundary + end);
	        // The part is named uploadedfile, and its filename is the path after the last "/", so
	        // "/sdcard/a/b.jpg" gives "b.jpg".
	        dos.writeBytes("Content-Disposition: form-data; "
	               + "name=\"uploadedfile\"; filename=\""
	                           + filePath.substring(filePath.lastIndexOf("/") + 1) + "\""
	                           + end);
	        // This blank line ends the part headers, so the file bytes follow directly.
	        dos.writeBytes(end);
	        FileInputStream fis = new FileInputStream(filePath);
	        byte[] buffer = new byte[bufferSize]; // 8k
	        int count = 0;
	        // 读取文件
	        while ((count = fis.read(buffer)) != -1)
	        {
        	   // The file is copied in reads of up to 8 KB, and only the count actually read is
        	   // written each time.
        	   dos.write(buffer, 0, count);
	        }
	        fis.close();
	        dos.writeBytes(end);
	        // The closing delimiter is "--******--" followed by CRLF, and it must come after the
	        // CRLF that ends the file data.
	        dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
	        dos.flush();
	        // Opening the input stream completes the request and waits for the reply, of which
	        // only the first line is read.
	        InputStream is = httpURLConnection.getInputStream();
	        InputStreamReader isr = new InputStreamReader(is, "utf-8");
	        BufferedReader br = new BufferedReader(isr);
	        result = br.readLine();
	        lastResponse = result;
	        dos.close();
	        is.close();
        }
        catch (Exception e)
        {
        	// Any exception during connect, file read or reply leaves result as "", so the method
        	// returns false.
        	e.printStackTrace();
        }
        // Success means that the first reply line contains "OK".
        return (result != null) && (result.indexOf("OK") >= 0);
	}
	public static String getFriendView(String uid, String passwd, int page, String friendname, String latstr, String lngstr)
	{
		String url = friendViewUrl + "?username=" +  URLEncoder.encode(uid) + "&password=" + URLEncoder.encode(passwd) + "&friendName=" + URLEncoder.encode(friendname) + "&latstr=" +  URLEncoder.encode(latstr) +  "&lngstr=" + URLEncoder.encode(lngstr)  + "&page=" + page;
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// Like the other paged lists, a reply without TTLPAGE becomes "".
		if ((sri == null) || (sri.indexOf("TTLPAGE") < 0)) {sri = "";}
		return sri;
	}
	public static String getFriendPhoto(String uid,String upassword,String userNameStr){
		String url = friendPhotoUrl + "?username=" +   URLEncoder.encode(uid)  + "&password=" + URLEncoder.encode(upassword) + "&friendName=" + URLEncoder.encode(userNameStr);
		String sri = HttpUtil.getRequest(url);
		lastRequest = url;
		lastResponse = sri;
		// The photo reply is not checked for a marker; only null becomes "".
		if ((sri == null)) {sri = "";}
		return sri;	
	}
	
}
