package com.selrelor.redmond.view.dialog;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Opens the device's internal image store in a viewer activity on click, started from the share
 * dialog's context.
 */
class ShareGalleryClickListener implements View.OnClickListener {
    final ShareDialog dialog;

    ShareGalleryClickListener(ShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override public void onClick(View v) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
        dialog.getContext().startActivity(intent);
    }
}
