/*
 * Base fragment that builds its view once, in onCreate, and hands the same view back each time
 * onCreateView runs. onCreate stores the activity as context, asks the subclass for the root view
 * and looks up the shared title, content and loading views by id. It then calls initViews,
 * initData and initListeners in that order, so subclasses can rely on views being found before
 * data and listeners are set. Hide/show changes, resume and stop all lead into onShown and
 * onHidden. Subclasses opt into EventBus through needEventBus: registration happens in onCreate
 * and unregistration in onDestroy.
 */
package com.selrelor.redmond.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.TitleView;

import de.greenrobot.event.EventBus;

public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected View rootView;
    protected TitleView titleView;
    protected ViewGroup contentView;
    private boolean hidden = false;

    /**
     * 初始化控件
     */
    protected abstract void initViews();

    /**
     * 初始化界面View，自己new View，或者加载layout
     */
    protected abstract View createContentView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListeners();

    protected void onShown(boolean fromOnResume) {
    }

    protected void onHidden(boolean fromOnStop) {
    }

    protected boolean needEventBus() {
        return false;
    }

    /**
     * 显示加载loading
     */
    public abstract void showLoading();

    /**
     * 隐藏加载loading
     */
    public abstract void hideLoading();

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        if (rootView != null) {
            return (T) rootView.findViewById(id);
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        rootView = createContentView();
        titleView = (TitleView) findView(R.id.view_title);
        contentView = (ViewGroup) findView(R.id.contentView);
        // The loading view, when the layout has one, is made visible at creation, before any
        // subclass init runs.
        if (findView(R.id.all_view_loading) != null) {
            findView(R.id.all_view_loading).setVisibility(View.VISIBLE);
        }

        initViews();
        initData();
        initListeners();
        // needEventBus must return the same value here and in onDestroy, otherwise registration
        // and unregistration get out of step.
        if (needEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        if (rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (needEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    // 如果是与ViewPager一起使用，调用的是setUserVisibleHint
    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            onHidden(false);
        } else {
            onShown(false);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // fromOnResume separates lifecycle calls from hide/show toggles, so onShown fires both on
        // resume and on unhide.
        onShown(true);
    }

    @Override
    public final void onStop() {
        super.onStop();
        onHidden(true);
    }
}
