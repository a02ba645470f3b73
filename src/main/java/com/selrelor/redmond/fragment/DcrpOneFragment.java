/*
 * Titled page that only inflates the f_dcrp1 layout; every init hook and loading method is empty,
 * so it has no data, listeners or loading state.
 */
package com.selrelor.redmond.fragment;

import android.view.View;

import com.selrelor.redmond.R;

public class DcrpOneFragment extends TitledFragment {

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.f_dcrp1, null);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }
}
