package com.cydator.sdk;

/** Results the game receives from the SDK: init 1/2, login 4/5, pay 10/11/33/34. */
public interface SuperSYInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, String userID, String token);

    /**
     * Called instead of onLoginResult when a login succeeds for a different user than the last
     * one.
     */
    void onSwitchAccount(String userID, String token);

    void onLogout();

    void onPayResult(int code, String msg);
}
