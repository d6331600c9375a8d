/*
 * Connects a Unity game to CKUnionSDK. The activity hosts a UnityPlayer view, and its public
 * methods turn login, logout, exit, role reporting, event records and payment into CKUnionSDK
 * calls. Results come back through the listener installed in PlatformInit, which forwards them to
 * Unity with UnitySendMessage on the game object named (SuperSYSDK_callback). PlatformInit reads
 * the static activity field, so it depends on onCreate having run first, and it runs only once
 * storage write permission is held. Most lifecycle callbacks go to CKUnionSDKInterface first, then
 * to the superclass, and where it applies to the UnityPlayer.
 */
package com.norridex.sysdk;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.ck.sdk.CKEntity;
import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKUnionCallbackCode;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.CKUnionSDKListener;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.RoleInfo;
import com.tools.libproject.data.JJJson;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity
{
    /**
     * Created in onCreate; every input, lifecycle and focus override below uses it, so none of
     * them may run before onCreate has set it.
     */
    protected UnityPlayer mUnityPlayer;

    /**
     * Set in onCreate and read by the static PlatformInit, which has no instance of its own; it
     * stays null until the first onCreate, so PlatformInit must not run before then.
     */
    static Activity activity;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        activity = this;
        // Must come before super.onCreate and setContentView, because a window feature can only be
        // requested before any content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFormat(PixelFormat.RGBX_8888);

        // The UnityPlayer is the whole content view, and it takes focus so that key input reaches
        // it from the start.
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        

    	// SDK setup waits for storage write permission. If the permission is already granted,
    	// PlatformInit runs now; otherwise a request with code 1 is made, and
    	// onRequestPermissionsResult calls PlatformInit once it is granted. If the check itself
    	// throws, the permission is requested anyway, so setup goes through the same result path.
    	try{
			if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {  
	            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);  
	        } else {  
	        	PlatformInit("");
	        }
		}catch(Exception e){
			ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},1);  
		}
    
    }


    //sdk提供
    public void SDKrecord(String data){
	//sdk开始打点
    	System.out.println("sdk 打点===" + data);
    	// Passes the record string straight to the SDK with an empty second argument; nothing is
    	// parsed or checked here.
    	CKUnionSDK.getInstance().CKUnionSDKDataBreakpoint(data,"");
    }
     
    public void login(){
        //游戏调用登陆
        System.out.println("调用登录===");
        // Only opens the SDK login view; the outcome arrives later in CKUnionSDKLoginCallBack, not
        // as a return value.
        CKUnionSDK.getInstance().CKUnionSDKShowLoginView();
    }
    
    public void logout(){
        //游戏调用登出
        System.out.println("调用登出===");
        // The outcome arrives in CKUnionSDKLogoutCallBack, which notifies Unity through OnLogout
        // only on success.
        CKUnionSDK. getInstance().CKUnionSDKLogout();
    }

    public void exit(){
        //调用退出游戏
        System.out.println("调用退出游戏===");
        // If the SDK offers its own exit flow, its exit view is shown, and the process ends in
        // CKUnionSDKExitgameCallBack on success. Otherwise Unity is told through OnExit and
        // handles the exit itself.
        if (CKUnionSDK.getInstance().CKUnionSDKIsCKExitGame() == true){
            //公用退出接口
            CKUnionSDK.getInstance().CKUnionSDKShowExitgame();
        }else{
            //游戏里面原来的退出游戏
            System.out.println("调用游戏里面原来的退出游戏===");
            UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnExit", "");
        }  
       
    }
    
    public void submitExtraData(String Roledata){
        Log.e("submitExtraData====",Roledata);
        // Roledata is a JSON object whose keys map one to one onto RoleInfo setters, and every
        // value is read as a string, including levels and times. For example,
        // {"roleid":"42","rolelevel":"7"} sets roleid to "42" and rolelevel to "7".
        JJJson RoleJson = new JJJson(Roledata);

        RoleInfo roleinfo = new RoleInfo();
        roleinfo.setSendtype(RoleJson.JsonString("sendtype"));
        roleinfo.setRoleid(RoleJson.JsonString("roleid"));//用户的角色ID
        roleinfo.setRolename(RoleJson.JsonString("rolename"));//用户的角色名
        roleinfo.setRolelevel(RoleJson.JsonString("rolelevel"));//用户的角色等级
        roleinfo.setViplevel(RoleJson.JsonString("viplevel"));//用户的vip等级
        roleinfo.setServerid(RoleJson.JsonString("serverid"));//所在区服的id
        roleinfo.setServername(RoleJson.JsonString("servername"));//所在区服的名称
        roleinfo.setLaborunion(RoleJson.JsonString("laborunion"));//用户的所在公会
        roleinfo.setRoleCreateTime(RoleJson.JsonString("roleCreateTime"));//角色创建时间
        roleinfo.setRoleLevelMTime(RoleJson.JsonString("roleLevelMTime"));//角色等级变化时间
        CKUnionSDK.getInstance().CKUnionSDKRoleInfo(roleinfo);
    }

    public void pay(String Paydata){
        Log.e("Pay=======", Paydata);
        JJJson PayJson = new JJJson(Paydata);
        //实例化商品类并赋予将所传入的值
        CKPayGoods product = new CKPayGoods();
        product.setGoodsid(PayJson.JsonString("goodsid"));
        product.setGoodsName(PayJson.JsonString("goodsName"));
        product.setGoodsDesc(PayJson.JsonString("goodsDesc"));
        product.setPrice(PayJson.JsonString("price"));
        product.setCoinNum(PayJson.JsonString("coinNum"));
        product.setBuyNum(PayJson.JsonString("buyNum"));
        // Currency and rate are fixed here and are not read from Paydata, so any such fields in
        // the JSON have no effect.
        product.setCurrency("元宝");
        product.setRate("10");
        product.setExtension(PayJson.JsonString("extension"));

        // The result comes back in CKUnionSDKPayCallBack, where only success is reported to Unity.
        CKUnionSDK.getInstance().CKUnionSDKPay(product);
    }


    public static void PlatformInit(String jsonString){
    	// Installs the listener for all SDK results before CKUnionSDKInit is called, so the init
    	// callback already has a receiver.
    	CKUnionSDK.getInstance().CKUnionSDKListener(new CKUnionSDKListener() {
            //CKUnionSDKInitCallBack
             @Override
            public void CKUnionSDKInitCallBack(int code, String msg) {
                // Init success is only logged; no message goes to Unity for initialization.
                switch (code) {
                    case CKUnionCallbackCode.CODE_INIT_SUCCESS:
                        System.out.println("初始化成功接口================");
                        //初始化成功

                        break;
                    default:
                        break;
                }
            }

            //CKUnionSDKLoginCallBack
            public void CKUnionSDKLoginCallBack(int code, String msg, CKEntity entity) {
                switch (code) {
                    case CKUnionCallbackCode.CODE_LOGIN_SUCCESS:
                        Log.e(ContentValues.TAG, "登陆成功 :" + msg + " userID=" + entity.getUser_id()+" gameid="+entity.getGameid()+" Channelid="+entity.getChannelid());
                        //登陆成功，返回用户信息给游戏方做校验
                        String UID = entity.getUser_id();
                        String Token =  entity.getAccount_token();
                        String gameid = entity.getGameid();
                        String Channelid = entity.getChannelid();
                        //包体的定点区ID
                        String Regionalid = CKUnionSDKInterface.getInstance().getRegionalid();
                        // The payload is built by hand. Only token is wrapped in quotes, while
                        // userID, gameid, Channelid and Regionalid are appended bare and reach
                        // Unity as raw JSON values. For example, UID 123, token abc, gameid 5,
                        // Channelid 9 and Regionalid 2 give
                        // {"userID":123,"token":"abc","gameid":5,"Channelid":9,"Regionalid":2}.
                        StringBuilder sb = new StringBuilder();
                        sb.append("{");
                        sb.append("\"userID\":").append(UID);
                        sb.append(",\"token\":").append("\"" + Token + "\"");

                        sb.append(",\"gameid\":").append(gameid);
                        sb.append(",\"Channelid\":").append(Channelid);

                        sb.append(",\"Regionalid\":").append(Regionalid);
                        sb.append("}");
                        String jsonStr = sb.toString();

                        Log.e(ContentValues.TAG, "登陆成功====1111===== :" + " userID=" + UID + " gameid=" + gameid + " Channelid=" + Channelid + " Regionalid=" + Regionalid);

                        // Unity is told of the login before the SDK's age-check view is opened;
                        // that check's result arrives in CKUnionSDKAgelgameCallBack.
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnLoginSuc", jsonStr);

                        //登陆后弹出防沉迷界面
                    	CKUnionSDK.getInstance().CKUnionSDKUserAgelView();
                        
                        break;
                    // Failure, cancel and timeout all send the same OnLoginFail with an empty
                    // message, so Unity receives no distinction between them; the SDK message is
                    // only logged.
                    case CKUnionCallbackCode.CODE_LOGIN_FAIL:
                        Log.e(ContentValues.TAG, "登陆失败=666666====:" + msg);
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnLoginFail", "");
                        break;
                    case CKUnionCallbackCode.CODE_LOGIN_CANCEL:
                        Log.e(ContentValues.TAG, "登陆取消:" + msg);
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnLoginFail", "");
                        break;
                    case CKUnionCallbackCode.CODE_LOGIN_TIMEOUT:
                        Log.e(ContentValues.TAG, "登陆超时:" + msg);
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnLoginFail", "");
                        break;
                    default:
                        break;
                }
            }

            //CKUnionSDKPayCallBack
            public void CKUnionSDKPayCallBack(int code, String msg) {
                switch (code) {
                    case CKUnionCallbackCode.CODE_PAY_SUCCESS:
                        Log.e(ContentValues.TAG, "支付成功:" + msg);
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnPaySuc", "");
                        break;
                    // Failure and cancel are only logged; Unity gets no pay message for them.
                    case CKUnionCallbackCode.CODE_PAY_FAIL:
                        Log.e(ContentValues.TAG, "支付失败:" + msg);
                        break;
                    case CKUnionCallbackCode.CODE_PAY_CANCEL:
                        Log.e(ContentValues.TAG, "支付取消:" + msg);
                        break;
                    default:
                        break;
                }
            }

            //CKUnionSDKLogoutCallBack
            public void CKUnionSDKLogoutCallBack(int code, String msg) {
                switch (code) {
                    case CKUnionCallbackCode.CODE_LOGOUT_SUCCESS:
                        Log.e(ContentValues.TAG, "退出账户成功:" + msg);
                        UnityPlayer.UnitySendMessage("(SuperSYSDK_callback)","OnLogout", "");
                        break;
                    case CKUnionCallbackCode.CODE_LOGOUT_FAIL:
                        Log.e(ContentValues.TAG, "退出账户失败:" + msg);
                        break;
                    default:
                        break;
                }
            }

            //CKUnionSDKExitgameCallBack
            public void CKUnionSDKExitgameCallBack(int code, String result) {
                switch (code) {
                    case CKUnionCallbackCode.CODE_EXIT_SUCCESS:
                        Log.e(ContentValues.TAG, "退出游戏成功:" + result);
                        // Ends the process directly, rather than finishing the activity, once the
                        // SDK's exit flow reports success.
                        System.exit(0);
                        break;
                    case CKUnionCallbackCode.CODE_EXIT_FAIL:
                        Log.e(ContentValues.TAG, "退出游戏失败:" + result);
                        break;
                    default:
                        break;
                }
            }

            //防沉迷验证

            @Override
            public void CKUnionSDKAgelgameCallBack(int code, String msg) {
                // Each age-check result is only logged; nothing is sent to Unity from here.
                switch (code){
                    case 1001:
                        Log.e(ContentValues.TAG,"防沉迷：已成年");
                        //玩家已成年
                        break;
                    case 1002:
                        Log.e(ContentValues.TAG,"防沉迷：未成年"+msg);
                        //玩家未成年
                        break;
                    case 1003:
                        Log.e(ContentValues.TAG,"防沉迷：状态未知"+msg);
                        //状态未知
                        break;
                    default:break;

                }
            }

        });
    	CKUnionSDK.getInstance().CKUnionSDKInit(activity);
        
    }
    
    @Override  
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in the lifecycle overrides below, the SDK is called before the superclass.
        CKUnionSDKInterface.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);  
    } 
    
    
    @Override public void onPause()
    {
    	CKUnionSDKInterface.getInstance().onPause();
        super.onPause();
        // Unity is paused last, after the SDK and the activity have handled the pause.
        mUnityPlayer.pause();
    }
    
    @Override
    protected void onStart() {
    	CKUnionSDKInterface.getInstance().onStart();
		super.onStart();
	}

    @Override public void onResume()
    {
    	CKUnionSDKInterface.getInstance().onResume();
        super.onResume();
        // Unity resumes only after the SDK and the activity's own onResume.
        mUnityPlayer.resume();
    }
    
    
    @Override
    public void onNewIntent(Intent intent) {
    	CKUnionSDKInterface.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    
    @Override
    public void onStop() {
    	CKUnionSDKInterface.getInstance().onStop();
        super.onStop();
    }
    
    @Override public void onDestroy ()
    {
    	CKUnionSDKInterface.getInstance().onDestroy();
        // Unity quits before super.onDestroy runs, while the activity it was created with is still
        // alive.
        mUnityPlayer.quit();
        super.onDestroy();
    }
    
    @Override
    public void onRestart() {
    	CKUnionSDKInterface.getInstance().onRestart();
        super.onRestart();
       
    }
    
    @Override public void onBackPressed() {
    	CKUnionSDKInterface.getInstance().onBackPressed();
        super.onBackPressed();
        
    }

    protected void onSaveInstanceState(Bundle outState) {
    	CKUnionSDKInterface.getInstance().onSaveInstanceState(outState);
       super.onSaveInstanceState(outState);
   }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
    	CKUnionSDKInterface.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
        // The new configuration reaches Unity last, after the SDK and the superclass.
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        // Focus changes go only to the superclass and Unity; the SDK is not told.
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events, which carry repeated keys or a character string, are injected
        // into Unity directly. All other key events take the normal dispatch path, which reaches
        // onKeyDown and onKeyUp below and from there Unity.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return this.mUnityPlayer.injectEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        CKUnionSDKInterface.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("UnionSDKLog.ccc", "onRequestPermissionsResult");

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this class's own request (code 1, the single storage permission) is answered here,
        // once it brought results (an interrupted request brings none); the SDK's requests were
        // handed on above. A denial asks again straight away, unless the user chose never to be
        // asked again, so the SDK is set up only once storage is granted.
        if (requestCode != 1 || grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            PlatformInit("");
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * Key and motion events that reach the activity are all handed to Unity, and Unity's return
     * value decides whether each one counts as handled.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
    @Override public boolean onKeyDown(int keyCode, KeyEvent event)		{ return mUnityPlayer.injectEvent(event); }
    @Override public boolean onTouchEvent(MotionEvent event)			{ return mUnityPlayer.injectEvent(event); }
    @Override public boolean onGenericMotionEvent(MotionEvent event)	{ return mUnityPlayer.injectEvent(event); }
}
