/*
 * Screen that only inflates R.layout.activity_mine; its setup hooks and service callbacks are all
 * empty.
 */
package com.selrelor.redmond.activity;

import com.selrelor.redmond.R;

public class MineActivity extends BaseActivity{
    @Override
    protected int getContentViewId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void findViews() {

    }

    @Override
    protected void init() {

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
