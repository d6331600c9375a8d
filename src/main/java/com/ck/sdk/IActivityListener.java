/*
 * Activity lifecycle hooks. CKUnionSDKInterface forwards the game Activity's matching events here
 * after setActivityCallback is called.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface IActivityListener {
	
	void onActivityResult(int requestCode, int resultCode, Intent data);
	void onNewIntent(Intent intent);
	void onStart();
	void onResume();
	void onPause();
	void onStop();
	void onDestroy();
	void onRestart();
	void onBackPressed();
	void onSaveInstanceState(Bundle outState);
	void onConfigurationChanged(Configuration newConfig);
	void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
