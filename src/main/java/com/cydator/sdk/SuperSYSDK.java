/*
 * Bridges the game and the union SDK. init stores the game's listener and registers one union
 * listener that turns every union result into the game's callbacks and codes. Login, logout, role
 * reports, pay and exit go to CKUnionSDK, and lifecycle calls go to CKUnionSDKInterface. The only
 * state is the listener, the activity, and the id of the last logged-in user, which lets a login
 * under a different id be reported as an account switch.
 */
package com.cydator.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ck.sdk.CKEntity;
import com.ck.sdk.CKPayGoods;
import com.ck.sdk.CKUnionCallbackCode;
import com.ck.sdk.CKUnionSDKInterface;
import com.ck.sdk.CKUnionSDKListener;
import com.ck.sdk.Interface.CKUnionSDK;
import com.ck.sdk.RoleInfo;

/**
 * The game's SDK front: hands each call on to the union SDK and each union result back to the
 * game's listener with the codes the game reads.
 */
public class SuperSYSDK {

    private static SuperSYSDK instance;
    private SuperSYInitListener listener;
    /**
     * Id of the current union user; it is null before the first login and after a successful
     * logout.
     */
    private String userID;
    private Activity activity;

    public static SuperSYSDK getInstance() {
        if (instance == null) {
            instance = new SuperSYSDK();
        }
        return instance;
    }

    public void init(Activity activity, SuperSYInitListener initListener) {
        this.activity = activity;
        listener = initListener;
        // Clearing the id makes the first login after init a plain login, never a switch.
        userID = null;
        CKUnionSDK.getInstance().CKUnionSDKListener(new CKUnionSDKListener() {
            public void CKUnionSDKInitCallBack(int state, String msg) {
                listener.onInitResult(state, msg);
            }

            public void CKUnionSDKLoginCallBack(int state, String msg, CKEntity user) {
                // Any non-success state reaches the game as code 5, with no user or token.
                if (state != CKUnionCallbackCode.CODE_LOGIN_SUCCESS) {
                    listener.onLoginResult(5, null, null);
                    return;
                }
                String previous = userID;
                userID = user.getUser_id();
                // If user "a" was logged in and "b" now logs in, the game gets onSwitchAccount. A
                // first login, or a repeat login as "a", gets onLoginResult with code 4.
                if (previous != null && !previous.equals(userID)) {
                    listener.onSwitchAccount(userID, user.getAccount_token());
                } else {
                    listener.onLoginResult(4, userID, user.getAccount_token());
                }
                // Called after every successful login, whether it was reported as a login or as a
                // switch.
                CKUnionSDK.getInstance().CKUnionSDKUserAgelView();
            }

            public void CKUnionSDKPayCallBack(int state, String msg) {
                // Union success maps to 10, failure to 11, cancel to 33, and any other state to
                // 34.
                listener.onPayResult(state == CKUnionCallbackCode.CODE_PAY_SUCCESS ? 10 : state == CKUnionCallbackCode.CODE_PAY_FAIL ? 11 : state == CKUnionCallbackCode.CODE_PAY_CANCEL ? 33 : 34, msg);
            }

            public void CKUnionSDKLogoutCallBack(int state, String msg) {
                // Only a successful logout clears the id and tells the game; other states are
                // dropped.
                if (state == CKUnionCallbackCode.CODE_LOGOUT_SUCCESS) {
                    userID = null;
                    listener.onLogout();
                }
            }

            public void CKUnionSDKExitgameCallBack(int state, String msg) {
                // On a confirmed exit, the activity passed to init is finished and the process
                // exits with status 0. Other states do nothing.
                if (state == CKUnionCallbackCode.CODE_EXIT_SUCCESS) {
                    activity.finish();
                    System.exit(0);
                }
            }

            public void CKUnionSDKAgelgameCallBack(int state, String msg) {
            }
        });
        // The init result comes back through CKUnionSDKInitCallBack, whose state reaches the game
        // unchanged.
        CKUnionSDK.getInstance().CKUnionSDKInit(activity);
    }

