/*
 * Callback with one oncomplete method taking an error code and a message.
 */
package com.ck.sdk.ltlistener;

public interface IUserAgelListener {
    public void oncomplete(int error_code, String msg);
}
