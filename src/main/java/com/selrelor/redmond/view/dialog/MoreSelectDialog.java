/*
 * Bottom sheet offering up to three options plus cancel. The constructor fills the first option
 * and shows or hides the second. All three option clicks go through onClick, which closes the
 * sheet and hands the clicked view to the caller's listener. Cancel only closes the sheet.
 * setThirdText reveals the third option after construction.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class MoreSelectDialog extends Dialog implements View.OnClickListener {

	private final TextView titleView;
	private final TextView subtitleView;
	private final TextView thirdView;
	private View.OnClickListener clickListener;

	public MoreSelectDialog(Context context,
	                        String title,
	                        String subtitle,
	                        View.OnClickListener listener) {

		super(context, R.style.BtmDialogStyle);
		clickListener = listener;
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		final View view = View.inflate(getContext(), R.layout.df_more_select, null);
		titleView = (TextView) view.findViewById(R.id.moreSelect_txt_first);
		subtitleView = (TextView) view.findViewById(R.id.moreSelect_txt_second);
		thirdView = (TextView) view.findViewById(R.id.moreSelect_txt_third);

		titleView.setText(title);
		// A null subtitle hides the second option together with its divider.
		if (subtitle == null) {
			subtitleView.setVisibility(View.GONE);
			view.findViewById(R.id.moreSelect_view).setVisibility(View.GONE);
		} else {
			subtitleView.setText(subtitle);
		}

		titleView.setOnClickListener(this);
		subtitleView.setOnClickListener(this);
		thirdView.setOnClickListener(this);

		final View cancelView = view.findViewById(R.id.moreSelect_txt_cancel);
		cancelView.setOnClickListener(new MoreSelectCancelListener(this));

		setContentView(view);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public TextView getTitleView() {
		return titleView;
	}

	public TextView getSubtitleView() {
		return subtitleView;
	}

	/**
	 * The sheet is dismissed before the callback runs. The callback receives the clicked view, so
	 * the caller can tell the options apart by view id.
	 */
	@Override public void onClick(View v) {
		dismiss();
		if (clickListener != null) {
			clickListener.onClick(v);
		}
	}

	/**
	 * Also shows the third option's divider. findViewById on the dialog finds it because
	 * setContentView already ran in the constructor.
	 */
	public void setThirdText(final String text) {
		thirdView.setText(text);
		thirdView.setVisibility(View.VISIBLE);
		findViewById(R.id.moreSelect_view_2).setVisibility(View.VISIBLE);
	}
}
