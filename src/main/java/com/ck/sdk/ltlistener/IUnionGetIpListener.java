/*
 * Callback with one oncomplete method taking an int result and three strings.
 */
package com.ck.sdk.ltlistener;

public interface IUnionGetIpListener {
    void oncomplete(int nRet, String sCallbackflag, String sMsg, String laiyuan);

}
