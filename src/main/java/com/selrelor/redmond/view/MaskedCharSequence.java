/*
 * Read-only view of a source sequence. It keeps the source's length but returns the same mask
 * character at every index, so the text is displayed masked while the real characters stay in
 * source.
 */
package com.selrelor.redmond.view;

class MaskedCharSequence implements CharSequence {

    final MaskTransformationMethod maskTransformation;

    final CharSequence source;

    MaskedCharSequence(MaskTransformationMethod maskTransformation, CharSequence source) {
        this.maskTransformation = maskTransformation;
        this.source = source;
    }

    @Override
    public char charAt(int index) {
        return "●".charAt(0);
    }

    @Override
    public int length() {
        return source.length();
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        // Returns dots for the requested range.
        return new MaskedCharSequence(maskTransformation, source.subSequence(start, end));
    }
}
