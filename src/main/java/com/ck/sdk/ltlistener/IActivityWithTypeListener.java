/*
 * Callback with one oncomplete method taking an int result and a message.
 */
package com.ck.sdk.ltlistener;

public interface IActivityWithTypeListener {
    public void oncomplete(int nRet, String message);
}
