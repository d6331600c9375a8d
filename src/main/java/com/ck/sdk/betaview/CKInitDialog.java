/*
 * Shows a blocking alert whose OK button ends the app. Callers can be on any thread, because each
 * call is posted to the main looper before any view work. The dialog and the activity that owns it
 * are static and shared. A new dialog is built only when none exists or the activity differs. It
 * cannot be cancelled, so the only way out is the button, which finishes the activity and exits
 * the process.
 */
package com.ck.sdk.betaview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

public class CKInitDialog {
    /**
     * Bound to the main looper so the dialog is always built and shown on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    static AlertDialog dialog = null;
    static Activity dialogActivity = null;
    /**
     * Lock guarding the shared dialog and dialogActivity fields across posted runnables.
     */
    static Object synObj = new Object();

    public static void showMessage(final Activity act, final String msg) {
        handler.post(new Runnable() {
            public void run() {
                synchronized (synObj) {
                    // Only the first call from an activity builds its dialog, so any later msg
                    // from it is ignored and its dialog is just shown again with its original text.
                    if (dialog == null || dialogActivity != act) {
                        dialogActivity = act;
                        dialog = new AlertDialog.Builder(act).setTitle("提示")
                                .setMessage(msg).setCancelable(false)
                                .setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // Returning true consumes the search key. Other keys get
                                        // default handling, and because the dialog is not
                                        // cancelable, back does not dismiss it.
                                        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                                            return true;
                                        }
                                        return false;
                                    }
                                })
                                .setPositiveButton(
                                        "确定",
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                act.finish();
                                                // System.exit(0) ends the whole process, not just
                                                // the activity that act.finish() closed.
                                                System.exit(0);
                                            }
                                        }).show();
                    } else {
                        // Re-shows the cached dialog unchanged, without replacing its message.
                        dialog.show();
                    }
                }
            }
        });
    }
}
