/*
 * Connects the game engine to the AlveLix launcher SDK. init stores the Activity and a Handler,
 * then initCPInfo creates the client, adds its floating button and registers the logout, coin,
 * quick-purchase and purchase callbacks. Login posts to that Handler so Login2 opens the SDK login
 * screen there; UserInformation then hands the server and role to the client once per login, and
 * Pay opens the quick-purchase screen. Results go back to Lua through AndroidUtils.excuteLuaCode.
 * Static flags carry state between these calls and SDKonResume, which finishes pending pay and
 * logout work when the Activity resumes.
 */
package com.talnenix.t427;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.alvelix.callback.IRequestAddCoin;
import com.alvelix.callback.IRequestPurchase;
import com.alvelix.callback.IRequestQuickPurchase;
import com.alvelix.logout.IRequestLogout;
import com.alvelix.slauncher.android.AlveLixButton;
import com.alvelix.slauncher.android.AlveLixLauncherClient;
import com.alvelix.slauncher.android.network.Connection;
import com.alvelix.slauncher.android.social.AlveLixService;
import com.alvelix.slauncher.android.ui.CoinsView;
import com.alvelix.slauncher.android.ui.GooglePayView;
import com.alvelix.slauncher.android.ui.QuickPurchaseView;

import org.cocos2dx.lib.Cocos2dxActivity;

public class CommonSDK_Utils {

    /**
     * Set true by Login2 and false by Logout.
     */
    public static boolean isLogin = false;

    public static boolean isInited = false;

    /**
     * Ensures UserInformation forwards the server and role only once per login; Login2 and Logout
     * reset it.
     */
    public static boolean submited = false;

    public static Activity ACTIVITY = null;

    public static String TAG = "VEGA---";

    /**
     * Created in initCPInfo and null until then, so every method that uses it requires init to
     * have run.
     */
    public static AlveLixLauncherClient vgameClient = null;

    /**
     * Handler passed to init; Login and floatBtnShowH post runnables to it, so SDK UI calls run on
     * its thread.
     */
    public static Handler mainHandler = null;

    public static int gameId = 62;

    /**
     * Becomes true only in Login2; BtnChannelLogin reopens login only after that.
     */
    public static boolean isintoLogin = false;

    /**
     * Set by the SDK logout callback and consumed in SDKonResume, which then performs Logout.
     */
    public static boolean isLogout = false;

    public static Runnable sendRun = new Runnable() {
		@Override
		public void run() {
            Log.d(TAG, TAG + "sendRun");
            Login2();
        }
	};

    public static Runnable btnshowornot = new Runnable() {
		@Override
		public void run() {
            Log.d(TAG, TAG + "btnshowornot");
            floatBtnShowOrNot();
        }
    };

    public static int serverID = 0;//区服
    public static String roleID = "0";//角色id
    public static boolean isIntoPay = false;//是否打开了充值界面

    /**
     * Pending visibility that btnshowornot reads when it runs, not when it is posted.
     */
    public static int floatBtnVisibility = View.GONE; 

    public static void initCPInfo(){
        Log.d(TAG,TAG + "initCPInfo");

        vgameClient = AlveLixLauncherClient.getInstance(ACTIVITY);

        vgameClient.setClientData(ACTIVITY,gameId);// 初始化客户端信息

        AlveLixButton button = new AlveLixButton(ACTIVITY);

        ViewGroup.LayoutParams params =button.getLayoutParams();

        ACTIVITY.addContentView(button, params);

        // Hidden until UserInformation shows it once a role is reported; this posts to
        // mainHandler, so mainHandler must already be set.
        floatBtnShowH(View.GONE);

        IRequestLogout logout = new IRequestLogout() {

          @Override
          public void onError() {
            Log.d(TAG,TAG + "logout Error");
          }

          @Override
          public void onBeginLogout() {
            Log.d(TAG,TAG + "logout BeginLogout");
            // Only the flag is set here; the actual Logout runs on the next SDKonResume.
            isLogout = true;
          }
          
        };

        AlveLixService.logoutGame = logout;
        
        // 注册充值界面点击充币的回调接口
        IRequestAddCoin addCoinCallBack = new IRequestAddCoin() {

            @Override
            public void onSuccess() {
                Log.d(TAG,TAG + "addCoinCallBack onSuccess");

            }

            @Override
            public void onError() {
                Log.d(TAG,TAG + "addCoinCallBack Error");

            }

        };

        CoinsView.mAddCoin = addCoinCallBack;

        // 注册快速购买的回调接口
        IRequestQuickPurchase quickPurchaseCallBack = new IRequestQuickPurchase() {

            @Override
            public void onSuccess() {
                Log.d(TAG,TAG + "quickPurchaseCallBack onSuccess");

            }

            @Override
            public void onError() {
                Log.d(TAG,TAG + "quickPurchaseCallBack Error");

            }

        };

        QuickPurchaseView.mQuickPurchase = quickPurchaseCallBack;

        // 注册购买的回调接口
        IRequestPurchase purchaseCallback = new IRequestPurchase() {

            @Override
            public void onSuccess() {
                Log.d(TAG,TAG + "purchaseCallback onSuccess");
                // Clearing the flag on success keeps the next SDKonResume from sending a cancel to
                // Lua.
                isIntoPay = false;

            }

        };

        GooglePayView.mPurchase = purchaseCallback;

        // Set last, so getIsinit and BtnChannelLogin report ready only after every callback is
        // registered.
        isInited = true;
    }

