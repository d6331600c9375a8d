/*
 * Connects the CKUnionSDK framework to the CCSdk account and payment library. initSDK reads appid
 * and ChannelID, starts the permission flow and registers lifecycle hooks. The hooks forward
 * resume and pause to CCSdk, ask again for permissions after a return from settings, and route
 * permission results to CKPermissionUtils. CCSdk.init runs only once permissions succeed. Login,
 * pay and the age check turn CCSdk's JSON string results into CKUnionSDK callback codes. A single
 * lazily created instance holds the configuration and the activity.
 */
package com.platform.sdk;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.ck.sdk.ActivityCallbackAdapter;
import com.ck.sdk.CKEntity;
import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKUnionCallbackCode;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.RoleInfo;
import com.ck.sdk.SDKConfigData;
import com.valnetec.sdk.CCCallback;
import com.valnetec.sdk.CCSdk;
import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.pay.CCPay;
import com.valnetec.sdk.pay.CCPayCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {
    public String TAG = "CKSDKLog.coco";
    private static PlatformSDK instance;
    /**
     * Both permissions must be granted before CCSdk.init runs.
     */
    String[] permission = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.SEND_SMS};
    private String AppID;
    private Activity activity;
    private String ChannelID;
	RoleInfo roleinfo;
	CKEntity entity;

    private PlatformSDK() {
    }

    /**
     * The instance is created on the first call, and that same one is returned afterwards.
     */
    public static PlatformSDK getInstance() {
        if (instance == null) {
            instance = new PlatformSDK();
        }
        return instance;
    }

    /**
     * The login and logout overloads that take SDKConfigData call this too, so the stored values
     * follow the latest config passed in.
     */
    private void parseSDKParams(SDKConfigData data) {
        AppID = data.getString("appid");
        ChannelID = data.getString("ChannelID");
    }

    /**
     * The activity field is set first because the lifecycle hooks below use it rather than a
     * parameter.
     */
    public void initSDK(final Activity context, SDKConfigData data) {
        activity = context;
        parseSDKParams(data);
        initSDK(context);
        CKUnionSDK.getInstance().CKsetActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onResume() {
                CCSdk.onResume(activity);
            }

            @Override
            public void onPause() {
                CCSdk.onPause(activity);
            }

            @Override
            public void onRestart() {
				// The flag is set once the user has been sent to settings. onRestart fires on the
				// way back, and the renewed request's result returns through
				// onRequestPermissionsResult below.
				if(CKPermissionUtils.misRequirePermission){
					CKPermissionUtils.ConfirmPermission(CKPermissionUtils.requestedPermissions, activity);
				}
            }

            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                switch (requestCode) {
                    case CKPermissionUtils.REQUEST_CODE_ASK_CALL_PHONE:
                        CKPermissionUtils.onRequestPermissionss(requestCode, permissions, grantResults,activity);
                        break;
                }


            }
        });
    }

    public void login(Activity context, SDKConfigData data) {
        parseSDKParams(data);
        login(context);
    }

    public void logout(Activity context, SDKConfigData data) {
        parseSDKParams(data);
        logout(context);
    }

    public void initSDK(final Activity context) {

        // onComplete fires with code 0 only after every permission is granted, either at once or
        // after the dialogs. No failure is reported from here, because declining leads to the app
        // exiting.
        CKPermissionUtils.ckpermissionutils(context, permission, new CKPermissionUtils.CKPermissionCallbackListener() {
            @Override
            public void onComplete(int code, String msg) {
                if (code == 0) {
                    CCSdk.init(context, AppID, "000000", "");
                    Log.i(TAG, AppID + "..." + ChannelID);
                    CKUnionSDK.getInstance().CKUnionSDKInitCallBack(CKUnionCallbackCode.CODE_INIT_SUCCESS, "");
                }
            }
        });
    }

    public void login(Activity context) {
        Log.i(TAG, "loginaaa");
        // A state of "0" means success; the "coco" and "tkn" fields then become open_id and
        // account_token. Any other state reports CODE_LOGIN_FAIL with null data. A result that
        // cannot be parsed only prints a stack trace and sends no callback.
        CCSdk.login(context, new CCCallback() {
            @Override
            public void onCallback(String result) {
                Log.i(TAG, "login callback");
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("state").equals("0")) {
                        String usernameStr = jsonObject.getString("coco");
                        String tokenStr = jsonObject.getString("tkn");

                        //uid(username), token
                        JSONObject data = new JSONObject();
                        data.put("open_id", usernameStr);
                        data.put("account_token", tokenStr);
                        Log.i(TAG, "open_id=" + usernameStr);
                        CKUnionSDK.getInstance().CKUnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_SUCCESS, "", data);
                    } else {
                        CKUnionSDK.getInstance().CKUnionSDKLoginCallBack(CKUnionCallbackCode.CODE_LOGIN_FAIL, "", null);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * orderid and itemid are packed into a JSON string that CCPay.startPay receives along with
     * price, name and description. A cc_code of "0" maps to success, "-1" to cancel and any other
     * value to fail. An unparsable result sends no callback.
     */
    public void pay(final Activity context, final CKPayGoods data) {
        Log.i("log", "pay支付开始");

        final JSONObject json = new JSONObject();
        try {
            json.put("orderid", data.getOrderId());
            json.put("itemid", data.getGoodsid());
            //主线程支付请求
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //cc购支付
                    CCPay.startPay(context, data.getPrice(), data.getGoodsName(), data.getGoodsDesc(), json.toString(), new CCPayCallback() {
                        @Override
                        public void onPayCallback(String result) {
                            Log.d(TAG, result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                String payReault = jsonObject.getString("cc_code");
                                if (payReault.equals("0")) {
                                    CKUnionSDK.getInstance().CKUnionSDKPayCallBack(CKUnionCallbackCode.CODE_PAY_SUCCESS, "");
                                } else if (payReault.equals("-1")) {
                                    CKUnionSDK.getInstance().CKUnionSDKPayCallBack(CKUnionCallbackCode.CODE_PAY_CANCEL, "");
                                } else {
                                    CKUnionSDK.getInstance().CKUnionSDKPayCallBack(CKUnionCallbackCode.CODE_PAY_FAIL, "");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only success is reported; CCSdk is not contacted.
     */
    public void logout(Activity context) {
        CKUnionSDK.getInstance().CKUnionSDKLogoutCallBack(CKUnionCallbackCode.CODE_LOGOUT_SUCCESS, "");
    }

    public boolean isltexitgame() {
        return false;
    }

    public void exitgame(Activity context) {

    }

    public void showwindowmanager(Activity context, boolean isshow) {
    }

    public void accountcenter(Activity context) {
        Log.d(TAG, "调起用户中心");
    }

    /**
     * A null or empty adult flag on the logged-in user first triggers real-name certification, and
     * the flag is read again afterwards. A value of "1" reports 1001, and any other non-empty
     * value reports 1002. If the flag is still empty after certification, no callback is sent. A
     * logged-in user must exist, because its result is dereferenced directly.
     */
    public void setUserAgel() {
        if(CCSystem.getInstance().getLoginedUser().getAdult()==null||CCSystem.getInstance().getLoginedUser().getAdult().equals("")){

            CCSdk.realNameCert(new CCCallback() {
                @Override
                public void onCallback(String jsonString) {
                    Log.e("..result", "jsonString = " + jsonString);
                    if (CCSystem.getInstance().getLoginedUser().getAdult()!=null&&!CCSystem.getInstance().getLoginedUser().getAdult().equals("")){
                        if(CCSystem.getInstance().getLoginedUser().getAdult().equals("1")){
                            CKUnionSDK.getInstance().CKUnionSDKUserAgelCallBack(1001, "已成年");

                        }else {
                            CKUnionSDK.getInstance().CKUnionSDKUserAgelCallBack(1002, "未成年");
                        }

                    }

                }

            });
        }else {
            if(CCSystem.getInstance().getLoginedUser().getAdult().equals("1")){
                CKUnionSDK.getInstance().CKUnionSDKUserAgelCallBack(1001, "已成年");

            }else {
                CKUnionSDK.getInstance().CKUnionSDKUserAgelCallBack(1002, "未成年");
            }

        }




    }

    /**
     * The values are kept on the singleton and are not sent on to CCSdk here.
     */
    public void sendRoleInfo(RoleInfo roleInfo, CKEntity entity) {
        this.roleinfo = roleInfo;
        this.entity = entity;
    }
}
