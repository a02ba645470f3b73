/*
 * Returns the tapped contact to the caller. position indexes the adapter's current filtered list,
 * and that Phone goes back under "intent_bean" with RESULT_OK before the search screen closes.
 */
package com.selrelor.redmond.activity.contacts;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

/**
 * Click a contact in searching result.
 */
class ContactClickListener implements AdapterView.OnItemClickListener {

    final SearchContactsActivity activity;

    ContactClickListener(SearchContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("intent_bean", (Parcelable) activity.adapter.getPhones().get(position));
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
