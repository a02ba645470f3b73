/*
 * Shows the deploy payload from the intent's SmarkDeployBean as a QR code, with a pager of pages
 * built for the bean's robot JID. init renders postBody to a bitmap and closes the screen if that
 * fails. The back key is swallowed while the hint layout is visible, and leaving the screen stops
 * the alarm player.
 */
package com.selrelor.redmond.activity.deploy;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.common.base.adapter.DeployOverPagerAdapter;
import app.util.AlarmPlayer;
import app.common.base.util.DeployUtils;
import app.util.Logger;

public class DeployOverActivity extends CloseActivity {
	ViewPager viewPager;
	LinearLayout hintLayout;
	View firstView;
	View secondView;
	private SmarkDeployBean deployBean;
	TextView nextButton;
	private ImageView qrImage;

	@Override
	protected void findViews() {
		qrImage = (ImageView) findViewById(R.id.deployOver_img_qr);
		hintLayout = (LinearLayout) findViewById(R.id.deployDcrp_ll_hint);
		firstView = findViewById(R.id.deployOver_view_first);
		secondView = findViewById(R.id.deployOver_view_second);
		nextButton = (TextView) findViewById(R.id.deployOver_btn_next);
		viewPager = (ViewPager) findViewById(R.id.deployOver_vp);
	}

	@Override
	protected void init() {
		if (getIntent() == null || getIntent().getExtras() == null) {
			finishNoAnim();
			return;
		}
		deployBean = getIntent().getExtras().getParcelable("intent_bean");
		titleView.setTitle(R.string.title_deployOver);
		titleView.setBackBtn(R.string.back);

		try {
			// the QR payload carries the Wi-Fi credentials, so it is not logged
			Logger.info((Object) "qrCode created");
			// Any exception while encoding postBody finishes the screen before the pager is set
			// up.
			Bitmap bitmap = DeployUtils.createQrBitmap(deployBean.postBody);
			qrImage.setImageBitmap(bitmap);
		} catch (Exception e) {
			finish();
			return;
		}
		DeployOverPagerAdapter adapter = new DeployOverPagerAdapter(
				getSupportFragmentManager(), deployBean.robotJid);
		viewPager.setAdapter(adapter);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While the hint overlay is showing, back is consumed so the user must dismiss the
			// hint another way.
			if (hintLayout.getVisibility() == View.VISIBLE) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops any alarm sound when the screen is no longer visible.
		AlarmPlayer.getInstance().stop();
	}

	@Override
	protected void setListener() {
		titleView.setRightImage(R.drawable.img_title_instruct,
				new DeployOverInstructClickListener(this));
		viewPager.setOnPageChangeListener(new DeployOverPageListener(this));
		// A null listener still makes the view clickable, so taps on the hint overlay are consumed
		// and never reach the views beneath it.
		hintLayout.setOnClickListener(null);
		nextButton.setOnClickListener(new DeployOverNextClickListener(this));
	}

	@Override
	public void ServiceConnected() {

	}

	@Override
	public void ServiceDisconnected() {

	}

	@Override
	protected int getContentViewId() {
		return R.layout.a_deploy_over;
	}

}
