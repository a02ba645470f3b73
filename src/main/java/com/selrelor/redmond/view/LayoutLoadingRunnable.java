/*
 * Runnable that calls startLoading on the given LayoutLoadingView when run.
 */
package com.selrelor.redmond.view;

class LayoutLoadingRunnable implements Runnable {

    final LayoutLoadingView loadingView;

    LayoutLoadingRunnable(LayoutLoadingView loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public void run() {
        loadingView.startLoading();
    }
}
