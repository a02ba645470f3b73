/*
 * Profile page showing the login name, nickname, avatar, version text and a message count, acting
 * as the ProfileView that an AvatarPicker presenter fills in. initData pads the header for the
 * status bar, shows the stored login name, then creates the presenter and asks it to refresh the
 * profile; the presenter calls back through the set methods. Each time the page is shown it
 * refreshes the message flag and, when a version object exists, the latest version and app info.
 * Clicks open the avatar choice dialog, the name editor, notifications, settings, or a logout
 * confirmation that clears stored credentials and posts event 2003.
 */
package com.selrelor.redmond.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.mine.EditNameActivity;
import com.selrelor.redmond.activity.mine.NotifyActivity;
import com.selrelor.redmond.activity.mine.SettingActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.dialog.ConfirmDialog;

import app.location.AvatarPicker;
import app.util.AccountManager;
import app.util.ActivityNavigator;
import app.util.AppInfo;
import app.util.BitmapUtil;
import app.util.Logger;
import app.util.PlaceManager;

import app.view.ProfileView;

import de.greenrobot.event.EventBus;

public class MineFragment extends BaseFragment implements View.OnClickListener, ProfileView {

    private final static String tempHeadImageName = "temp_head_image.png";

    private static int headImageWidth = 480, headImageHeight = 480;
    /**
     * Request codes for activity results; the edit-name code is handled here, the rest are left to
     * the presenter, which sees every result that is not cancelled.
     */
    private static final int requestCodeCapture = 0xA0;
    private static final int requestCodeCrop = 0xA1;
    private static final int requestCodePick = 0xA2;
    private static final int requestCodeEditName = 0xA3;
    private Uri cameraUri, cropUri;

    private RelativeLayout headLayout;// 顶部布局高度撑起状态栏高度
    private ImageView headImageView;
    private TextView phoneTextView, nameTextView, versionTextView, messageTextView;

    private AvatarPicker headPresenter;

    private boolean firstResume = true;

    @Override
    protected void onShown(boolean fromOnResume) {
        if (firstResume) {
            firstResume = false;
        }
        // headPresenter is created in initData, which BaseFragment runs in onCreate, so it exists
        // before onResume can reach this line.
        headPresenter.updateFlagText();
        if (TApplication.getVersion() != null) {
            TApplication.getVersion().getLatestVersion();
            AppInfo.refresh(context);
        }
    }

    @Override
    public void setFlagText(String msgCount) {
        // The null checks let the presenter call this before the views are bound, and a null count
        // leaves the old text.
        if (messageTextView != null && msgCount != null) {
            messageTextView.setText(msgCount);
        }
    }

