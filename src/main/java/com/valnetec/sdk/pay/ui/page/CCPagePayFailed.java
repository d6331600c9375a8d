/*
 * Shows the payment-failure screen with a message given through setParam, a tappable support line
 * that opens the dialer, and a close button. init shows whatever _msg holds at that moment, so
 * setParam has to run before init for a new message to appear. The close button reports a failure
 * carrying the message, while the title-bar close reports a cancel. Going back clears the order id
 * on the shared pay info.
 */
package com.valnetec.sdk.pay.ui.page;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.pay.core.CCPayManager;
import com.valnetec.sdk.pay.util.CCPayResult;
import com.valnetec.sdk.ui.CCActivity;
import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLog;
import com.valnetec.sdk.util.CCUtil;

/**
 * 支付失败 界面
 */
public class CCPagePayFailed extends CCPage {

	private final String TAG = "CCPagePayFailed  ";

	/**
	 * 单例实例
	 */
	private static CCPagePayFailed mInstance = null;

	/**
	 * Starts empty and is replaced in setParam by the bundle's "msg". That value is null if the
	 * bundle has no such key.
	 */
	private String _msg = "";

	private TextView m_failText;

	private Button btn = null;

	public static CCPagePayFailed getInstance() {
		if (mInstance == null) {
			mInstance = new CCPagePayFailed();
		}

		return mInstance;
	}

	@Override
	public void init() {
		super.init();

		// With no originating page, the title bar is switched to its close-only type.
		if (getFromName().equals("no_from")) {
			mTitle.setType("only_close");
		}

		CCAnalyse.onEvent("PF", null, false);
		
		TextView m_text = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("support_num_tv", "id",
						mContext.getPackageName()));
		SpannableStringBuilder style = new SpannableStringBuilder("有问题请联系客服010-55501234");
		// Both spans cover characters 8 to 20, the text after the eight-character prefix. That
		// makes the dialable part colored and underlined like a link.
		style.setSpan(new ForegroundColorSpan(0xFF0F5CBD), 8, 20,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		style.setSpan(new UnderlineSpan(), 8, 20,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		m_text.setText(style);
		
		m_failText = (TextView) mContentView.findViewById(mContext
				.getResources().getIdentifier("cc_pay_fail_text", "id",
						mContext.getPackageName()));
		m_failText.setText(_msg);

		btn = (Button) mContentView.findViewById(mContext.getResources()
				.getIdentifier("close_payfailed", "id",
						mContext.getPackageName()));

		setButtonListener("close_payfailed");
		
		m_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CCAnalyse.onEvent("PFP",null,false);
				// ACTION_DIAL only opens the dialer with the number filled in. It does not place
				// the call, so no call permission is needed.
				Uri uri = Uri.parse("tel:01055501234");
				Intent intent = new Intent(Intent.ACTION_DIAL ,uri);
				CCActivity.getCurrent().startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		String id = CCUtil.getWidgetName(mContext, v.getId());
		if (id.equals("close_payfailed")) {
			// The failure callback runs even when no activity is current. Only the event and the
			// finish depend on that check.
			if (CCActivity.getCurrent() != null) {

				CCAnalyse.onEvent("PFC", null, false);

				CCActivity.getCurrent().finish();
			}

			CCPayResult.payCallbackFail(_msg);
		}
	}

	@Override
	protected void onBack() {

		super.onBack();

		CCAnalyse.onEvent("PFR", null, false);

		// The order id is cleared so the order is not carried over when the user goes back to pay
		// again.
		CCPayManager.getInstance().getPayInfo().setOrderId("");
	}

	@Override
	protected void onClose() {

		CCAnalyse.onEvent("PFC", null, false);

		if (CCActivity.getCurrent() != null) {
			CCActivity.getCurrent().finish();
		}

		CCPayResult.payCallbackCancel();
	}

	@Override
	protected void setParam(Bundle data) {
		super.setParam(data);

		_msg = data.getString("msg");
		CCLog.d(TAG + _msg);
	}
}
