/*
 * Refilters the search screen's contacts on each text change, passing the whole text upper-cased
 * so filterContacts can compare without regard to case; the before and after hooks do nothing.
 */
package com.selrelor.redmond.activity.contacts;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

    final SearchContactsActivity activity;

    SearchTextWatcher(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int startIndex, int before, int count) {
        final String target = s.toString().toUpperCase();
        activity.filterContacts(target);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int startIndex, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

}
