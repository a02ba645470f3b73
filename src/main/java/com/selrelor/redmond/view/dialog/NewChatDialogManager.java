package com.selrelor.redmond.view.dialog;

import com.selrelor.redmond.model.Contact;

/**
 * Eagerly created, process-wide singleton that holds the current new-chat listener.
 */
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
	 * Does nothing unless a dialog is held and currently showing.
	 */
	public void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public NewChatDialogListener getListener() {
		return listener;
	}

	/**
	 * The listener stays referenced until it is replaced or set to null.
	 */
	public void setListener(NewChatDialogListener listener) {
		this.listener = listener;
	}

	public interface NewChatDialogListener {

		void onClickNewChatDialogPositiveButton(String message, Contact contact);

		void onClickNewChatDialogNegativeButton(Contact contact);
	}
}
