/*
 * Checks that the keyboard's handler turns messages 0, 1 and 2 into the show, hide and
 * editor-change callbacks, in the order they were sent, and that editor arg1 becomes
 * currentEditor.
 */
package com.unionpay.tsmservice.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeyboardHandlerTest {

    @Test
    public void messagesReachShowHideAndEditorListeners() {
        final List<String> seen = new ArrayList<String>();
        UPSaftyKeyboard keyboard = new UPSaftyKeyboard();
        keyboard.onShowListener = () -> seen.add("show");
        keyboard.onHideListener = () -> seen.add("hide");
        keyboard.onEditorChangeListener = editor -> seen.add("editor " + editor);

        keyboard.handler.sendEmptyMessage(0);
        keyboard.handler.sendEmptyMessage(1);
        keyboard.handler.sendMessage(keyboard.handler.obtainMessage(2, 3, 0));
        // No case handles what 9, so it adds nothing to seen.
        keyboard.handler.sendEmptyMessage(9);
        // The handler runs on the main looper, so nothing reaches the listeners until the looper
        // is idled here.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[show, hide, editor 3]", seen.toString());
        assertEquals(3, keyboard.currentEditor);
    }
}
