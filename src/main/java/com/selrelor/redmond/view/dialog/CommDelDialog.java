/*
 * Bottom sheet with one caller-labelled action and a cancel option. The layout's first option is
 * hidden, the second shows the given text and runs the caller's listener, and the third dismisses.
 * Back presses and touches outside also close the sheet.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class CommDelDialog extends Dialog {
	public CommDelDialog(final Context context, final String text, final View.OnClickListener cliskListener) {
		super(context, R.style.BtmDialogStyle);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(createContentView(text, cliskListener));
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	private View createContentView(final String text, View.OnClickListener listener) {
		final View view = View.inflate(getContext(), R.layout.dialog_comm_del, null);
		view.findViewById(R.id.commDel_txt_select1).setVisibility(View.GONE); // first option is hidden
		final TextView delText = (TextView) view.findViewById(R.id.commDel_txt_select2);
		delText.setText(text);
		// With a null listener the action has no click handler. The action click never dismisses
		// the sheet, so only cancel, back or an outside touch closes it unless the listener does.
		if (listener != null) {
			delText.setOnClickListener(listener);
		}
		final View cancelView = view.findViewById(R.id.commDel_txt_select3);
		cancelView.setOnClickListener(new CommDelDismissListener(this));
		return view;
	}
}
