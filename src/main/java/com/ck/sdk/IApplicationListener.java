/*
 * Proxy created by CKApplication from meta-data and driven by its lifecycle methods.
 */
package com.ck.sdk;

import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListener {
	
	void onProxyAttachBaseContext(Context base);

	void onProxyCreate();

	void onProxyTerminate();

	void onProxyConfigurationChanged(Configuration newConfig);
}