    /**
	 * 渠道登录
	 */
	public static void BtnChannelLogin()
	{
        Log.d(TAG,TAG + "BtnChannelLogin");
        // Both flags must be true, so the first login has to go through Login, since isintoLogin
        // is only set by Login2.
        if(isInited){
            if (isintoLogin) {
              Login();
            }
        }
	}

    public static void InterNetFaile() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ACTIVITY).setTitle("Nhắc nhở：").setMessage("Kết nối thất bại, kết nối lại?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                // Retrying reruns all of initCPInfo, which also creates and adds another floating
                // button.
                initCPInfo();
             }
        });
        builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int which) {
                ACTIVITY.finish();
                Process.killProcess(Process.myPid()); 
            }
        });
        builder.create().show();
    }



    /**
     * 渠道的初始化 只做渠道的初始化
     * @param activity
     * @param mHandler
     */
	public static void init(Activity activity, Handler mHandler)
	{
        Log.d(TAG,TAG + "init");

        ACTIVITY = activity;

        // Assigned before initCPInfo because that method posts to mainHandler through
        // floatBtnShowH.
        mainHandler = mHandler;

        initCPInfo();
	}

    /**
	 * 是否为初始化
	 */
	public static boolean getIsinit()
	{
        Log.d(TAG,TAG + "isInited = " + isInited);

        return isInited;
	}

    /**
     * 登录接口，在主线程中打开登录界面
     */
    public static void Login() {

        Log.d(TAG,TAG + "Login1");

        // Posts instead of calling Login2 directly, so the login screen opens on the Handler's
        // thread whatever thread calls Login.
        mainHandler.post(sendRun); 

    }

    /**
     * 打开渠道登录界面
     */
    public static void Login2() {

        Log.d(TAG,TAG + "Login2");

        isLogin = true;
        isintoLogin = true;
        // Clearing submited lets the next UserInformation push the newly chosen role to the
        // client.
        submited = false;

        floatBtnShowH(View.GONE);

        vgameClient.ShowLogin(ACTIVITY,3);

    }
	
    /**
     * 渠道自定义上传服务器接口
     * 可调渠道自身的上传接口
     * 渠道可自定义参数
     * @param roleId  角色ID
     * @param roleName 登陆的角色名字
     * @param roleLv  角色等级
     * @param serverId  区服ID
     * @param serverName  区服名称
     */
	public static void UserInformation(String roleId, String roleName,String roleLv, int serverId, String serverName) {
		Log.d(TAG,TAG + "UserInformation serverid:"+ serverId +" roleid:" + roleId);
        
        serverID = serverId;

        roleID = roleId;

        // Only the first call after a login forwards the server and role and shows the button;
        // later calls just update serverID and roleID for Pay.
        if (!submited) {
            submited = true;
            Log.d(TAG,TAG + "UserInformation come in");

            vgameClient.setServerId(serverID);
            // roleId must be a decimal int string, or parseInt throws NumberFormatException.
            vgameClient.setRoleId(Integer.parseInt(roleID));

            floatBtnShowH(View.VISIBLE);
        }

    }

    /**
     * 登录后回调Lua接口
     * @param result
     * @param channelUserID
     * @param userName
	 */
    public static void LoginCB(String result, String channelUserID, String userName) {
        Log.d(TAG,TAG + "loginCB");
        Cocos2dxActivity.setSystemUI();
        // The three SDK values are escaped before going into quoted Lua string literals, while the
        // OS release and channel name go in as they are; for ok, 7 and Bo the chunk ends
        // uc:LoginCB("ok","7","Bo","<release>","vega");
        AndroidUtils.excuteLuaCode(String.format("local uc=require'AndroidSDK_common';uc:LoginCB(\"%s\",\"%s\",\"%s\",\"%s\",\"%s\");",
                luaEscape(result), luaEscape(channelUserID), luaEscape(userName), Build.VERSION.RELEASE, AndroidUtils.channelName));
	}

    // 转义后放入Lua字符串字面量
    private static String luaEscape(String value) {
        if (value == null) {
            // A null becomes the text null, which sits inside quotes and so reaches Lua as the
            // string "null", not nil.
            return "null";
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * 渠道退出操作
     */
    public static void Logout() {
        isLogin = false;
        submited = false;
        isIntoPay = false;
        Log.d(TAG,TAG + "Logout");
        floatBtnShowH(View.GONE);

        AndroidUtils.excuteLuaCode("local uc=require'SDKfunction';uc:Logout();");

	}

    /**
     * 切换账号
     */
    public static void ChangeUser() {
        Log.d(TAG,TAG + "ChangeUser");
	}

    /**
     * 渠道初始化成功后可获取该接口
     * @param cpOrderID  订单号
     * @param payAmount  充值金额
     * @param itemName  商品名称
     * @param itemId  商品ID
     */
    public static void Pay( String cpOrderID,float payAmount, String itemName, String itemId)
	{
        isIntoPay = true;

        Log.d(TAG,TAG + "Pay itemid:"+ itemId + " itemName:" + itemName + " payAmount:" + payAmount);

        // Server and role are pushed again only when both hold values set by UserInformation, that
        // is a non-zero server and a role other than "0".
        if (serverID != 0 && !roleID.equals("0")) {
            vgameClient.setServerId(serverID);
            vgameClient.setRoleId(Integer.parseInt(roleID));
        }

        // The int cast drops any fraction of payAmount, so 6.99 is sent as 6.
        Connection.makeInfoQuickPurchase(itemId, itemName,(int)payAmount);

        vgameClient.ShowQuickPurchaseItem(ACTIVITY,106);
	}


    /**
     * 通知Lua取消加载
     */
    public static void CancelLoading() {
        Log.d(TAG,TAG + "CancelLoading");
        AndroidUtils.excuteLuaCode("local uiqueue=require'uiqueue';uiqueue.setresponsetoui({type=116,cancel = true});");
	}

    /**
     * 发送礼品卡
     */
    public static void PostGift(String giftcode) {
        Log.d(TAG,TAG + "PostGift");
	}

	/**
     * 渠道SDK的ondestroy生命周期接口
	 */
    public static void SDKdestory() {
        Log.d(TAG,TAG + "SDKdestory");
	}

	/**
     * 渠道SDK的onResume生命周期接口
     */
    public static void SDKonResume() {
        Log.d(TAG,TAG + "SDKonResume");
        // isIntoPay is cleared only by purchase success, Logout or here, so a true value means no
        // success arrived and Lua is told to cancel loading.
        if(isIntoPay){
            isIntoPay = false;
            CancelLoading();
        }
        // The deferred logout from the SDK callback runs here, after any pay cancel.
        if (isLogout) {
            Log.d(TAG,TAG + "SDKonResume logout");
            isLogout = false;
            Logout();
        }
	}

    /**
     * 设置悬浮按钮是否显示
     */
    public static void floatBtnShowH(int visibility) {

        Log.d(TAG,TAG + "Login1");
        floatBtnVisibility = visibility;

        // The runnable reads floatBtnVisibility when it runs, so after two quick calls both runs
        // apply the later value.
        mainHandler.post(btnshowornot); 
    }

    /**
     * 更新悬浮按钮的显示状态
     */
    public static void floatBtnShowOrNot() {

        Log.d(TAG,TAG + "floatBtnShowOrNot");

        AlveLixLauncherClient.mSgameButton.setVisibility(floatBtnVisibility);
    }
}
