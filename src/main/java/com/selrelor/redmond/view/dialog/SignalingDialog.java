/*
 * Bottom sheet with video, phone and cancel options for a given contact. A click on any option
 * only closes the sheet. Back presses and outside touches close it too.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Contact;

public class SignalingDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private Contact contact;

	public SignalingDialog(Context context, Contact contact) {
		super(context, R.style.BtmDialogStyle);
		this.context = context;
		this.contact = contact;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		setContentView(createContentView());
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * All three options share this dialog as their click listener.
	 */
	private View createContentView() {
		final View view = View.inflate(getContext(), R.layout.dialog_signaling, null);
		view.findViewById(R.id.signaling_txt_video).setOnClickListener(this);
		view.findViewById(R.id.signaling_txt_phone).setOnClickListener(this);
		view.findViewById(R.id.signaling_txt_cancel).setOnClickListener(this);
		return view;
	}


	@Override
	public void onClick(View v) {

		int viewId = v.getId();

		dismiss();
	}
}
