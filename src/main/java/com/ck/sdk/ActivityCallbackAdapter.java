/*
 * Supplies empty bodies for every IActivityListener callback, so a listener that extends this
 * class overrides only the lifecycle, intent, permission and result events it handles. Each method
 * here returns at once and keeps no state.
 */
package com.ck.sdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** An IActivityListener that ignores every event; channels override the ones they need. */
public class ActivityCallbackAdapter implements IActivityListener {
	public void onActivityResult(int requestCode, int resultCode, Intent data) {}
	public void onNewIntent(Intent intent) {}
	public void onStart() {}
	public void onResume() {}
	public void onPause() {}
	public void onStop() {}
	public void onDestroy() {}
	public void onRestart() {}
	public void onBackPressed() {}
	public void onSaveInstanceState(Bundle outState) {}
	public void onConfigurationChanged(Configuration newConfig) {}
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {}
}
