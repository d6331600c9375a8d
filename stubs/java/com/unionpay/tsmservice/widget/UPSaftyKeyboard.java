/*
 * Stand-in for the UnionPay payment plug-in's secure keyboard (the vendor SDK is not available
 * here): only the members that UPSaftyKeyboard$1 uses, with its Handler built on that callback.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;

public class UPSaftyKeyboard {

    public interface OnShowListener { void onShow(); }

    public interface OnHideListener { void onHide(); }

    public interface OnEditorChangeListener { void onEditorChanged(int editor); }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;

    /** The keyboard's message handler: 0 show, 1 hide, 2 editor change (arg1). */
    public final Handler handler = new Handler(Looper.getMainLooper(), new UPSaftyKeyboard$1(this));

    /** Where the real keyboard tidies up after hiding; the stand-in has nothing to tidy. */
    void onKeyboardHidden() {
    }
}
