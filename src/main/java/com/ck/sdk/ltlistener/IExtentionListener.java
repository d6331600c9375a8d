/*
 * Callback with one oncomplete method taking an int result and two strings.
 */
package com.ck.sdk.ltlistener;

public interface IExtentionListener {
    public void oncomplete(int nRet, String msg, String contents);
}
