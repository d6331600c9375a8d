/*
 * Shows and hides one "Loading..." progress dialog through a process-wide singleton. Both start
 * and stop post their work to the main looper, so messages posted in order from one thread run in
 * that order. A start followed by a stop therefore shows and then dismisses. stopProgressDialog
 * dismisses only the most recently created dialog.
 */
package com.ck.sdk.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * 等待窗口
 */
public class CKProgressDialogUtil {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static CKProgressDialogUtil sInstance;
    private ProgressDialog myProgressDialog;
    private Context myContext;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private CKProgressDialogUtil() {
    }

    public static CKProgressDialogUtil getInstance() {
        if (sInstance == null) {
            synchronized (CKProgressDialogUtil.class) {
                if (sInstance == null) {
                    sInstance = new CKProgressDialogUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs on the main thread. The dialog is created once for each context, so a new activity
     * gets its own dialog.
     */
    public void startProgressDialog(final  Context context) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (myProgressDialog == null || myContext != context) {
                    myContext = context;
                    myProgressDialog = new ProgressDialog(context);
                    myProgressDialog.setMessage("Loading...");
                }
                myProgressDialog.show();
            }
        });
    }


    public void stopProgressDialog() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A stop before any start finds null and does nothing.
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
            }
        });
    }

}
