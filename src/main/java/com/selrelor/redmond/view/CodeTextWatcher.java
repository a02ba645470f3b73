/*
 * Copies characters typed into CodeView's input into its digits array and digitViews, and calls
 * onCodeChanged after each update. A one-character text fills slot 0. A two-character text puts
 * its second character in the first empty slot and resets the input to digits[0]. A text at least
 * codeLength long is split across all slots.
 */
package com.selrelor.redmond.view;

import android.text.Editable;
import android.text.TextWatcher;

class CodeTextWatcher implements TextWatcher {

    final CodeView codeView;

    CodeTextWatcher(CodeView codeView) {
        this.codeView = codeView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null)
            return;

        String str = s.toString();

        if (str.length() == 1) {
            // 数字
            codeView.digits[0] = str;
            codeView.onCodeChanged();
        } else if (str.length() == 2) {
            // 有变化,进行处理
            str = str.substring(1);
            // 缓存处理
            for (int vi = 0; vi < codeView.digits.length; vi++) {
                // The first null slot counts as the next free position, so digits fill from left
                // to right; if no slot is null, the character is dropped.
                if (codeView.digits[vi] == null) {
                    // 更新到界面
                    codeView.digits[vi] = str;
                    codeView.digitViews[vi].setText(str);
                    // 调用回调
                    codeView.onCodeChanged();
                    break;
                }
            }

            // 接收到两个值,则进行清理
            codeView.input.removeTextChangedListener(this);

            // The listener was detached just above so that this setText does not re-enter
            // onTextChanged; it is reattached once the cursor is moved to the end.
            codeView.input.setText(codeView.digits[0]);
            // 设置光标的位置
            codeView.input.setSelection(codeView.input.length());

            codeView.input.addTextChangedListener(this);

            return;
        } else if (str.length() >= codeView.codeLength) {

            // 拆开分别显示在digitViews上
            for (int vi = 0; vi < codeView.codeLength; vi++) {
                String digit = str.substring(vi, vi + 1);
                codeView.digits[vi] = digit;
                codeView.digitViews[vi].setText(digit);
            }

            codeView.onCodeChanged();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
