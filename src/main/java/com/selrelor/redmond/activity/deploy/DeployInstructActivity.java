/*
 * Shows the deployment instruction screen: six texts are filled from HTML string resources, and
 * the animations on images two to six are started. The intent's "intent_type" picks the mode,
 * which init, refreshData, setupLeftButton and the exit transition all read. Mode 0, also the
 * default when there are no extras, uses the back button, the base refresh and left button, and
 * the close animations. Mode 1 uses a close button and slides out toward the bottom.
 */
package com.selrelor.redmond.activity.deploy;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;

import app.util.CommonUtils;

public class DeployInstructActivity extends CloseActivity {

	/**
	 * Values other than 0 and 1 skip the base refresh and left button, yet still get the back
	 * button and the close animations.
	 */
	private int instructType = 0;

	private ImageView instructImage1;
	private ImageView instructImage2;
	private ImageView instructImage3;
	private ImageView instructImage4;
	private ImageView instructImage5;
	private ImageView instructImage6;

	
	@Override
	protected void refreshData() {
		// The base refresh runs only in mode 0.
		if (instructType == 0){
			super.refreshData();
		}
	}

	@Override
	protected int getContentViewId() {
		// With no intent or extras, the mode stays 0.
		if (getIntent() != null && getIntent().getExtras() != null)
			instructType = getIntent().getExtras().getInt("intent_type");
		return R.layout.a_deploy_instruct;
	}

	@Override
	protected void findViews() {
		instructImage1 = (ImageView) findViewById(R.id.instruct_img1);
		instructImage2 = (ImageView) findViewById(R.id.instruct_img2);
		instructImage3 = (ImageView) findViewById(R.id.instruct_img3);
		instructImage4 = (ImageView) findViewById(R.id.instruct_img4);
		instructImage5 = (ImageView) findViewById(R.id.instruct_img5);
		instructImage6 = (ImageView) findViewById(R.id.instruct_img6);
	}

	/**
	 * Images 2 to 6 must hold an AnimationDrawable, since their drawables are cast and started
	 * below; image 1's drawable is left as it is.
	 */
	@Override
	protected void init() {
		titleView.setTitle(R.string.title_deployInstruct);
		// Mode 1 gets a close control handled by DeployInstructFinishListener; every other mode
		// gets the back button.
		if (instructType == 1){
			titleView.setClose(new DeployInstructFinishListener(this));
		} else
			titleView.setBackBtn(R.string.back);

		((TextView)findViewById(R.id.instruct_txt1)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights1)));
		((TextView)findViewById(R.id.instruct_txt2)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights2)));
		((TextView)findViewById(R.id.instruct_txt3)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights3)));
		((TextView)findViewById(R.id.instruct_txt4)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights4)));
		((TextView)findViewById(R.id.instruct_txt5)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights5)));
		((TextView)findViewById(R.id.instruct_txt6)).setText(CommonUtils.fromHtml(getString(R.string.instruct_lights6)));
		
		((AnimationDrawable) instructImage2.getDrawable()).start();
		((AnimationDrawable) instructImage3.getDrawable()).start();
		((AnimationDrawable) instructImage4.getDrawable()).start();
		((AnimationDrawable) instructImage5.getDrawable()).start();
		((AnimationDrawable) instructImage6.getDrawable()).start();
	}

	@Override
	public void finish() {
		// Routes every finish through finishNoAnim so the mode's own exit transition is applied.
		finishNoAnim();
	}

	@Override
	public void finishNoAnim() {
		super.finishNoAnim();
		// Sets the transition after the base finish: slide_no and slide_bottom in mode 1,
		// close_enter and close_exit otherwise.
		if (instructType == 1)
			overridePendingTransition(R.anim.slide_no, R.anim.slide_bottom);
		else
			overridePendingTransition(R.anim.close_enter, R.anim.close_exit);
	}

	@Override
	protected void setupLeftButton() {
		if (instructType == 0)
			super.setupLeftButton();
	}

	@Override
	protected void setListener() {
	}

	@Override
	public void ServiceConnected() {
	}

	@Override
	public void ServiceDisconnected() {
	}

}
