/*
 * Orders the WeChat pay type and opens the reply's pay_url with an ACTION_VIEW intent, after
 * flagging CCActivity that a WAP payment is pending. queryResult later asks the server for the
 * current order's result. The static timer always holds the Timer of the latest query.
 */
package com.valnetec.sdk.pay.channel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.valnetec.sdk.pay.core.CCPayListManager;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.entity.CCPayConstant;
import com.valnetec.sdk.pay.model.CCPayModel;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.widget.CCDialogUtil;
import com.valnetec.sdkmodel.http.CCISDKHttpCallBackHandler;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 微信 wap 支付：在浏览器中打开支付页，回到 CCActivity 时查询结果 */
public class CCWeChat {
	/** 查询结果的定时器，收到结果或网络错误时取消 */
	public static Timer timer;
	private Activity mActivity;

	public CCWeChat(Activity activity) {
		mActivity = activity;
	}

	public void ccWeChat_Pay() {
		CCChannelOrder.make(CCPayListManager.getInstance().getWeiChatPay(), new CCChannelOrder() {
			@Override
			void onOrder(JSONObject data) throws JSONException {
				// The flag is set before leaving the app, so CCActivity knows to query the result
				// when it is shown again.
				CCActivity.setWX_WAP(true);
				mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getString("pay_url"))));
			}
		});
	}

	/** 在定时器线程上查询当前订单的支付结果 */
	public static void queryResult(final CCWXCallback callback) {
		CCDialogUtil.loading("查询支付结果...");
		// The order id is read once, as CCChannelOrder recorded it when the order succeeded.
		final String orderId = CCPayManager.getInstance().getPayInfo()._orderid;
		timer = new Timer();
		// A delay of 0 runs the query once, straight away, on the Timer's own thread rather than
		// the caller's.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				CCPayModel.queryWXPayResult(orderId, new CCISDKHttpCallBackHandler() {
					@Override
					public void onCallBack(String result) {
						try {
							JSONObject json = new JSONObject(result);
							// A missing error_info arrives as an empty string.
							callback.onWXCallback(json.getString("result"), json.optString("error_info"));
						} catch (JSONException e) {
							// A reply that is not JSON or has no "result" is reported as a failure
							// with the data-error text.
							callback.onWXCallback(CCPayConstant.PAY_RESULT_CODE_FAIL, CCPayConstant.PAY_ERR_DATA);
						}
					}
				});
			}
		}, 0);
	}
}
