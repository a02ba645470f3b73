package com.selrelor.redmond.activity.zcopy;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

import com.selrelor.redmond.R;

/**
 * The title bar's right button: picks a photo from the gallery, which returns with request code
 * 100 and a media URI whose DATA column is the file.
 */
class TitleRightClickListener implements View.OnClickListener {
    final RobotAddDevice3Activity activity;

    TitleRightClickListener(RobotAddDevice3Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.robotAddDevice_qr_pic)), 100);
    }
}
