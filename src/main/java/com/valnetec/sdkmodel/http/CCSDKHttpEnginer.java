/*
 * Entry points for SDK requests. Ordinary requests go to the shared HTTP engine, unless the device
 * reports no network; then the handler gets code 400 with an empty body at once. Downloads go
 * through CCDownloadQueue.
 */
package com.valnetec.sdkmodel.http;

import com.valnetec.android.http.CCHttpEngine;
import com.valnetec.android.http.CCHttpRequest;
import com.valnetec.sdkmodel.util.CCAppContext;
import com.valnetec.sdkmodel.util.CCDeviceMethod;

public final class CCSDKHttpEnginer
{

	public static void sendNetworkRequest(CCHttpRequest request, CCBaseSDKResponseHandler response)
	{
		String netType = CCDeviceMethod.getInstance(
			CCAppContext.getApplicationContext()).getType();
		if (!"none".equals(netType))
		{
			CCHttpEngine.getEngine().sendNetworkRequest(request, response);
		}
		else
		{
			response.onCallBack(400, "");
		}
	}

	public static void SendDownloadNetWorkRequest(final CCHttpRequest request,
			CCSDKDownloadResponseHandler response)
	{
		CCDownloadQueue.put(request, response);
	} 
}
