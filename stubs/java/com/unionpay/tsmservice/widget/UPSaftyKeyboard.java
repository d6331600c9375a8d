/*
 * Stand-in for the UnionPay payment plug-in's secure keyboard (the vendor SDK is not available
 * here): its listeners and the Handler that passes show, hide and editor-change messages to them.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class UPSaftyKeyboard {

    public interface OnShowListener { void onShow(); }

    public interface OnHideListener { void onHide(); }

    public interface OnEditorChangeListener { void onEditorChanged(int editor); }

    OnShowListener onShowListener;
    OnHideListener onHideListener;
    OnEditorChangeListener onEditorChangeListener;
    int currentEditor;

    /** The keyboard's message handler: 0 show, 1 hide, 2 editor change (arg1). */
    public final Handler handler = new Handler(Looper.getMainLooper(), new MessageCallback(this));

    /** Where the real keyboard tidies up after hiding; the stand-in has nothing to tidy. */
    void onKeyboardHidden() {
    }

    static final class MessageCallback implements Handler.Callback {
        final UPSaftyKeyboard keyboard;

        MessageCallback(UPSaftyKeyboard keyboard) {
            this.keyboard = keyboard;
        }

        @Override
        public final boolean handleMessage(Message msg) {
            boolean change = true;
            switch (msg.what) {
                case 0:
                    if (keyboard.onShowListener != null) {
                        keyboard.onShowListener.onShow();
                        break;
                    }
                    break;
                case 1:
                    if (keyboard.onHideListener != null) {
                        keyboard.onHideListener.onHide();
                    }
                    // Runs even with no hide listener, so the keyboard's own hide handling never
                    // depends on a listener.
                    keyboard.onKeyboardHidden();
                    break;
                case 2:
                    if (keyboard.onEditorChangeListener != null) {
                        // currentEditor is updated only when a change listener is set; without one, a
                        // what=2 message leaves the stored editor index as it was.
                        keyboard.currentEditor = msg.arg1;
                        keyboard.onEditorChangeListener.onEditorChanged(keyboard.currentEditor);
                        break;
                    }
                    break;
                default:
                    // Returning false for unknown codes lets the Handler fall through to its own
                    // handleMessage; codes 0, 1 and 2 are consumed.
                    change = false;
                    break;
            }
            return change;
        }
    }
}
