/*
 * Full-screen share picker. The constructor fills ShareView with platform names and sets a title
 * whose bracketed span gets a gallery-opening listener. Picking a name checks that the platform's
 * app is installed, builds share parameters for that platform, starts the share and closes the
 * picker. Results come back through the platform listener. By default that listener is the dialog
 * itself, which turns success or failure into a message that ShareHandlerCallback shows as a
 * toast.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.line.Line;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.ShareView;

import app.util.CommonUtils;
import app.util.LanguageLists;
import app.util.TextSpanUtil;
import app.util.ToastUtil;

import app.robot.core.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDialog extends Dialog implements BaseListAdapter.OnItemClickListener<String>, PlatformActionListener {

	private String title;
	private String titleUrl;
	private String shareText;
	private String imagePath;

	/**
	 * These codes must match the cases in ShareHandlerCallback: 0 means failure and 1 means
	 * success.
	 */
	private final int failWhat = 0, successWhat = 1;

	/**
	 * The handler is bound to the looper of the thread that built the dialog. onComplete and
	 * onError only post a message, and the toast appears on that thread.
	 */
	private Handler handler;
	private Activity activity;

	/**
	 * When setActionListener replaces this listener, the dialog's own result toasts no longer
	 * fire.
	 */
	private PlatformActionListener actionListener = this;

	public ShareDialog(final Activity activity, final ArrayList<String> items) {
		super(activity, R.style.dialog_style);
		handler = new Handler(new ShareHandlerCallback(this));
		this.activity = activity;
		setupViews(items);
	}

	public ShareDialog setTitleUrl(final String titleUrl) {
		this.titleUrl = titleUrl;
		return this;
	}

	public ShareDialog setShareText(final String shareText) {
		this.shareText = shareText;
		return this;
	}

	public ShareDialog setShareTitle(final String title) {
		this.title = title;
		return this;
	}

	@Override public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
		handler.sendEmptyMessage(successWhat);
	}

	@Override public void onError(Platform platform, int i, Throwable throwable) {
		handler.sendEmptyMessage(failWhat);
		throwable.printStackTrace();
	}

	/**
	 * A cancelled share shows nothing.
	 */
	@Override public void onCancel(Platform platform, int i) {
	}

	/**
	 * setupViews made the window not focusable. It is shown in that state, copies the activity's
	 * system UI visibility, and only then becomes focusable.
	 */
	@Override public void show() {
		super.show();
		getWindow().getDecorView().setSystemUiVisibility(
			activity.getWindow().getDecorView().getSystemUiVisibility());
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}

	private void setupViews(final ArrayList<String> items) {
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
			WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		setContentView(R.layout.dialog_share);
		setCanceledOnTouchOutside(false);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		getWindow().setGravity(Gravity.CENTER);

		findViewById(R.id.share_txt_cancel).setOnClickListener(new ShareCancelListener(this));

		final ShareView shareView = (ShareView) findViewById(R.id.share_rl_content);
		shareView.setItems(items, this);

		// The title text goes to TextSpanUtil with "(" and ")" as delimiters, a click listener
		// that opens the gallery, and a colour with a 1 dp underline.
		TextSpanUtil.setBracketedText(
			(TextView) findViewById(R.id.share_txt_title),
			getContext().getString(R.string.dialog_title_share),
			"(",
			")",
			new TextSpanUtil.AnimationEndListener(new ShareGalleryClickListener(this),
			-101806).setUnderline(-101806, CommonUtils.dpToPxRounded(getContext(), 1.0F)));
	}

	public ShareDialog setImagePath(String path) {
		imagePath = path;
		return this;
	}

	public ShareDialog setActionListener(PlatformActionListener l) {
		// A null argument keeps the current listener.
		if (l != null) {
			actionListener = l;
		}
		return this;
	}

	@Override public void onItemClick(int i, String item, View view) {

		// packageNames and installHintRes are indexed in step with this platform index.
		final int index = LanguageLists.indexOfPlatform(item);
		// An empty package name skips the installed-app check. Otherwise, a missing app shows a
		// hint toast and the picker stays open.
		if (!"".equals(LanguageLists.packageNames[index])) {
			// the platform's app must be installed
			if (!CommonUtils.isPackageInstalled(LanguageLists.packageNames[index], getContext().getPackageManager())) {
				ToastUtil.show(getContext(), LanguageLists.installHintRes[index]);
				return;
			}
		}

		ShareSDK.initSDK(getContext(), "YOUR_SHARESDK_APP_KEY");
		ShareSDK.logDemoEvent(1, null);
		HashMap<String, Object> map = new HashMap<String, Object>();

		// Title goes to every platform except QZone, QQ, Facebook and Line; titleUrl goes only
		// when it is set.
		if (!item.equals(QZone.NAME) && !item.equals(QQ.NAME) && !item.equals(Facebook.NAME) && !item
			.equals(Line.NAME)) {
			map.put("title", title);
			if (titleUrl != null) {
				map.put("titleUrl", titleUrl);
			}
		}

		// Text goes to every platform except QQ and Line. Facebook's text is then overwritten with
		// an empty string.
		if (!item.equals(QQ.NAME) && !item.equals(Line.NAME)) {
			map.put("text", shareText);
		}

		if (item.equals(Facebook.NAME)) {
			map.put("text", "");
		}

		// Every platform gets the image path and the image share type, even when imagePath was
		// never set and is null.
		map.put("imagePath", imagePath);
		map.put("shareType", Platform.SHARE_IMAGE);

		Platform plat = ShareSDK.getPlatform(item);
		if (plat.isValid() && (plat.getName().equals(Twitter.NAME) || plat.getName().equals(Twitter.NAME))) {
			plat.removeAccount(true);
		}

		// Results go to actionListener, which is the dialog itself unless it was replaced.
		plat.setPlatformActionListener(actionListener);
		plat.SSOSetting(true);
		// 执行图文分享
		plat.share(new Platform.ShareParams(map));

		// The picker closes right after the share starts. The result arrives later, and the
		// handler still uses the dismissed dialog's context for its toast.
		dismiss();
	}
}
