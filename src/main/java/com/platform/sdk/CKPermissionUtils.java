/*
 * Asks for runtime permissions and keeps asking until every one is granted, or else closes the
 * app. ckpermissionutils stores the permission list and callback in static fields, then either
 * requests them or reports success at once. The host must pass the system result into
 * onRequestPermissionss, which counts denials through CheckPermissions; CheckPermissions itself
 * fires the stored callback on a full grant. Denials lead to one of two dialogs: one asks again
 * directly, the other opens app settings and sets a flag so the list is requested again when the
 * user returns. All state is static, so only the latest request flow is tracked.
 */
package com.platform.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

public class CKPermissionUtils {
	/**
	 * Every requestPermissions call here uses this code, and onRequestPermissionss ignores results
	 * that carry any other code.
	 */
	public final static int REQUEST_CODE_ASK_CALL_PHONE = 2101;
	public static int permissionCheck;
	public static boolean misRequirePermission = false;
	public static String checkedPermission;
	public static String[] requestedPermissions = null;
	/**
	 * CheckPermissions calls this when a later result grants everything, so ckpermissionutils must
	 * run before any permission result arrives.
	 */
	public static CKPermissionCallbackListener initcallback = null;

	/**
	 * Results arrive in one of two ways: onComplete(0, "") right away when nothing is missing or
	 * the OS is below M, or later through onRequestPermissionss. The context must be an Activity,
	 * because it is cast for the request.
	 */
	public static void ckpermissionutils(Context context, String[] permissions, CKPermissionCallbackListener callbackListener) {
		initcallback = callbackListener;
		requestedPermissions = permissions;

		// After this loop checkedPermission holds the first entry of permissions not yet granted, or
		// the last entry when all are granted. With an empty array it keeps whatever value it had before.
		for (String n : permissions) {
			checkedPermission = n;
			if (ContextCompat.checkSelfPermission(context, n) != PackageManager.PERMISSION_GRANTED) {
				break;
			}
		}

		//检查是否有权限
		permissionCheck = ContextCompat.checkSelfPermission(context, checkedPermission);

		// Below Android M permissions are granted at install, so success is reported without
		// asking.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//申请权限
			if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
				// The whole array is requested, including entries already granted, so grantResults
				// later lines up with permissions index by index.
				ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE_ASK_CALL_PHONE);
			} else {
				callbackListener.onComplete(0, "");
			}
		} else {
			callbackListener.onComplete(0, "");
		}
	}

	/**
	 * Example: permissions {READ_PHONE_STATE, SEND_SMS} with grantResults {0, -1} gives
	 * nopermission 1 and needPermissions {SEND_SMS}. If SEND_SMS also has no rationale to show,
	 * the settings dialog opens instead of the retry dialog.
	 */
	public static void onRequestPermissionss(int requestCode, String[] permissions, int[] grantResults, final Context contexts) {

		switch (requestCode) {
		case REQUEST_CODE_ASK_CALL_PHONE:
			int nopermission = CheckPermissions(grantResults, contexts);
			Log.i("CKSDKLog",String.valueOf(nopermission)+"....");
			if (nopermission > 0) {
				final String[] needPermissions = new String[nopermission];
				int number = 0;
				boolean mNoLongerAskPermission = false;
				// Denied entries are copied in order. The loop stops at the first one whose
				// rationale check is false, because such a permission can only be enabled from
				// settings; the retry array is not used on that path.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						needPermissions[number++] = permissions[i];
						boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale((Activity)contexts, permissions[i]);
						if (!shouldShowRequestPermissionRationale) {
							mNoLongerAskPermission = true;
							break;
						}
					}
				}

				if (mNoLongerAskPermission) {
					showPermissionsAlert(contexts);
				}
				else {
					// Yes asks again only for the denied permissions, which loops back into this
					// method. No finishes the activity and ends the process.
					AlertDialog.Builder alert = new AlertDialog.Builder(contexts);
					alert.setMessage("很抱歉，需要允许所有权限才能正常进行游戏")
						 .setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ConfirmPermission(needPermissions, contexts);
							}
						}).setNegativeButton("否", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (!((Activity)contexts).isFinishing()) {
									((Activity)contexts).finish();
								}
								System.exit(0);
							}
						});
					AlertDialog dialog = alert.create();
					// A tap outside the dialog does not dismiss it, so the flow only continues
					// through a button.
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				}
			}

			break;
		}
	}

	/*************检查权限，判断用户权限是否完全同意*******************/
	private static int CheckPermissions(int[] result, Context contexts) {
		// Counts denied results, e.g. {0, -1, -1} gives 2. Zero triggers the success callback as a
		// side effect, unless the request was interrupted and no results came back.
		int x = 0;
		for (int i = 0; i < result.length; i++) {
			if (result[i] != PackageManager.PERMISSION_GRANTED) {
				x++;
			}
		}

		if (x == 0 && result.length > 0) {
			initcallback.onComplete(0, "");
		}

		return x;
	}

	/**
	 * Shown when the system will no longer show the prompt. Yes leads to the app's settings page,
	 * and No finishes the activity and exits.
	 */
	private static void showPermissionsAlert(final Context contes) {
		android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(contes);
		alert.setMessage("很抱歉，需要允许所有权限才能正常进行游戏")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//跳转到应用详情系统界面，让用户手动开启权限。
						startAppSettings(contes);
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!((Activity)contes).isFinishing()) {
							((Activity)contes).finish();
						}
						System.exit(0);
					}
				});
		android.app.AlertDialog dialog = alert.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	private static void startAppSettings(Context context) {
		// PlatformSDK reads this flag in onRestart to request requestedPermissions again once the
		// user returns from settings.
		misRequirePermission = true;
		// The package: URI built from the context's package name selects this app's details page.
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", context.getPackageName(), null);
		intent.setData(uri);
		context.startActivity(intent);
	}


	/**
	 * It reuses the same request code, so the result comes back into onRequestPermissionss. It is
	 * called from the retry dialog and from PlatformSDK.onRestart.
	 */
	public static void ConfirmPermission(final String[] permissions, final Context context) {
		ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE_ASK_CALL_PHONE);
	}

	/**
	 * The shown callers only ever pass code 0 with an empty message.
	 */
	public interface CKPermissionCallbackListener {
		public void onComplete(int code, String msg);
	}
}
