/*
 * Places an order for the Alipay pay type. It then hands the reply's pay_info to Alipay's PayTask
 * on a new thread and posts the returned resultStatus to the callback on the main thread.
 */
package com.valnetec.sdk.pay.channel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.valnetec.sdk.pay.core.CCPayListManager;

import org.json.JSONException;
import org.json.JSONObject;

/** 支付宝支付 */
public class CCAli {
	/**
	 * This context is cast to Activity when the PayTask is built, so callers must pass an
	 * Activity.
	 */
	private Context mContext;

	public CCAli(Context context) {
		mContext = context;
	}

	/** 下单后调起支付宝，支付宝的结果码回到主线程 */
	public void ccAli_Pay(final CCAliCallback callback) {
		CCChannelOrder.make(CCPayListManager.getInstance().getAlipay(), new CCChannelOrder() {
			@Override
			void onOrder(JSONObject data) throws JSONException {
				final String payInfo = data.getString("pay_info");
				final Handler handler = new Handler(Looper.getMainLooper());
				// 支付宝的支付调用会阻塞，放在子线程
				new Thread(new Runnable() {
					@Override
					public void run() {
						// When the result map has no resultStatus, status is null and the callback
						// receives the text "null".
						final String status = new PayTask((Activity) mContext).payV2(payInfo, true).get("resultStatus");
						handler.post(new Runnable() {
							@Override
							public void run() {
								callback.onAliCallback(String.valueOf(status));
							}
						});
					}
				}).start();
			}
		});
	}
}
