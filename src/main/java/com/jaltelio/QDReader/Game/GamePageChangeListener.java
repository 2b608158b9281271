/*
 * Updates the game screen's header when its ViewPager changes page. Page 1 shows "my games" as
 * title, offers "featured games" as the switch label and hides the read layout. Every other page
 * shows the reverse and makes the read layout visible.
 */
package com.jaltelio.QDReader.Game;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 页面监听事件
 */
final class GamePageChangeListener implements ViewPager.OnPageChangeListener {

    GamePageChangeListener(QDGameActivity activity){
        this.activity = activity;
    }
	final QDGameActivity activity;
	
	/**
	 * Scroll callbacks are required by the interface and do nothing here.
	 */
	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}
	
	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int position) {
		// Each branch sets all three views, so the header is consistent whichever page was shown
		// before.
		if(position==1){
			QDGameActivity.getTitleView(activity).setText("我的游戏");
			QDGameActivity.getGameText(activity).setText("精品游戏");
			QDGameActivity.getReadLayout(activity).setVisibility(View.GONE);
		}else{
			QDGameActivity.getTitleView(activity).setText("精品游戏");
			QDGameActivity.getGameText(activity).setText("我的游戏");
			QDGameActivity.getReadLayout(activity).setVisibility(View.VISIBLE);
		}
	}

}
