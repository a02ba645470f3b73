/*
 * Menu of three device kinds; each one opens BarcodeActivity with its own "intent_type" (robot 0,
 * pb 1, lamp 2), and that value picks BarcodeActivity's layout. No view references are kept, so
 * findViews is empty and setListener wires the rows by id.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.activity.MainActivity;

import app.util.ActivityNavigator;

public class BarcodeSelectActivity extends CloseActivity implements View.OnClickListener {
    @Override
    protected int getContentViewId() {
        // Sets the homeClass inherited from CloseActivity to MainActivity before the layout id is
        // returned.
        homeClass = MainActivity.class;
        return R.layout.a_barcode_select;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_deploySelect);
        titleView.setBackBtn(R.string.back);
    }

    @Override
    public void onClick(View view) {
        // A new bundle is made for each click; ids outside the three cases start nothing.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.deploy_ll_robot:
                bundle.putInt("intent_type", 0);
                ActivityNavigator.startActivity(context, BarcodeActivity.class, bundle);
                break;
            case R.id.deploy_ll_pb:
                bundle.putInt("intent_type", 1);
                ActivityNavigator.startActivity(context, BarcodeActivity.class, bundle);
                break;
            case R.id.deploy_ll_lamp:
                bundle.putInt("intent_type", 2);
                ActivityNavigator.startActivity(context, BarcodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the inherited backPressed flag, as BarcodeActivity does.
        backPressed = false;
    }

    @Override
    protected void setListener() {
        findViewById(R.id.deploy_ll_robot).setOnClickListener(this);
        findViewById(R.id.deploy_ll_lamp).setOnClickListener(this);
        findViewById(R.id.deploy_ll_pb).setOnClickListener(this);
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
