/*
 * Pages a fixed list of prebuilt views in a ViewPager. Each view serves as its own page key, so
 * instantiateItem, destroyItem and isViewFromObject all work on the same view objects. The list
 * must not change while the pager uses it.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class GamePagerAdapter extends PagerAdapter {
	private List views;

	public GamePagerAdapter(QDGameActivity activity, List list) {
		this.activity = activity;
		this.views = list;
	}

	final QDGameActivity activity;
	
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) this.views.get(position));
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		// The view is added at index 0 and returned itself as the key, which is why
		// isViewFromObject is a plain identity check.
		container.addView((View) this.views.get(position), 0);
		return this.views.get(position);
	}

	@Override
	public final int getCount() {
		return this.views.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}
}
