/*
 * Shows the registration agreement. init finds the TextView named "license" and fills it with
 * CCLicense.license rendered through Html.fromHtml. One instance is created lazily and reused.
 */
package com.valnetec.sdk.ui.page;

import android.text.Html;
import android.widget.TextView;

import com.valnetec.sdk.ui.CCPage;
import com.valnetec.sdk.util.CCLicense;

public class CCPageRegistAgreement extends CCPage
{
	private static CCPageRegistAgreement mInstance = null;

	public static CCPageRegistAgreement getInstance()
	{
		if (mInstance == null )
		{
			mInstance = new CCPageRegistAgreement();
		}
		return mInstance;
	}

	private TextView view;

	@Override
	public void init() {
		super.init();
		view = (TextView) mContentView.findViewById(mContext.getResources().getIdentifier("license", "id", mContext.getPackageName()));
		String lic = CCLicense.license;
		view.setText(Html.fromHtml(lic.toString()));
	}
}
