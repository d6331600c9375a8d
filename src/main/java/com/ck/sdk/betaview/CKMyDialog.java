package com.ck.sdk.betaview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class CKMyDialog {

    private static Handler handler = new Handler(Looper.getMainLooper());
    private static AlertDialog dialog = null;
    private static Context dialogContext = null;
    private static Object synObj = new Object();

    public static void showMessage(final Context act, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    if (dialog == null || dialogContext != act) {
                        // The dialog is cached for the context that built it; a later message from
                        // that context replaces the shown text, and another context (a new
                        // activity) gets its own dialog. Pressing "是" only dismisses it.
                        dialogContext = act;
                        dialog = new AlertDialog.Builder(act).setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButton("是", null).show();
                    } else {
                        dialog.setMessage(msg);
                        dialog.show();
                    }
                }
            }
        });
    }
}
