/*
 * Network task for downloads that streams the response body to the save path carried in the
 * request's extra data. It returns the helper's integer result as UTF-8 text instead of the body.
 */
package com.valnetec.sdkmodel.http;

import android.os.Handler;

import com.valnetec.android.http.CCHttpRequest;
import com.valnetec.android.http.CCNetworkTask;
import com.valnetec.android.http.ICCHttpEngineInterface;
import com.valnetec.android.http.ICCHttpResponseHandler;
import com.valnetec.sdkmodel.util.CCDownLoadUtils;

import java.io.IOException;

import org.apache.http.HttpEntity;

public class CCDownloadNetTask extends CCNetworkTask {

	public CCDownloadNetTask(CCHttpRequest request, Handler handler,
			ICCHttpResponseHandler response, ICCHttpEngineInterface engine) {
		super(request, handler, response, engine);
	}

	@Override
	protected byte[] getEntityData(HttpEntity entity) throws IOException {
		int result = -1;
		// A missing entity, or a declared length of 24 bytes or less, skips the write and yields
		// "-1"; an unknown length, reported as -1, is skipped too.
		if (entity != null && entity.getContentLength() > 24) {
			result = CCDownLoadUtils.downFile(entity.getContent(), mRequest.getExtData());
		}
		
		return String.valueOf(result).getBytes("UTF-8");
	}

	
}
