/*
 * Fragment version of the two-option bottom sheet. withTexts stores the texts. onAttach takes the
 * host activity as the click listener when it implements one. onCreateDialog builds the sheet from
 * those fields, so withTexts must be called before the dialog is created.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class MoreSelectDialogFragment extends DialogFragment {

	private String title, message;
	private View.OnClickListener clickListener;

	public MoreSelectDialogFragment withTexts(String title, String message) {
		this.title = title;
		this.message = message;
		return this;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An activity that is not a click listener leaves both options without handlers.
		if (activity != null && activity instanceof View.OnClickListener) {
			clickListener = (View.OnClickListener) activity;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = new Dialog(getActivity(), R.style.BtmDialogStyle);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContentView(createContentView());
		dialog.getWindow().setLayout(
			ViewGroup.LayoutParams.MATCH_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return dialog;
	}

	private View createContentView() {

		final View view = View.inflate(getActivity(), R.layout.df_more_select, null);
		final TextView titleView = (TextView) view.findViewById(R.id.moreSelect_txt_first);
		final TextView messageView = (TextView) view.findViewById(R.id.moreSelect_txt_second);

		titleView.setText(title);
		messageView.setText(message);

		// Option clicks go straight to the activity and do not close the sheet. Only cancel
		// dismisses the fragment.
		if (clickListener != null) {
			titleView.setOnClickListener(clickListener);
			messageView.setOnClickListener(clickListener);
		}

		final View cancelView = view.findViewById(R.id.moreSelect_txt_cancel);
		cancelView.setOnClickListener(new MoreSelectFragmentCancelListener(this));

		return view;
	}
}
