/*
 * Download callback: scode is 0 or the HTTP failure status, and status is the download task's
 * result, or -1 on failure.
 */
package com.valnetec.sdkmodel.http;

public interface CCSDKDownloadResponseHandler {

	public void onCallBack(int scode, int status);
}