    public void login(Activity activity) {
        CKUnionSDK.getInstance().CKUnionSDKShowLoginView();
    }

    public void logout() {
        CKUnionSDK.getInstance().CKUnionSDKLogout();
    }

    public void submitExtraData(UserExtraData data) {
        RoleInfo role = new RoleInfo();
        role.setSendtype(String.valueOf(data.dataType));
        role.setRoleid(data.roleID);
        role.setRolename(data.roleName);
        role.setRolelevel(data.roleLevel);
        role.setServerid(String.valueOf(data.serverID));
        role.setServername(data.serverName);
        role.setViplevel(data.vip);
        role.setRoleCreateTime(String.valueOf(data.roleCreateTime));
        role.setRoleLevelMTime(String.valueOf(data.roleLevelUpTime));
        // The money count is sent in the role's extension field, as decimal text.
        role.setExtension(String.valueOf(data.moneyNum));
        CKUnionSDK.getInstance().CKUnionSDKRoleInfo(role);
    }

    /** The union SDK pays only for a reported role, so the pay's role is reported first. */
    public void pay(Activity activity, PayParams params) {
        RoleInfo role = new RoleInfo();
        role.setRoleid(params.roleId);
        role.setRolename(params.roleName);
        role.setRolelevel(String.valueOf(params.roleLevel));
        role.setServerid(params.serverId);
        role.setServername(params.serverName);
        role.setViplevel(params.vip);
        CKUnionSDK.getInstance().CKUnionSDKRoleInfo(role);

        // Price, coin count and buy count go out as decimal text. The order id and channel goods
        // id are left unset.
        CKPayGoods goods = new CKPayGoods();
        goods.setGoodsid(params.productId);
        goods.setGoodsName(params.productName);
        goods.setGoodsDesc(params.productDesc);
        goods.setPrice(String.valueOf(params.price));
        goods.setCoinNum(String.valueOf(params.coinNum));
        goods.setBuyNum(String.valueOf(params.buyNum));
        // Currency and rate are the same fixed values for every purchase, whatever the game
        // passes.
        goods.setCurrency("元宝");
        goods.setRate("10");
        goods.setExtension(params.extension);
        CKUnionSDK.getInstance().CKUnionSDKPay(goods);
    }

    public void exitSDK(SuperSYExitListener exitListener) {
        // When the union SDK shows its own exit, the game's exit listener is not called; the
        // outcome arrives through CKUnionSDKExitgameCallBack.
        if (CKUnionSDK.getInstance().CKUnionSDKIsCKExitGame()) {
            CKUnionSDK.getInstance().CKUnionSDKShowExitgame();
        } else {
            exitListener.onGameExit();
        }
    }

    /**
     * Each lifecycle method below only forwards its arguments to the union SDK interface
     * singleton.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        CKUnionSDKInterface.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onBackPressed() {
        CKUnionSDKInterface.getInstance().onBackPressed();
    }

    public void onStart() {
        CKUnionSDKInterface.getInstance().onStart();
    }

    public void onPause() {
        CKUnionSDKInterface.getInstance().onPause();
    }

    public void onResume() {
        CKUnionSDKInterface.getInstance().onResume();
    }

    public void onStop() {
        CKUnionSDKInterface.getInstance().onStop();
    }

    public void onDestroy() {
        CKUnionSDKInterface.getInstance().onDestroy();
    }

    public void onRestart() {
        CKUnionSDKInterface.getInstance().onRestart();
    }

    public void onNewIntent(Intent intent) {
        CKUnionSDKInterface.getInstance().onNewIntent(intent);
    }

    public void onConfigurationChanged(Configuration configuration) {
        CKUnionSDKInterface.getInstance().onConfigurationChanged(configuration);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        CKUnionSDKInterface.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
