/*
 * Handles the dialog's Exit button: it dismisses the dialog, then ends the process with status 1.
 */
package app.peer;

import android.content.DialogInterface;

class ExitOnClickListener implements DialogInterface.OnClickListener {
    final FatalErrorDialog owner;

    ExitOnClickListener(FatalErrorDialog owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        System.exit(1);
    }
}
