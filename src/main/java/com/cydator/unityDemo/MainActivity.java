/*
 * Bridges a Unity player activity to SuperSYSDK. It initializes the SDK on creation and keeps the
 * isInit and isLogin flags in step with the SDK listener. It reports init, login, logout and pay
 * outcomes to one Unity game object as string messages, with JSON where there is data. The public
 * methods login, logout, submitExtraData, pay and exit turn JSON strings into SDK calls: login is
 * gated on isInit and pay on isLogin. The overrides from onActivityResult onward pass each
 * activity event to the SDK before the superclass runs, except onBackPressed, which never reaches
 * super.
 */
package com.cydator.unityDemo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.cydator.sdk.PayParams;
import com.cydator.sdk.SuperSYExitListener;
import com.cydator.sdk.SuperSYInitListener;
import com.cydator.sdk.SuperSYSDK;
import com.cydator.sdk.UserExtraData;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Set true on account switch and on login code 4, and false on login code 5, onLogout and
     * logout(); it stops repeat logins and blocks pay until a login has succeeded.
     */
    private boolean isLogin = false;
    /**
     * Set only when init reports code 1 and never cleared, so a failed init leaves login() logging
     * instead of calling the SDK.
     */
    private boolean isInit = false;
    /**
     * These are method names that UnitySendMessage invokes by name on the callback object, so
     * renaming one means renaming the matching Unity-side method.
     */
    public static final String CALLBACK_INIT = "OnInitSuc";
    public static final String CALLBACK_LOGIN = "OnLoginSuc";
    public static final String CALLBACK_LOGOUT = "OnLogout";
    public static final String CALLBACK_PAY = "OnPaySuc";

    /**
     * UnitySendMessage finds the receiver by this exact name, parentheses included, and every
     * callback goes to this one object.
     */
    public static final String CALLBACK_GAMEOBJECT_NAME = "(SuperSYSDK_callback)";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSDK();
    }

    private void initSDK() {
        SuperSYSDK.getInstance().init(this, new SuperSYInitListener() {
            // An account switch is reported through the same login callback as a normal login,
            // with isSwitchAccount set to true.
            @Override
            public void onSwitchAccount(String userID, String token) {
                isLogin = true;
                sendLoginResult(userID, token, true, true);
            }

            @Override
            public void onPayResult(int code, String msg) {
                Log.d("SuperSYSDK", "pay result. code:" + code + ";msg:" + msg);
                // Maps SDK pay codes to small codes for Unity: 10→1, 11→2, 33→3, 34→4, and
                // anything else to −1. For example, code 33 sends {"payCode":3}.
                int payCode;
                switch (code) {
                    case 10:
                        Log.d("SuperSYSDK", "支付成功");
                        payCode = 1;
                        break;
                    case 11:
                        Log.d("SuperSYSDK", "支付失败");
                        payCode = 2;
                        break;
                    case 33:
                        Log.d("SuperSYSDK", "支付取消");
                        payCode = 3;
                        break;
                    case 34:
                        Log.d("SuperSYSDK", "未知错误");
                        payCode = 4;
                        break;
                    default:
                        payCode = -1;
                        break;
                }
                JSONObject json = new JSONObject();
                // put with a literal key and an int does not fail in practice; the callback is
                // sent regardless of this catch.
                try {
                    json.put("payCode", payCode);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                sendCallback(CALLBACK_PAY, json.toString());
            }

            @Override
            public void onLogout() {
                isLogin = false;
                // The null payload reaches Unity as an empty string through sendCallback.
                MainActivity.this.sendCallback(CALLBACK_LOGOUT, null);
            }

            @Override
            public void onLoginResult(int code, String userID, String token) {
                // Only code 4 notifies Unity. Code 5 just clears the flag and logs, and any other
                // code changes nothing and sends nothing.
                switch (code) {
                    case 4:
                        isLogin = true;
                        sendLoginResult(userID, token, false, true);
                        break;
                    case 5:
                        isLogin = false;
                        Log.d("SuperSYSDK", "登录失败");
                        break;
                }

            }

            @Override
            public void onInitResult(int code, String msg) {
                Log.d("SuperSYSDK", "init result.code:" + code + ";msg:" + msg);
                // Code 1 marks init and sends OnInitSuc with an empty payload. Code 2 and other
                // codes only leave isInit false.
                switch (code) {
                    case 1:
                        isInit = true;
                        MainActivity.this.sendCallback(CALLBACK_INIT, null);
                        break;
                    case 2:
                        Log.d("SuperSYSDK", "初始化失败");
                        break;
                }
            }
        });
    }

    /**
     * Sends {"isSuc","isSwitchAccount","userID","token"} to OnLoginSuc. JSONObject.put with a null
     * value removes the key, so a null userID or token is simply absent from the JSON.
     */
    public void sendLoginResult(String userID, String token, boolean isSwitchAccount, boolean isSuc) {
        JSONObject json = new JSONObject();
        try {
            json.put("isSuc", isSuc);
            json.put("isSwitchAccount", isSwitchAccount);
            json.put("userID", userID);
            json.put("token", token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        sendCallback(CALLBACK_LOGIN, json.toString());
    }

    //实用安卓的日志打印
    public void nativeLog(String msg) {
        Log.d("SuperSYSDK_LOG_UNITY", msg);
    }

    //调用该方法 实现登录
    public void login() {
        // Already logged in returns silently, and not initialized only logs. Otherwise the SDK
        // login starts, and its outcome arrives in onLoginResult.
        if (isLogin) {
            return;
        } else if (!isInit) {
            Log.d("SuperSYSDK", "未初始化");
        } else {
            SuperSYSDK.getInstance().login(MainActivity.this);
        }
    }

    //调用该方法 退出账号
    public void logout() {
        // The flag is cleared before the SDK call, so a second logout() does nothing. Unity is
        // told only through the listener's onLogout.
        if (isLogin) {
            isLogin = false;
            SuperSYSDK.getInstance().logout();
        }
    }

    //调用该方法 上报角色数据
    public void submitExtraData(String jsonStr) {
        // All ten keys must be present and convertible. Any getX failure, or input that is not
        // JSON, skips the submit and only logs. roleLevel and vip are read with getString, which
        // also accepts numbers.
        UserExtraData data = new UserExtraData();
        try {
            JSONObject json = new JSONObject(jsonStr);
            data.setDataType(json.getInt("dataType"));
            data.setRoleID(json.getString("roleID"));
            data.setRoleName(json.getString("roleName"));
            data.setRoleLevel(json.getString("roleLevel"));
            data.setServerID(json.getInt("serverID"));
            data.setServerName(json.getString("serverName"));
            data.setMoneyNum(json.getInt("moneyNum"));
            data.setRoleCreateTime(json.getLong("roleCreateTime"));
            data.setRoleLevelUpTime(json.getLong("roleLevelUpTime"));
            data.setVip(json.getString("vip"));
            SuperSYSDK.getInstance().submitExtraData(data);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("SuperSYSDK", "上报数据参数异常");
        }
    }

    //调用退出SDK接口（游戏主界面点击退出游戏按钮调用）
    public void exit() {
        // The confirmation dialog appears only if the SDK calls onGameExit.
        SuperSYSDK.getInstance().exitSDK(new SuperSYExitListener() {
            @Override
            public void onGameExit() {
                AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
                builder.setTitle("退出确认");
                builder.setMessage("主公，现在还早，要不要再玩一会？");
                // Cancelable means back or tapping outside closes the dialog, the same as the
                // positive button.
                builder.setCancelable(true);
                builder.setPositiveButton("好吧", new DialogInterface.OnClickListener() {
                            // Empty handler: the dialog closes and the game keeps running.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        }
                );

                builder.setNeutralButton("一会再玩", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // finish() closes the activity, then System.exit(0) ends the whole
                        // process.
                        finish();
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });
    }

    //调用该方法 开启支付
    public void pay(String str) {
        // Without login this only logs. A started payment reports back through onPayResult, not
        // here.
        if (!isLogin) {
            Log.d("SuperSYSDK", "尚未登录");
        } else {
            Log.d("SuperSYSDK", str.toString());
            PayParams params = new PayParams();
            // All thirteen keys are required. Here roleLevel is read as int, unlike
            // submitExtraData. A bad value stops the SDK pay call and only logs.
            try {
                JSONObject json = new JSONObject(str);
                params.setBuyNum(json.getInt("buyNum"));//商品数量
                params.setCoinNum(json.getInt("coinNum"));//角色虚拟币
                params.setPrice(json.getInt("price"));//商品价格
                params.setProductId(json.getString("productId"));//商品ID
                params.setProductName(json.getString("productName"));//商品名称
                params.setProductDesc(json.getString("productDesc"));//商品描述
                params.setRoleId(json.getString("roleId"));//角色ID
                params.setRoleName(json.getString("roleName"));//角色名称
                params.setRoleLevel(json.getInt("roleLevel"));//角色等级
                params.setServerId(json.getString("serverId"));//服务器ID
                params.setServerName(json.getString("serverName"));//服务器名称
                params.setVip(json.getString("vip"));//角色VIP等级
                params.setExtension(json.getString("extension"));//透传参数
                SuperSYSDK.getInstance().pay(MainActivity.this, params);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("SuperSYSDK", "支付参数异常");
            }
        }
    }

    //调用该方法 进行Unity与sdk的通讯
    public void sendCallback(String methodName, String str) {
        // Null becomes "" so Unity always receives a string argument.
        UnityPlayer.UnitySendMessage(CALLBACK_GAMEOBJECT_NAME, methodName, str == null ? "" : str);
    }

    //展示tip
    public void tip(final String tip) {
        // A Toast needs the UI thread, so posting it here lets tip be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(MainActivity.this, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The SDK sees activity results before the Unity player does.
        SuperSYSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    //主activity相关的回调方法
    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not handle back by default here.
        SuperSYSDK.getInstance().onBackPressed();
    }

    @Override
    public void onStart() {
        SuperSYSDK.getInstance().onStart();
        super.onStart();
    }

    @Override
    public void onPause() {
        SuperSYSDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        SuperSYSDK.getInstance().onResume();
        super.onResume();
    }

    @Override
    public void onNewIntent(Intent intent) {
        SuperSYSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }

    @Override
    public void onStop() {
        SuperSYSDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        SuperSYSDK.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        SuperSYSDK.getInstance().onRestart();
        super.onRestart();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        SuperSYSDK.getInstance().onConfigurationChanged(configuration);
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SuperSYSDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
