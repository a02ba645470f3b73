/*
 * Lets the user set a profile avatar and fills the profile view with account data. The flow runs
 * from the choice dialog to onClick, then a permission request, then the camera or gallery, then
 * onActivityResult, then cropImage, then the crop result. The cropped image is scaled and saved to
 * the local avatar file, shown, and uploaded to S3 with retries. refreshProfile fills in the
 * account name, version and notification flag, starts the nickname query, and downloads the stored
 * avatar into that same local file once storage permission is granted. captureUri and cropUri are
 * set before an activity is launched and read when its result comes back, so the owner must keep
 * this instance and forward the fragment's onActivityResult to it.
 */
package app.location;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.IntentKeys;
import com.selrelor.redmond.view.dialog.MoreSelectDialog;
import com.yanzhenjie.permission.AndPermission;

import app.robot.cloud.IotClientManager;
import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.TaskExecutor;
import app.util.AppInfo;
import app.util.BitmapUtil;
import app.util.CommonUtils;
import app.util.FileDirectories;
import app.util.Logger;
import app.util.PlaceManager;
import app.util.ToastUtil;
import app.view.ProfileView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/**
 * 用户头像设置器
 */
public class AvatarPicker implements View.OnClickListener {

    /**
     * Requested crop output size in pixels, sent as outputX and outputY together with a 1:1 aspect
     * ratio.
     */
    private static int cropWidth = 480;
    private static int cropHeight = 480;

    /**
     * The three request codes let onActivityResult tell which launched activity is reporting back.
     */
    private static final int REQUEST_PICK_IMAGE = 160;              // 用户选择本地图片文件
    private static final int REQUEST_CAPTURE_IMAGE = 161;           // 用户摄像头拍照
    private static final int REQUEST_CROP_IMAGE = 162;              // 用户图片裁剪

    private MoreSelectDialog photoDialog;
    /**
     * Set by openCamera before the camera starts, or taken from the gallery result, and then
     * passed to cropImage.
     */
    private Uri captureUri;                     // 拍照后的图片
    /**
     * Set in cropImage and read by handleCropResult once the crop activity returns.
     */
    private Uri cropUri;                        // 裁剪后的图片
    /**
     * Handler(Callback) binds to the looper of the thread that builds this object. ContactLoader
     * posts its results here from a background thread.
     */
    Handler handler = new Handler(new AvatarHandler(this));
    Context context;
    private Fragment fragment;
    /**
     * The view may be null, so most view updates check for null first.
     */
    ProfileView view;

    public AvatarPicker(Context context,Fragment fragment, ProfileView view) {
        this.context = context;
        this.fragment = fragment;
        this.view = view;
    }

