package com.jaltelio.QDReader.ui.view;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.jaltelio.QDReader.model.CategoryRecord;

final class ViewPagerAdapter extends android.support.v4.view.PagerAdapter {
    private ViewPagerAdapter(BookshelfManager owner) {
        this.owner = owner;
    }

    // the byte parameter only distinguishes this package-visible constructor
    ViewPagerAdapter(BookshelfManager owner, byte unused) {
        this(owner);
    }
    final BookshelfManager owner;

    // number of pages
    @Override
    public final int getCount() {
        return owner.contentContainer.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    // creates the page for the given position and adds it to the pager
    @Override
    public final Object instantiateItem(View v, int position) {
        RelativeLayout view = null;
        CategoryRecord obj = (CategoryRecord) owner.contentContainer.get(position);
        if(owner.viewMode == 0) {
            view = new BooksThumbView(owner.bookShelfView, owner, obj);
            ((BooksThumbView) view).reload();
            ((ViewPager) (v)).addView(view, 0);
        }
        else {
            view = new BookShelfView(owner.bookShelfView, owner, obj);
            ((ViewPager) (v)).addView(view, 0);
            ((BookShelfView) view).reload();
        }

        view.setTag(obj);
        owner.addPage(view);
        return view;
    }

    // recycles a page taken out of the pager
    public final void recycleItem(Object object) {
        BookshelfManager.recycleView(owner, (View) object);
    }

    // removes a page from the pager
    @Override
    public final void destroyItem(View v, int position, Object object) {
        ((ViewPager) (v)).removeView((View) object);
        recycleItem(object);
    }
}