    @Override
    protected void initViews() {
        headImageView = (ImageView) findView(R.id.mine_img_head);
        headLayout = (RelativeLayout) findView(R.id.mine_rl_head);
        phoneTextView = (TextView) findView(R.id.mine_txt_phone);
        nameTextView = (TextView) findView(R.id.mine_txt_name);
        versionTextView = (TextView) findView(R.id.current_version);
        messageTextView = (TextView) findView(R.id.message_notification);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_mine, null);
    }

    @Override
    protected void initData() {
        // 4.4及以上系统 设置透明状态栏的情况下 设个顶部高度 否则无效
        if (Build.VERSION.SDK_INT >= 19) {
            ViewGroup.LayoutParams params = headLayout.getLayoutParams();
            // The cast assumes the host is MainActivity. Height grows by the status bar height and
            // the same amount becomes top padding, so a 200px header with a 50px bar becomes 250px
            // tall with 50px top padding.
            params.height += ((MainActivity) getActivity()).getStatusBarHeight();
            headLayout.setPadding(0, ((MainActivity) getActivity()).getStatusBarHeight(), 0, 0);
            headLayout.setLayoutParams(params);
        }
        //初始化数据
        String phoneNumber = PlaceManager.getLoginName();
        // An empty stored login name leaves both text views at their layout defaults.
        if (!TextUtils.isEmpty(phoneNumber)) {
            phoneTextView.setText(phoneNumber);
            nameTextView.setText(phoneNumber);
        }

        headPresenter = new AvatarPicker(context, this, this);
        headPresenter.refreshProfile();
    }


    @Override
    protected void initListeners() {
        findView(R.id.mine_img_camera).setOnClickListener(this);
        headImageView.setOnClickListener(this);
        findView(R.id.mine_ll_name).setOnClickListener(this);
        findView(R.id.rl_header_new_msg).setOnClickListener(this);
        findView(R.id.btn_logout).setOnClickListener(this);
        findView(R.id.mine_rl_setting).setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled results stop here, so neither the presenter nor the name update sees them.
        if (resultCode == Activity.RESULT_CANCELED)
            return;
        Logger.d("--------", "回调--mineFragemtn--");
        // Every other result goes to the presenter first, including the edit-name one, which is
        // then also applied here.
        headPresenter.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == requestCodeEditName && resultCode == Activity.RESULT_OK) {
            // The new nickname comes back in the nick_name extra.
            setNickname(intent.getStringExtra("nick_name"));
        }
    }

    /**
     * Created on the first logout tap and reused afterwards.
     */
    private ConfirmDialog logoutDialog;

    // UI相关（点击等）
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_logout:
                if (logoutDialog == null) {
                    // The fragment is passed as the dialog's click listener, so a button inside
                    // the dialog reaches onClick and is handled as commDel_txt_select2.
                    logoutDialog = new ConfirmDialog(context, getString(R.string.setting_txt_logout), true, this);
                }
                logoutDialog.show();

                break;
            case R.id.commDel_txt_select2:
                // Clears the saved password, identity and questions-card entries, then posts event
                // 2003 for subscribers to act on.
                logoutDialog.dismiss();
                AccountManager.getInstance().putString("password", "");
                AccountManager.getInstance().putString("identity_Info", "");
                AccountManager.getInstance().putString("questions_card_info", "");
                EventBus.getDefault().post(new EventBean(2003));
                break;

            case R.id.mine_img_camera:
            case R.id.mine_img_head:// 弹出修改头像选择窗口
                headPresenter.showPhotoChoiceDialog();
                break;

            case R.id.mine_ll_name:// 进入EditNameActivity调整名字 设置页面传递数据
                Bundle bundle = new Bundle();
                // The name currently shown is sent as intent_str so the editor starts from it.
                bundle.putString("intent_str", nameTextView.getText().toString());
                Intent editIntent = new Intent(context, EditNameActivity.class);
                editIntent.putExtras(bundle);
                startActivityForResult(editIntent, requestCodeEditName);
                break;
            case R.id.rl_header_new_msg:
                ActivityNavigator.startActivity(context, NotifyActivity.class);
                break;
            case R.id.mine_rl_setting:
                ActivityNavigator.startActivity(context, SettingActivity.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void setAccount(String phone) {
        phoneTextView.setText(phone);
    }

    @Override
    public void setVersionText(String versionText) {
        if (versionTextView == null) {
            return;
        }

        if (!TextUtils.isEmpty(versionText)) {
            versionTextView.setText(versionText);
        }
    }

    @Override
    public void setNickname(String nickName) {
        if (nameTextView == null) {
            return;
        }
        // An empty nickname leaves the current text, so the login name set in initData stays as a
        // fallback.
        if (!TextUtils.isEmpty(nickName)) {
            nameTextView.setText(nickName);
        }
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        Logger.d("设置图片：", "" + (bitmap == null) + "----" + (headImageView == null));
        // The avatar is drawn round via BitmapUtil; a null bitmap or unbound view skips the
        // update.
        if (headImageView != null && bitmap != null)
            headImageView.setImageBitmap(BitmapUtil.toRoundBitmap(bitmap));
    }

    public void showLoading() {
    }

    public void hideLoading() {
    }
}
