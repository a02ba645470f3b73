/*
 * Splits a list of strings into pages of four. Each page is an AutoSizeGridView backed by a
 * ShareAdapter, and the pages are shown in the ViewPager found by id share_vp. When there is more
 * than one page, it adds a row of dots and a slider dot, which ShareViewPageListener moves.
 * setItems must run first; orientation changes then re-run applyLayout to switch columns, spacing
 * and padding.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.CommonUtils;
import com.selrelor.redmond.R;
import ui.list.ShareAdapter;
import app.robot.core.adapter.BaseListAdapter;

import java.util.List;

public class ShareView extends RelativeLayout {
	
	private AutoSizeGridView[] pages;
	/**
	 * Used as each dot's width and height, and as the gap between dots.
	 */
	int dotSize;
	private List<String> items;
	private BaseListAdapter.OnItemClickListener<String> itemCallback;
	/**
	 * The literal 4 used in applyLayout's column and centring math equals this value.
	 */
	private int itemsPerPage = 4;

	public ShareView(Context context) {
		super(context);
	}

	public ShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShareView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Before setItems there are no pages to lay out.
	    if (pages == null) return;
	    applyLayout(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE, getContext());
	}
	
	public void setItems(List<String> items, BaseListAdapter.OnItemClickListener<String> callback) {
		this.items = items;
		this.itemCallback = callback;
		// Ceiling division: 10 items gives (10+3)/4 = 3 pages, and an empty list gives 0.
		this.pages = new AutoSizeGridView[(items.size() + itemsPerPage - 1) / itemsPerPage];
		dotSize = (int)getResources().getDimension(R.dimen.def_point);
		setupPages(getContext());
	}
	
	private void setupPages(final Context context) {
		final boolean isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		for (int i = 0; i < pages.length; i++) {
			pages[i] = new AutoSizeGridView(context);
			// The end index is capped at the list size. With 10 items, page 2 gets subList(8, 10).
			pages[i].setAdapter(new ShareAdapter(context, items.subList(
					i * itemsPerPage,
					(i * itemsPerPage + itemsPerPage) < items.size() ? (i * itemsPerPage + itemsPerPage) : items.size()),
					itemCallback,
					isLandscape));
		}
		applyLayout(isLandscape, context);
		
		// The child views share_vp, share_rl_guide and share_ll_guide must already exist inside
		// this layout.
		final ViewPager viewPager = (ViewPager) findViewById(R.id.share_vp);
        viewPager.setAdapter(new PageAdapter());
        // A single page gets no indicator dots.
        if (pages.length == 1) return;
        
        final RelativeLayout rl = ((RelativeLayout) findViewById(R.id.share_rl_guide));
        final LinearLayout ll = ((LinearLayout) findViewById(R.id.share_ll_guide));
        for (int i = 0; i < pages.length; i++) {
			View pageItem = new View(context);
			pageItem.setBackgroundResource(R.drawable.shape_point_no);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			if (i != 0) {
				params.leftMargin = dotSize;
			}
			ll.addView(pageItem, params);
		}
		View point_slider = new View(context);
		
		final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dotSize, dotSize);
		point_slider.setBackgroundResource(R.drawable.shape_point_yes);
		// The selected-state dot sits in its own RelativeLayout, separate from the row of
		// unselected dots.
		rl.addView(point_slider, params);
		
		// The listener receives this view, the slider and its layout params, so it can reposition
		// the slider as pages change.
		viewPager.setOnPageChangeListener(new ShareViewPageListener(this, params, point_slider));
	}
	
	private void applyLayout(boolean isLandscape, Context context) {
		for (int i = 0; i < pages.length; i++) {
			AutoSizeGridView grid = pages[i];
			// Spacing is 0 in landscape and 19dp in portrait.
			grid.setHorizontalSpacing(isLandscape ? CommonUtils.dpToPxRounded(context, 0) : CommonUtils.dpToPxRounded(context, 19));
			grid.setVerticalSpacing(isLandscape ? CommonUtils.dpToPxRounded(context, 0) : CommonUtils.dpToPxRounded(context, 19));
			// Only the last page can need centring. With 10 items it holds 2, so in landscape it
			// uses 2 columns instead of 4.
			boolean needCenter = i == (pages.length - 1) && items.size() % 4 != 0;
			grid.setNumColumns(isLandscape ? (needCenter ? items.size() % 4 : 4) : 2);
			((ShareAdapter) grid.getAdapter()).setShowAll(isLandscape);
			final int left = isLandscape ? CommonUtils.dpToPxRounded(context, 13) : CommonUtils.dpToPxRounded(context, 20);
			final int top = isLandscape ? CommonUtils.dpToPxRounded(context, 19) : CommonUtils.dpToPxRounded(context, 20);
			final int right = isLandscape ? CommonUtils.dpToPxRounded(context, 13) : CommonUtils.dpToPxRounded(context, 20);
			final int bottom = isLandscape ? CommonUtils.dpToPxRounded(context, 13) : CommonUtils.dpToPxRounded(context, 20);
			// In landscape the last, partly filled page is centred horizontally
			grid.setPadding(isLandscape && needCenter ? CommonUtils.dpToPxRounded(context, (float)((340 - (items.size() % 4) * 78) / 2)) : left,
					top,
					isLandscape && needCenter ? CommonUtils.dpToPxRounded(context, (float)((340 - (items.size() % 4) * 78) / 2)) : right,
					bottom);
		}
	}
	
	/**
	 * Hands out the grids built in setupPages. Pages are added and removed as the same objects,
	 * never recreated.
	 */
	class PageAdapter extends PagerAdapter {
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages[position]);
            return pages[position];
        }
        
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }
        
        @Override
        public int getCount() {
            return pages.length;
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its own view, so an identity check is enough.
            return view == object;
        }
        
    }
}
