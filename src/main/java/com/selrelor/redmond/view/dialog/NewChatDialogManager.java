/*
 * Process-wide holder for the incoming call prompt. Its single shared instance keeps one dialog
 * and one listener. showDialog replaces any prompt still showing. The decline and answer buttons
 * forward the contact, plus the call type for answer, to whichever listener is set when they are
 * pressed.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.RobotInfoCache;
import app.util.RobotUtils;

public class NewChatDialogManager {

	private NewChatDialogListener listener;
	private CustomDialog dialog;

	private static NewChatDialogManager instance = new NewChatDialogManager();

	private NewChatDialogManager() {
	}

	public static NewChatDialogManager getInstance() {
		return instance;
	}

	/**
	 * Does nothing when no prompt was shown or when it is already closed.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Shows the incoming-call dialog over activity, in place of any earlier one. chatType is
	 * "videoChat" or "audioChat"; the buttons go to the listener set at the time of the click.
	 */
	public void showDialog(Activity activity, final Contact contact, final String chatType) {
		dismissDialog();
		// A robot of the account is called by the name the robot list shows.
		RobotInfo robot = RobotInfoCache.getInstance().findByName(contact.getJID());
		String name = robot != null ? RobotUtils.getRobotNickname(robot) : RobotUtils.getContactDisplayName(contact, true);
		// Any chatType other than exactly "videoChat", including null, gets the audio wording.
		String message = activity.getString("videoChat".equals(chatType)
				? R.string.call_incoming_video : R.string.call_incoming_audio, name);
		dialog = new CustomDialog(activity)
				.setTitleAndMessage(activity.getString(R.string.call_incoming), message)
				.setLeftButtonDismiss(activity.getString(R.string.call_decline), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickNewChatDialogNegativeButton(contact);
						}
					}
				})
				.setRightButtonDismiss(activity.getString(R.string.call_answer), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClickNewChatDialogPositiveButton(chatType, contact);
						}
					}
				});
		// Back presses cannot cancel the prompt.
		dialog.setCancelable(false);
		dialog.show();
	}

	public NewChatDialogListener getListener() {
		return listener;
	}

	public void setListener(NewChatDialogListener listener) {
		this.listener = listener;
	}

	public interface NewChatDialogListener {

		/**
		 * Receives the chatType that was passed to showDialog as its first argument.
		 */
		void onClickNewChatDialogPositiveButton(String message, Contact contact);

		void onClickNewChatDialogNegativeButton(Contact contact);
	}
}
