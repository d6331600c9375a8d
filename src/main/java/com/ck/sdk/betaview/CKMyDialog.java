package com.ck.sdk.betaview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CKMyDialog {

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static AlertDialog dialog = null;
    private static Object synObj = new Object();

    public static void showMessage(final Context act, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (dialog == null) {
                        // The dialog is cached after the first call, so later messages are dropped
                        // and the first message is shown again. Pressing "是" only dismisses it.
                        dialog = new AlertDialog.Builder(act).setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButton("是", null).show();
                    } else {
                        dialog.show();
                    }
                }
            }
        });
    }
}
