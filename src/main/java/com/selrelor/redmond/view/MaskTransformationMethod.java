/*
 * Replaces the text a view displays with a MaskedCharSequence over the source, so every character
 * shows as the same mask symbol.
 */
package com.selrelor.redmond.view;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class MaskTransformationMethod extends PasswordTransformationMethod {

    final CodeView codeView;

    MaskTransformationMethod(CodeView codeView) {
        this.codeView = codeView;
    }

    @Override
    public CharSequence getTransformation(CharSequence source, View view) {
        return new MaskedCharSequence(this, source);
    }
}
