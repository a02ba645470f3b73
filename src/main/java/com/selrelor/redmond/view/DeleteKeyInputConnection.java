/*
 * Wraps an input connection so that a backspace removes CodeView's last digit. A delete of one
 * character before the cursor becomes DEL key events, and a DEL key-down goes to
 * codeView.deleteLastDigit instead of the wrapped connection.
 */
package com.selrelor.redmond.view;

import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class DeleteKeyInputConnection extends InputConnectionWrapper {

    final CodeView.DeleteKeyListener deleteListener;

    DeleteKeyInputConnection(CodeView.DeleteKeyListener deleteListener, InputConnection target, boolean mutable) {
        super(target, mutable);
        this.deleteListener = deleteListener;
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // deleteSurroundingText(1, 0) is treated as a backspace key press
        if (beforeLength == 1 && afterLength == 0) {
            // Both events pass through the sendKeyEvent override below. The down event returns
            // true, so the up event is also sent, and its result from the wrapped connection is
            // returned.
            return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                    && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        }

        return super.deleteSurroundingText(beforeLength, afterLength);
    }

    @Override
    public boolean sendKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
            deleteListener.codeView.deleteLastDigit();
            return true;
        }

        return super.sendKeyEvent(event);
    }
}
