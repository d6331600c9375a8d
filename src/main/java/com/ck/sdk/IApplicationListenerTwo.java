/*
 * Second proxy set. onProxyCreate receives the Application, and there is no terminate hook.
 */
package com.ck.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

public interface IApplicationListenerTwo {

	void onProxyAttachBaseContext(Context base);

	void onProxyCreate(Application mApplication);

	void onProxyConfigurationChanged(Configuration newConfig);
}
