/*
 * Pages a fixed list of prebuilt views. instantiateItem adds the view at the position and returns
 * that same view as the page key, so isViewFromObject compares by identity and destroyItem removes
 * the key as a view.
 */
package com.jaltelio.QDReader.ui.GroupActivity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** The store's pages, built once by BookStoreActivity; each page's key is the page view itself. */
final class BookStorePagerAdapter extends PagerAdapter
{
	private final List pages;

	BookStorePagerAdapter(List pages)
	{
		this.pages = pages;
	}

	@Override
	public final int getCount()
	{
		return pages.size();
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position)
	{
		container.addView((View) pages.get(position), 0);
		return pages.get(position);
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		// The view is only detached and stays in the list, so it can be added again when its page
		// returns.
		container.removeView((View) object);
	}
}