    /**
     * URL_SAFE, NO_PADDING and NO_WRAP keep the result free of '/', '+', '=' and newlines, so it
     * can be used as a file name. For example, a login phone of "123" gives "MTIz".
     */
    private String encodeUserId() {
        return Base64.encodeToString(PlaceManager.getLoginPhone().getBytes(), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Does nothing without a login name. Otherwise the database lookup runs on the background
     * executor and its result comes back through the handler to AvatarHandler.
     */
    private void loadContactInfo() {
        if (PlaceManager.getLoginName() == null)
            return;
        BackgroundExecutor.getInstance().execute(new ContactLoader(this));
    }

    /**
     * This one local file is the crop save target, the download destination and the upload source.
     */
    final String getAvatarFilePath() {
        return FileDirectories.getInstance().getAvatarDir() + encodeUserId() + ".png";
    }

    private void loadNickname() {
        TaskExecutor.execute(new NicknameTask(this));
    }

    /**
     * Loads the crop output from cropUri, scales it, writes it to the avatar file, shows it, and
     * uploads it. Any exception is printed and swallowed, which leaves the current avatar in
     * place. The save must happen before uploadAvatar, because uploadAvatar returns early when the
     * file does not exist.
     */
    private void handleCropResult() {
        try {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), cropUri);
            bitmap = BitmapUtil.scaleBitmap(bitmap, 140.0F);
            saveBitmapToFile(bitmap);

            /* set profile avatar  */
            if (toPngBytes(bitmap) != null) {
                applyAvatarBytes(toPngBytes(bitmap));
                /* upload avatar */
                uploadAvatar(5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The camera path needs both camera and storage access. If granted, CameraPermissionListener
     * calls openCamera; if denied, nothing happens.
     */
    private void requestCameraPermission() {
        AndPermission.with(context)
                .permission(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new CameraPermissionListener(this))
                .start();
    }

    @Override
    public void onClick(View v) {
        // The two ids are the two choices of the MoreSelectDialog created with this object as its
        // listener: take a photo and pick a photo.
        switch (v.getId()) {
            case R.id.moreSelect_txt_first:
                // 拍照
                requestCameraPermission();
                break;
            case R.id.moreSelect_txt_second:
                // 从相册选一张图片作为头像
                AndPermission.with(context)
                        .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .callback(new StoragePermissionListener(this))
                        .start();
                break;
        }
    }

    /**
     * Remote key under the login phone. The same key is used for upload and for the download in
     * refreshProfile.
     */
    public static String getAvatarRemotePath() {
        return "app/mobilehub/redmond/userfiles/userdata/"+ PlaceManager.getLoginPhone()+"/avatar.png";
    }

    final void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        File captureFile = new File(FileDirectories.getInstance().getCaptureFilePath());
        if (Build.VERSION.SDK_INT >= 24) {
            captureUri = FileProvider.getUriForFile(context.getApplicationContext(), "com.selrelor.redmond.fileProvider", captureFile);
        } else {
            captureUri = Uri.fromFile(captureFile);
        }

        if (captureUri != null) {
            // 设置拍照结果保存的文件路径
            intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
            // 设置视频品质
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        }
        // Launched through the fragment, so the result reaches the fragment's onActivityResult and
        // must be forwarded here.
        fragment.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
    }

    final void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }
    public void updateFlagText() {

        if (view == null)
            return;
        Resources resources = context.getResources();
        // Shows the "on" string when IntentKeys.NOTIFY_ACCEPT is true and the "off" string
        // otherwise.
        String text = resources.getString(IntentKeys.NOTIFY_ACCEPT
                ? R.string.on : R.string.off);
        view.setFlagText(text);
    }

    public void refreshProfile() {

        if (view == null)
            return;

        // 设置用户名
        String account = PlaceManager.getLoginName();
        // The account name also serves as the nickname until NicknameTask replaces it
        // asynchronously.
        if (!TextUtils.isEmpty(account)) {
            view.setAccount(account);
            view.setNickname(account);
        }

        // 设置版本号
        String version = AppInfo.getVersionName(context);
        // For example, a version name of "1.2.0" is shown as "v1.2.0".
        String versionText = String.format("v%s", version);
        view.setVersionText(versionText);

        // 设置推送消息标志
        updateFlagText();

        // 获取昵称
        loadNickname();

        // The avatar download starts only after storage permission is granted, with a budget of
        // five retries.
        AndPermission.with(context)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionUploadListener(this))
                .start();

    }

    /**
     * Deletes any old file and writes the bitmap as PNG. PNG is lossless, so the quality value 90
     * has no effect. Errors are printed and swallowed.
     */
    private void saveBitmapToFile(Bitmap bitmap) {
        try {
            File file = new File(getAvatarFilePath());
            if (file.exists()) {
                file.delete();
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.flush();
            } finally {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示选择头像的对话框
     */
    public void showPhotoChoiceDialog() {
        // The dialog is created on first use and then reused.
        if (null == photoDialog) {
            photoDialog = new MoreSelectDialog(context,
                    context.getString(R.string.mine_take_photo), context.getString(R.string.mine_pick_photo), this);
        }
        photoDialog.show();
    }

    /**
     * 用户选择设置头像的结果处理
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result does nothing.
        if (resultCode == Activity.RESULT_CANCELED) return;
        // Requests that come back with a result other than RESULT_CANCELED reach this switch.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // 获取选中图片的路径
                captureUri = data.getData();
                // The gallery URI is stored in captureUri and then sent to the crop activity.
                cropImage(captureUri);
                break;
            case REQUEST_CAPTURE_IMAGE:
                // 拍照后去裁剪
                if (captureUri != null) {
                    File file = new File(FileDirectories.getInstance().getCaptureFilePath());
                    cropImage(captureUri);
                } else {
                    // captureUri is null here only if openCamera could not build it.
                    ToastUtil.show(context, R.string.toast_no_sdcard);
                }
                break;
            case REQUEST_CROP_IMAGE:
                handleCropResult();
                break;
            default:
                break;
        }
    }

    /**
     * PNG at quality 100 is lossless, and the whole encoded image is held in memory.
     */
    public byte[] toPngBytes(Bitmap picture) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * 图片裁剪
     *
     * @param uri 图片uri
     */
    public void cropImage(Uri uri) {
        // Asks an external crop activity for a square crop scaled to cropWidth by cropHeight. The
        // result is written to cropUri rather than returned in the Intent, because return-data is
        // false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", cropWidth);//output width
        intent.putExtra("outputY", cropHeight);//output height
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        File file = new File(FileDirectories.getInstance().getCropFilePath());
        cropUri = CommonUtils.getFileUri(context, file);
        // Creates the crop file's parent directory so the crop activity can write the output
        // there.
        if(!file.getParentFile().exists()){
            file.getParentFile().mkdirs();
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);//output file
        // The grant flags reach the output address only through the clip data.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, cropUri));
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        fragment.startActivityForResult(intent, REQUEST_CROP_IMAGE);
    }

    /**
     * i is the remaining retry budget, and a negative value stops the chain. DownloadListener
     * carries i and key, so each failure calls this method again with i - 1.
     */
    public void downloadAvatar(int i,String key) {

        if (i < 0 )
            return;

        File file = new File(getAvatarFilePath());
        String name = key;
        TransferUtility transferUtility = this.getTransferUtility(name);
        // A missing transfer utility ends the download without a retry.
        if (transferUtility == null) {
            return;
        }

        TransferObserver observer = transferUtility.download(name, file);
        observer.setTransferListener(new DownloadListener(this, i, name));
    }

    /**
     * Decodes the bytes and sets them as the avatar. The view must be non-null; AvatarHandler
     * checks this before calling.
     */
    void applyAvatarBytes(byte[] data) {
        Bitmap bitmap = BitmapUtil.decodeBytes(data);
        view.setAvatar(bitmap);
    }

    /**
     * A negative retry count, or no local avatar file, ends the chain. The upload is stored with
     * public-read access, and UploadListener retries with retries - 1. Starting at 5 allows up to
     * six attempts.
     */
    void uploadAvatar(int retries) {
        if (retries < 0) {
            return;
        }

        File file = new File(getAvatarFilePath());
        if (!file.exists()) {
            return;
        }

        TransferUtility transferUtility = IotClientManager.getInstance().getTransferUtility();
        TransferObserver observer = transferUtility.upload(getAvatarRemotePath(), file, CannedAccessControlList.PublicRead);
        Logger.debug("上传的路径：",getAvatarRemotePath());
        observer.setTransferListener(new UploadListener(this, retries));
    }
    private TransferUtility getTransferUtility(String bucket) {

        return IotClientManager.getInstance().getTransferUtility();
    }
}
