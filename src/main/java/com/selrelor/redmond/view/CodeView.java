/*
 * Collects a six-digit code shown in six cells. A transparent, cursorless number EditText
 * stretched over the cells takes the keyboard input, and CodeTextWatcher splits it into the digits
 * array. A delete from a hardware key (DeleteKeyListener) or from the soft keyboard (CodeInput's
 * DeleteKeyInputConnection) ends in deleteLastDigit. The digits array is the shared state, and
 * each change is followed by onCodeChanged, which redraws the cells from it.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排数字格，上面盖一个透明输入框接收键盘输入。输入由 CodeTextWatcher 分到各格，
 * 删除键由 DeleteKeyListener / DeleteKeyInputConnection 交给 deleteLastDigit。
 */
public class CodeView extends FrameLayout {

    final int codeLength = 6;
    /**
     * 每格的数字，空格为 null
     */
    final String[] digits = new String[codeLength];
    final TextView[] digitViews = new TextView[codeLength];
    final EditText input;

    public CodeView(Context context) {
        this(context, null);
    }

    public CodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < codeLength; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextSize(22);
            cell.setTextColor(0xFF333333);
            // Width 0 with weight 1 splits the row evenly among the six 48dp-tall cells, with 4dp
            // on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, (int) (48 * density), 1);
            lp.leftMargin = lp.rightMargin = (int) (4 * density);
            cells.addView(cell, lp);
            digitViews[i] = cell;
        }
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        DeleteKeyListener deleteKeyListener = new DeleteKeyListener(this);
        input = new CodeInput(context, deleteKeyListener);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setCursorVisible(false);
        // Colour 0 is fully transparent, so only the cells show what was typed while the EditText
        // still takes focus and input.
        input.setBackgroundColor(0);
        input.setTextColor(0);
        input.setOnKeyListener(deleteKeyListener);
        input.addTextChangedListener(new CodeTextWatcher(this));
        addView(input, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs once with all digits null, so the first cell starts selected.
        onCodeChanged();
    }

    /**
     * 刷新各格：写出数字，并把下一个要填的格标为 selected
     */
    void onCodeChanged() {
        // Ends as the index of the first empty cell, or -1 when all six are filled, in which case
        // no cell is selected. With the first two cells filled, index 2 is selected.
        int next = -1;
        for (int i = 0; i < codeLength; i++) {
            digitViews[i].setText(digits[i] == null ? "" : digits[i]);
            if (next < 0 && digits[i] == null) {
                next = i;
            }
        }
        for (int i = 0; i < codeLength; i++) {
            digitViews[i].setSelected(i == next);
        }
    }

    /**
     * 删掉最后一个已填的数字；第一格清空时输入框也清空
     */
    void deleteLastDigit() {
        // Scans from the end so only the last filled cell is cleared; when nothing is filled, only
        // the redraw runs.
        for (int i = codeLength - 1; i >= 0; i--) {
            if (digits[i] != null) {
                digits[i] = null;
                if (i == 0) {
                    // Keeps the invariant that the input mirrors digits[0].
                    input.getText().clear();
                }
                break;
            }
        }
        onCodeChanged();
    }

    /**
     * 硬键盘的删除键
     */
    static class DeleteKeyListener implements View.OnKeyListener {
        final CodeView codeView;

        DeleteKeyListener(CodeView codeView) {
            this.codeView = codeView;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the press is handled and consumed, so one key stroke deletes one digit rather
            // than two with its release.
            if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                codeView.deleteLastDigit();
                return true;
            }
            return false;
        }
    }

    /**
     * 软键盘的删除经 DeleteKeyInputConnection 转成按键
     */
    static class CodeInput extends EditText {
        private final DeleteKeyListener deleteKeyListener;

        CodeInput(Context context, DeleteKeyListener deleteKeyListener) {
            super(context);
            this.deleteKeyListener = deleteKeyListener;
        }

        @Override
        public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
            // Wraps the platform connection so soft-keyboard deletes reach the same listener as
            // hardware ones.
            return new DeleteKeyInputConnection(deleteKeyListener, super.onCreateInputConnection(outAttrs), true);
        }
    }
}
