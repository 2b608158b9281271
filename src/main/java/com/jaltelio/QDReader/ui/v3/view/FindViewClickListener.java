/*
 * Routes taps on the discovery screen's entry tiles. Each matched view id starts an activity and
 * logs a tracking event with a tile-specific label and the current pageTracker page name; other
 * ids do nothing. Three tiles open HotBookActivity on the top-books list, first setting the
 * FindView's selected position and building the URL's TopId from it. One tile opens it on the
 * new-updates list. The rest open the game, filter, shake or main group screens.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.QDGameActivity;
import com.jaltelio.QDReader.ui.MainGroupActivity;
import com.jaltelio.QDReader.ui.v3.FilterActivity;
import com.jaltelio.QDReader.ui.v3.HotBookActivity;
import com.jaltelio.QDReader.ui.v3.ShakeActivity;
import com.jaltelio.QDReader_C128373.R;

final class FindViewClickListener implements View.OnClickListener
{
    FindViewClickListener(FindView findView)
    {
    	owner = findView;
    }
    
    FindView owner;
    @Override
    public final void onClick(View v)
    {
    	Intent intent;
      // Unmatched ids reach default and nothing starts or is tracked.
      switch (v.getId())
      {
      default:
    	  break;
	  case R.id.layout0:
		intent = new Intent(owner.activity, QDGameActivity.class);
		owner.activity.startActivity(intent);
		owner.activity.trackEvent("FindView", "", "", "GameView", "",
		owner.activity.pageTracker.pageName);
		break;
      case R.id.layout1:
        Intent filterIntent = new Intent(owner.activity, FilterActivity.class);
        owner.activity.startActivity(filterIntent);
        owner.activity.trackEvent("FindView", "", "", "FilterView", "",
        owner.activity.pageTracker.pageName);
        return;
      case R.id.layout2:
        // No dedicated list screen is used here; MainGroupActivity is started with the extras
        // MainScreen 1 and ScreenIndex 3.
        Intent finishedIntent = new Intent();
        finishedIntent.setClass(owner.activity,
      		  MainGroupActivity.class);
        finishedIntent.putExtra("MainScreen", 1);
        finishedIntent.putExtra("ScreenIndex", 3);
        // This branch logs the event before starting the activity, while the other branches start
        // first and log afterwards.
        owner.activity.trackEvent("FindView", "", "", "getFinishedBook", "",
        owner.activity.pageTracker.pageName);
        owner.activity.startActivity(finishedIntent);
        return;
      case R.id.layout3:
    	  // The selected position is set to 24 before the URL is built, and the TopId is then read
    	  // back through getSelectedPosition rather than written as a literal.
    	  FindView.setSelectedPosition(owner, 24);
        intent = new Intent(owner.activity, HotBookActivity.class);
        // Title and Source travel as extras with the URL, so one HotBookActivity serves every
        // ranked list.
        intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + FindView.getSelectedPosition(owner));
        intent.putExtra("Title", "书城神作");
        intent.putExtra("Source", "GodView");
        owner.activity.startActivity(intent);
        owner.activity.trackEvent("FindView", "", "", "GodView", "",
        owner.activity.pageTracker.pageName);
        return;
      case R.id.layout4:
    	  // Same flow as the tile above, with position 25, its own title and the HotView source.
    	  FindView.setSelectedPosition(owner, 25);
        intent = new Intent(owner.activity, HotBookActivity.class);
        intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + FindView.getSelectedPosition(owner));
        intent.putExtra("Title", "大家都在看");
        intent.putExtra("Source", "HotView");
        owner.activity.startActivity(intent);
        owner.activity.trackEvent("FindView", "", "", "HotView", "",
        owner.activity.pageTracker.pageName);
        return;
      case R.id.layout5:
    	  // Same flow again, with position 26 and the FreeView source.
    	  FindView.setSelectedPosition(owner, 26);
        intent = new Intent(owner.activity, HotBookActivity.class);
        intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetTopBooks.ashx?TopId=" + FindView.getSelectedPosition(owner));
        intent.putExtra("Title", "免费作品");
        intent.putExtra("Source", "FreeView");
        owner.activity.startActivity(intent);
        owner.activity.trackEvent("FindView", "", "", "FreeView", "",
        owner.activity.pageTracker.pageName);
        return;
      case R.id.layout6:
        // This tile stores no position, and its URL points at the new-updates endpoint with no
        // TopId.
        intent = new Intent(owner.activity, HotBookActivity.class);
        intent.putExtra("URL", "http://api.bookstore.example/BookStoreAPI/GetNewUpdateBooks.ashx");
        intent.putExtra("Title", "最近更新");
        intent.putExtra("Source", "LatestView");
        owner.activity.startActivity(intent);
        owner.activity.trackEvent("FindView", "", "", "LatestView", "",
        owner.activity.pageTracker.pageName);
        return;
      case R.id.layout7:
        // Like the game and filter tiles, the shake screen gets no extras.
        Intent shakeIntent = new Intent(owner.activity, ShakeActivity.class);
        owner.activity.startActivity(shakeIntent);
        owner.activity.trackEvent("FindView", "", "", "ShakeView", "",
        owner.activity.pageTracker.pageName);
        return;
      }
    }
  }
