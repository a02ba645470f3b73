/*
 * Stores CommonTabLayout's child count, makes the layout itself the click listener of each child
 * and tags each child with its index, so the shared listener can tell the children apart.
 */
package com.selrelor.redmond.view;

class TabSetupRunnable implements Runnable {

    final CommonTabLayout tabLayout;

    TabSetupRunnable(CommonTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public void run() {

        tabLayout.childCount = tabLayout.getChildCount();

        for (int i = 0; i < tabLayout.childCount; i++) {

            tabLayout.getChildAt(i).setOnClickListener(tabLayout);
            tabLayout.getChildAt(i).setTag(i);
        }

        tabLayout.invalidate();
    }
}
