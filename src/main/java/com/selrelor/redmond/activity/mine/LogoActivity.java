/*
 * Replaces a contact's logo in a fixed chain: a logo click opens the chooser, which starts the
 * camera or the gallery. Either result goes through onActivityResult into the system crop screen,
 * and the cropped file is then saved. captureUri is set in takePhoto and read when the capture
 * returns, and cropUri is set in cropImage and read in saveCroppedImage, so each step relies on
 * the one before it. Background work is paired with a UI handler through TaskScheduler request
 * codes: LogoContactTask with ContactMessageHandler and LogoSaveTask with AvatarUpdateHandler.
 */
package com.selrelor.redmond.activity.mine;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.Contact;

import app.common.core.task.TaskScheduler;
import app.robot.core.task.BackgroundExecutor;
import app.util.BitmapUtil;
import app.util.CommonUtils;
import app.util.FileDirectories;
import app.util.LoadingDialog;

import java.io.File;

/**
 * Shows a contact's logo and lets the user replace it with a photo or a gallery image, cropped to
 * a square. The contact arrives as a Parcelable in "intent_bean"; its stored name comes back as
 * request REQUEST_CONTACT, and the saved logo's result as request REQUEST_AVATAR.
 */
public class LogoActivity extends BaseActivity {
    /**
     * These two codes are TaskScheduler keys that pair a handler with a background task. They are
     * not activity request codes.
     */
    static final int REQUEST_CONTACT = 2120;
    static final int REQUEST_AVATAR = 2121;

    /**
     * Activity request codes that onActivityResult switches on. They stay distinct from the
     * TaskScheduler keys above.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 0xB0;
    private static final int REQUEST_PICK_IMAGE = 0xB1;
    private static final int REQUEST_CROP_IMAGE = 0xB2;

    Contact contact;
    private ImageView logoView;
    private TextView nameText;
    private Uri captureUri;
    private Uri cropUri;

    /**
     * Shows the contact's name and logo: its avatar bytes, else the image at its avatar path. With
     * neither, the default image stays.
     */
    final void showAvatar() {
        if (contact == null) {
            return;
        }
        // The nickname wins when it is set; for example, an empty nickname and a name of Kitchen
        // shows Kitchen, and if both are empty the JID is shown.
        String name = TextUtils.isEmpty(contact.getmNickName()) ? contact.getName() : contact.getmNickName();
        nameText.setText(TextUtils.isEmpty(name) ? contact.getJID() : name);
        Bitmap bitmap = null;
        // Stored avatar bytes take precedence over a file path, even when the file also exists.
        if (contact.getUserAvatar() != null) {
            bitmap = BitmapUtil.decodeBytes(contact.getUserAvatar());
        } else if (!TextUtils.isEmpty(contact.getmAvatarPath()) && new File(contact.getmAvatarPath()).exists()) {
            bitmap = BitmapFactory.decodeFile(contact.getmAvatarPath());
        }
        if (bitmap != null) {
            logoView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
        }
    }

    /**
     * Offers the two image sources; LogoDialogClickListener maps item 0 and 1 to them.
     */
    final void showChooser() {
        new AlertDialog.Builder(context)
                .setItems(new String[]{getString(R.string.mine_take_photo), getString(R.string.mine_pick_photo)},
                        new LogoDialogClickListener(this))
                .setNegativeButton(R.string.cancel, new DismissDialogListener(this))
                .show();
    }

    final void takePhoto() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The grant flags let the camera write into the file Uri built by CommonUtils.getFileUri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        captureUri = CommonUtils.getFileUri(context, new File(FileDirectories.getInstance().getCaptureFilePath()));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
        startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    final void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Any image type may be picked; the gallery's Uri then goes into cropImage.
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The system crop screen writes a 480 x 480 square to the crop file.
     */
    private void cropImage(Uri uri) {
        // Every crop writes to the same crop file path, overwriting the previous crop.
        File file = new File(FileDirectories.getInstance().getCropFilePath());
        cropUri = CommonUtils.getFileUri(context, file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 480);
        intent.putExtra("outputY", 480);
        intent.putExtra("scale", true);
        // No bitmap comes back in the result Intent; the cropped image is read from cropUri
        // afterwards.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        // The grant flags reach the output address only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * Shows the cropped image at once and stores it as the contact's logo; AvatarUpdateHandler
     * gets the result.
     */
    private void saveCroppedImage() {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), cropUri);
            // The scaled bitmap is used both for display and for the saved bytes, so the stored
            // logo matches what is shown.
            bitmap = BitmapUtil.scaleBitmap(bitmap, 140.0F);
            logoView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
            LoadingDialog.showLoadingResSimple(context, R.string.process_hand, true);
            // The handler is registered under REQUEST_AVATAR before LogoSaveTask is queued,
            // mirroring the contact lookup done in init.
            TaskScheduler.getInstance().request(REQUEST_AVATAR, context, new AvatarUpdateHandler(this));
            BackgroundExecutor.getInstance().execute(new LogoSaveTask(contact, BitmapUtil.toBytes(bitmap)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_logo;
    }

    @Override
    protected void findViews() {
        logoView = (ImageView) findViewById(R.id.logo_img_avatar);
        nameText = (TextView) findViewById(R.id.logo_txt_name);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_logo);
        titleView.setBackBtn(R.string.back);
        if (getIntent().getExtras() != null) {
            contact = getIntent().getExtras().getParcelable("intent_bean");
        }
        // A missing or unreadable contact closes the screen without animation, before any lookup
        // is started.
        if (contact == null) {
            finishNoAnim();
            return;
        }
        showAvatar();
        TaskScheduler.getInstance().request(REQUEST_CONTACT, context, new ContactMessageHandler(this));
        BackgroundExecutor.getInstance().execute(new LogoContactTask(contact));
    }

    @Override
    protected void setListener() {
        logoView.setOnClickListener(new LogoClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera, gallery or crop screen ends the chain at that step.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAPTURE_IMAGE:
                // The camera returns no data because the photo was written to captureUri.
                cropImage(captureUri);
                break;
            case REQUEST_PICK_IMAGE:
                // A pick result without a Uri is ignored, so nothing is cropped.
                if (data != null && data.getData() != null) {
                    cropImage(data.getData());
                }
                break;
            case REQUEST_CROP_IMAGE:
                saveCroppedImage();
                break;
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
