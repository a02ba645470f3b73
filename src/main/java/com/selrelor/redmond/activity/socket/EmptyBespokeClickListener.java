/*
 * Click listener for the Add action on the empty bespoke screen; it keeps the activity reference
 * but its onClick does nothing.
 */
package com.selrelor.redmond.activity.socket;

import android.view.View;

class EmptyBespokeClickListener implements View.OnClickListener
{
	final EmptyBespokeActivity activity;

	EmptyBespokeClickListener(EmptyBespokeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
	}
}
