/*
 * Keeps one shared loading dialog behind static calls: init makes the Builder and its dialog on
 * first use, each call sets a step and shows it, and loadingDismiss closes it and drops the
 * Builder so the next call builds a fresh dialog with the then-current activity. success instead
 * shows a floating panel that hides itself after 5000 ms.
 */
package com.valnetec.sdk.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.valnetec.sdk.core.CCSystem;
import com.valnetec.sdk.ui.CCActivity;

public class CCDialogUtil {
	public static CCSuspensionDialog suspensionDialog;

	private static CCDialog.Builder builder;

	public static final int EMPTY_ACTIVITY_CREATED = 0;
	
	public static Handler handler;

	private static void init(Context context) {
		// A null context falls back to the game activity; the context is only used when no Builder
		// exists yet.
		if (builder == null) {
			if (context == null) {
				context = CCSystem.getInstance().getGameActivity();
			}
			builder = new CCDialog.Builder(context);
			builder.create(context);
		}
	}

	public static void loading(String loadingMsg) {
		init(CCActivity.getCurrent());
		builder.setStep(CCDialog.Builder.STEP_LOADING, "", "", loadingMsg, "");
		builder.show();
	}

	public static void loadingPay(String loadingMsg) {
		init(CCSystem.getInstance().getGameActivity());
		builder.setStep(CCDialog.Builder.STEP_LOADING, "", "", loadingMsg, "");
		builder.show();
	}

	public static void loading(String loadingMsg1, String loadingMsg2) {
		init(CCActivity.getCurrent());
		builder.setStep(CCDialog.Builder.STEP_LOADING, "", "", loadingMsg1, loadingMsg2);
		builder.show();
	}

	public static void loading(String loadingMsg1, String loadingMsg2,
			String btnText, final CCDialogCallback btnCb) {
		init(CCActivity.getCurrent());
		// The listener is set after setStep but still applies, since the dialog's button reads it
		// at click time.
		builder.setStep(CCDialog.Builder.STEP_LOADING, btnText, "",loadingMsg1, loadingMsg2);
		builder.setClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (btnCb != null) {
					btnCb.onCallback();
				}
			}
		});
		builder.show();
	}
	
	public static void loadingDismiss() {
		if (builder != null) {
			builder.close();
		}
		builder = null;
	}
	
	public static void success(String loadingMsg1, String loadingMsg2){
		suspensionDialog = new CCSuspensionDialog(CCSystem.getInstance().getGameActivity()).setStep(CCDialog.Builder.STEP_SUCCESS, "", "",loadingMsg1, loadingMsg2)
				.show();
		suspensionDialog.timerClose(5000);
	}
	
	public static void info(String loadingMsg1, String btnText){
		init(CCActivity.getCurrent());
		builder.setStep(CCDialog.Builder.STEP_SUCCESS, btnText, loadingMsg1, "", "");
		builder.show();
	}
	
	public interface CCDialogCallback {
		void onCallback();
	}
	
	
}
