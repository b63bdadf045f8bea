package com.bellelin.im.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bellelin.basdk.BAManager;
import com.bellelin.basdk.util.BAUtil;
import com.bellelin.im.R;
import com.zenvobex.common.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppConfig {
    private static final String ACCOUNT = "ACCOUNT";// 帐号
    private static final String PASSWORD = "PASSWORD";// 密码
    private static final String DOMAIN = "DOMAIN";// 登陆的域名
    private static final String ADDRESS = "ADDRESS";// 登陆的地址
    private static final String PORT = "PORT";// 登陆端口地址
    private static final String DBNAME = "DBNAME";// 本地数据库的名字
    private static final String USERNAME = "USERNAME";//用户名
    private static final String USERID = "USERID";//用户编号
    private static final String SCNAME = "SCNAME";
    private static final String SSID = "SSID";// 服务器唯一标示
    private static final String TOKEN = "TOKEN";//验证码
    private static final String WEBSERVEFR = "WEBSERVER";//主页字符串
    private static final String CLIENTFLAG = "CLIENTFLAG";//客户端标示
    private static final String FILESENDLIMIT = "FILESENDLIMIT";//发送文件大小限制
    private static final String VIDEOUSE = "VIDEOUSE";//是否能使用视频功能
    private static final String MSGACE = "MSGACE";//消息权限
    private static final String USERINFOEDITACE = "USERINFOEDITACE";//用户信息编辑界面权限
    private static final String USERINFOSHOWACE = "USERINFOSHOWACE";//用户信息展示界面权限
    private static final String SERVERTYPE = "SERVERTYPE";//服务器类型
    private static final String UPIC = "UPIC";//用户头像
    private static final String OASERVER = "OASERVER";//OA服务器地址(Constants.BASE_URL)
	public String getiPushID() {
		return iPushID;
	}

	public void setiPushID(String iPushID) {
		this.iPushID = iPushID;
	}

	private static final String FILE_NAME = "com_bellelin_im5";// 键值所在文件名
    //推送ID
    private String iPushID;
    private String account;//用户登陆名
    private String password;//用户登陆密码
    private String domain;//域名
    private String address;//用户登陆服务器地址
    private int port;//用户登录服务器端口
    private String dbName;//用户本地数据库名称
    private String userID;//用户ID
    private String userName;//用户名称
    private String scName;
    private String ssid;// 服务器唯一标示
    private String token;//验证码
    private String webServer;//用户web服务器主页字符串
    private int clientFlag;//客户端标示
    private long fileSendLimit;//发送文件大小限制
    private boolean isVideoUse;//是否能使用视频功能
    private int userInfoEditAce;//用户信息编辑界面权限
    private int userInfoShowAce;//用户信息展示界面权限
    private int msgAce;//消息权限
    private int ServerType;//服务器类型

    private String pic;

    //用于保存短信验证码
    private String SMSCode ;

    public String getSMSCode() {
        return SMSCode;
    }

    public void setSMSCode(String SMSCode) {
        this.SMSCode = SMSCode;
    }

    private Context context;
	private static AppConfig instance = new AppConfig();

    private void setAces(String aceXml,String clientFlag){
        int flag = 0;
        if (!TextUtils.isEmpty(clientFlag) && TextUtils.isDigitsOnly(clientFlag)){
            flag = Integer.valueOf(clientFlag);
        }

        BARolesAce ace = new BARolesAce();
        try {
            ace.parseAceXml(aceXml, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.clientFlag = ace.getClientFlag();
        this.userInfoEditAce = ace.getUserInfoEditAce();
        this.userInfoShowAce = ace.getUserInfoShowAce();
        this.msgAce = ace.getMsgAce();
        this.fileSendLimit = ace.getFileSendLimit();

    }


    public static AppConfig getInstance() {
        return instance;
    }

    private AppConfig() {

    }

    public void updateLoginInfos(){
    	if (BAManager.getInstance().getLoginInfo() != null) {

    		this.userID = BAManager.getInstance().getLoginInfo().getUserID();
    		String userAccount = BAManager.getInstance().getLoginInfo().getAccount();
    		this.token = BAManager.getInstance().getLoginInfo().getAuthen();
    		this.ssid = BAManager.getInstance().getLoginInfo().getSSID();
    		JSONObject object = BAUtil.getServerMapInfo();
    		if (object != null) {
    			try {
    				if (TextUtils.isEmpty(object.getString("web_server"))) {
    					this.webServer = BAManager.getInstance().getLoginInfo().getConfig("webserver");
    				} else {
    					this.webServer = object.getString("web_server");
    				}
    			} catch (JSONException e) {
    				this.webServer = BAManager.getInstance().getLoginInfo().getConfig("webserver");
    			}
    		} else {
    			this.webServer = BAManager.getInstance().getLoginInfo().getConfig("webserver");
    		}
    		this.scName = BAManager.getInstance().getLoginInfo().getConfig("SCName");
    		this.dbName = BAUtil.getDbFileName(userID, userAccount, ssid);
    		this.userName = BAManager.getInstance().getLoginInfo().getUserName();
    		this.isVideoUse = "1".equalsIgnoreCase(BAManager.getInstance().getLoginInfo().getConfig("video_use"));
    		this.pic = BAManager.getInstance().getLoginInfo().getConfig("upic");

    		String strSerType = BAManager.getInstance().getLoginInfo().getConfig("VerType");
    		if (!TextUtils.isEmpty(strSerType) && TextUtils.isDigitsOnly(strSerType))
    			this.ServerType = Integer.valueOf(strSerType);
    		String aceXml = BAManager.getInstance().getLoginInfo().getConfig("roleacexml");
    		String clientFlag = BAManager.getInstance().getLoginInfo().getConfig("cflag");
    		setAces(aceXml, clientFlag);
    		this.save();
    	}
    }
    
    /**
     * 初始化用户基础配置数据
     * 
     * @param context
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();
        initData();
    }
    
    /**
     * 注销登陆 清除登陆相关信息
     */
    public void userLogout() {
        dbName = "";
        userName = "";
        userID = "";
        scName = "";
        ssid = "";
        token = "";
        webServer = "";
        this.save();
    }


    /**
     * 保存登录信息
     * 
     */
    public void save() {
        // 得到SharedPreferences 存储实例
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    FILE_NAME, 0);
            // 判断是否为null
            if (sp != null) {
                // 得到Editor 编辑对象
                SharedPreferences.Editor ed = sp.edit();
                // 判断是否为null
                if (ed != null) {
                    // 存储为键值对形式

                    ed.putString(ACCOUNT, account);
                    ed.putString(PASSWORD, password);
                    ed.putString(DOMAIN, domain);
                    ed.putString(ADDRESS, address);
                    ed.putInt(PORT, port);

                    ed.putString(DBNAME, dbName);
                    ed.putString(USERNAME, userName);
                    ed.putString(USERID, userID);
                    ed.putString(SCNAME, scName);
                    ed.putString(SSID, ssid);
                    ed.putString(TOKEN, token);
                    ed.putString(WEBSERVEFR, webServer);
                    ed.putInt(CLIENTFLAG, clientFlag);
                    ed.putLong(FILESENDLIMIT,fileSendLimit);
                    ed.putInt(USERINFOEDITACE, userInfoEditAce);
                    ed.putInt(USERINFOSHOWACE, userInfoShowAce);
                    ed.putInt(MSGACE, msgAce);
                    ed.putBoolean(VIDEOUSE,isVideoUse);
                    ed.putInt(SERVERTYPE, ServerType);
                    ed.putString(UPIC, pic);
                    ed.putString(OASERVER, Constants.BASE_URL);
                    ed.apply();
                }
            }
        }
    }

    // 调用它初始化所有的数据
    public void initData() {
        if (context != null) {
            SharedPreferences sp = context.getSharedPreferences(
                    FILE_NAME, 0);
            if (sp != null) {
                // 根据写入的键值读取之前存储的数据
                account = sp.getString(ACCOUNT, "");
                password = sp.getString(PASSWORD, "");
                domain = sp.getString(DOMAIN,
                        context.getString(R.string.im_default_domain));
                address = sp.getString(ADDRESS,
                        context.getString(R.string.im_default_address));
                String sPort = context.getString(R.string.im_default_port);
                if(!TextUtils.isEmpty(sPort) && TextUtils.isDigitsOnly(sPort)){
                    port = Integer.valueOf(sPort);
                }else{
                    port = 0;
                }
                port = sp.getInt(PORT, port);

                dbName = sp.getString(DBNAME, "");
                userName = sp.getString(USERNAME,"");
                userID = sp.getString(USERID,"");
                scName = sp.getString(SCNAME,"");
                ssid = sp.getString(SSID,"");
                token = sp.getString(TOKEN,"");
                webServer = sp.getString(WEBSERVEFR,"");
                clientFlag = sp.getInt(CLIENTFLAG,0);
                userInfoEditAce = sp.getInt(USERINFOEDITACE,0);
                userInfoShowAce = sp.getInt(USERINFOSHOWACE,0);
                msgAce = sp.getInt(MSGACE,0);
                fileSendLimit = sp.getLong(FILESENDLIMIT,-1);
                isVideoUse = sp.getBoolean(VIDEOUSE,false);
                ServerType = sp.getInt(SERVERTYPE,1);
                pic = sp.getString(UPIC,"");
                Constants.BASE_URL = sp.getString(OASERVER, "http://203.0.113.10:10006");

            }
        }
    }
    
	public void setAccount(String account) {
		this.account = account;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	

    public String getAccount() {
        return account;
    }

    public String getAddress() {
        return address;
    }

    public int getClientFlag() {
        return clientFlag;
    }

    public Context getContext() {
        return context;
    }

    public String getDbName() {
        return dbName;
    }



    public String getDomain() {
        return domain;
    }

    public long getFileSendLimit() {
        return fileSendLimit;
    }



    public boolean isVideoUse() {
        return isVideoUse;
    }

    public int getMsgAce() {
        return msgAce;
    }

    public String getPassword() {
        return password;
    }

    public String getPic() {
        return pic;
    }

    public int getPort() {
        return port;
    }

    public String getScName() {
        return scName;
    }

    public int getServerType() {
        return ServerType;
    }



    /** The ssid of the login settings (the server ssid after login is getSSID). */
    public String getSsid() {
        return domain;
    }

    /** The login token: the pending phone_code of an SMS confirmation, else the server's token. */
    public String getToken() {
        return TextUtils.isEmpty(SMSCode) ? token : SMSCode;
    }

    public String getUserID() {
        return userID;
    }

    public int getUserInfoEditAce() {
        return userInfoEditAce;
    }

    public int getUserInfoShowAce() {
        return userInfoShowAce;
    }

    public String getUserName() {
        return userName;
    }

    public String getWebServer() {
        return webServer;
    }

    public void setSsid(String ssid) {
        this.domain = ssid;
    }

    public String getSSID() {
        return ssid;
    }

    public String getServerAddress() {
        return address;
    }

    public void setServerAddress(String address) {
        this.address = address;
    }

    public int getServerPort() {
        return port;
    }

    public void setServerPort(int port) {
        this.port = port;
    }

    /** The OA server of the work module (Constants.BASE_URL), kept with the login settings. */
    public void setOaServer(String url) {
        Constants.BASE_URL = url;
    }

    public String getUserId() {
        return userID;
    }

    public String getUploadToken() {
        return token;
    }

    public void setPhoneAndCode(String phoneAndCode) {
        this.SMSCode = phoneAndCode;
    }

    public int getLoginMode() {
        return TextUtils.isEmpty(SMSCode) ? 0 : 1;
    }

    /** The background (watermark) picture of this user, in the app's picture folder. */
    public String getBackgroundPath() {
        return com.bellelin.im.util.AppDirectories.getInstance().picFolder + "/bg_" + userID + ".png";
    }
}
