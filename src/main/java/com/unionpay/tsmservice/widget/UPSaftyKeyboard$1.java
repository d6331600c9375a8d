package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

final class UPSaftyKeyboard$1 implements Handler.Callback {
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboard$1(UPSaftyKeyboard keyboard) {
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
