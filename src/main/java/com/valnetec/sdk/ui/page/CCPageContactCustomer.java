/*
 * Customer-contact page: init sends an analytics event and writes CCSdk.getVersion into
 * tv_version, while clicks and parameters go straight to CCPage.
 */
package com.valnetec.sdk.ui.page;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnetec.sdk.CCSdk;
import com.valnetec.sdk.api.CCAnalyse;
import com.valnetec.sdk.ui.CCPage;

/**
 * 作用描述：联系客服
 */
public class CCPageContactCustomer extends CCPage {
	private static CCPageContactCustomer mInstance;

	public static CCPageContactCustomer getInstance() {
		if (mInstance == null) {
			mInstance = new CCPageContactCustomer();
		}
		return mInstance;
	}

	public void init() {
		super.init();
		CCAnalyse.onEvent("ULCSDIS", null, false);
		// The layout must contain tv_version; if it lacks that view, setText throws.
		TextView view = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("tv_version", "id", mContext.getPackageName()));
		view.setText(CCSdk.getVersion());
	}

	public void onClick(View v) {
		super.onClick(v);
	}

	protected void setParam(Bundle param) {
		super.setParam(param);
	}
}
