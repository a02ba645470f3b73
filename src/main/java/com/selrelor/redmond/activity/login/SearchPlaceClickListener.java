/*
 * Opens SearchPlaceActivity with the activity's loaded places and waits for its result under
 * request code 1000, doing nothing while the place list is still empty.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class SearchPlaceClickListener implements View.OnClickListener {
	
	final SelectPlaceActivity activity;
	
    SearchPlaceClickListener(SelectPlaceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        if (activity.places.size() == 0)
            return;
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("intent_beans", activity.places);
        Intent intent = new Intent(activity.context, SearchPlaceActivity.class);
        intent.putExtras(bundle);
        // SelectPlaceActivity.onActivityResult checks for 1000 and passes the chosen place on as
        // its own result.
        activity.startActivityForResult(intent, 1000);
	}

}
