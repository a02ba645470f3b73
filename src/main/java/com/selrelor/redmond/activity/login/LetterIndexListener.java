/*
 * Connects the alphabet index of SelectPlaceActivity to its place list. While a letter is touched,
 * that letter appears in an overlay and the list jumps to its first entry; on release, the overlay
 * is hidden.
 */
package com.selrelor.redmond.activity.login;

import android.view.View;

import com.selrelor.redmond.view.LetterIndexView;

class LetterIndexListener implements LetterIndexView.OnLetterChangeListener {
    final SelectPlaceActivity activity;

    LetterIndexListener(SelectPlaceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLetterChanged(String letter) {
        activity.letterText.setVisibility(View.VISIBLE);
        activity.letterText.setText(letter);
        // Letters missing from the adapter's letterPositions show the overlay but leave the list
        // where it is.
        if (activity.adapter.letterPositions.containsKey(letter)) {
            activity.placeList.setSelection(activity.adapter.letterPositions.get(letter));
        }
    }

    @Override
    public void onLetterReleased() {
        activity.letterText.setVisibility(View.GONE);
    }
}
