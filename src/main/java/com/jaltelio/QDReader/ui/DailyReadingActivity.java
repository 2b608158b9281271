/*
 * Daily reading screen: it sets up the window, a gallery, a loading panel with a random saying,
 * and an optional ad, then starts DailyReadingLoadTask to load the content in the background. The
 * gallery's selection events go to DailyReadingSelectListener and the back button to
 * AlbumClickListener; each of these, like the task, is constructed with this activity.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.ActivityHelper;
import com.jaltelio.QDReader.ui.view.AdView;
import com.jaltelio.QDReader_C128373.R;

import java.util.List;

import org.json.JSONArray;

public class DailyReadingActivity extends BaseActivity
{
	JSONArray dailyReadings = null;
	Context activityContext;
	Gallery gallery;
	LinearLayout loadingLayout;
	Button backButton;
	AdView adView;
	List readingList;
	DailyReadingAdapter data;
	boolean loaded;
    private ActivityHelper helper;

    // Gives the page's task and listener classes access to the private helper
    static ActivityHelper getHelper(DailyReadingActivity activity)
    {
        return activity.helper;
    }
	
	@Override
	public void onCreate(Bundle paramBundle)
	{
		
		super.onCreate(paramBundle);

        // Window features must be requested before setContentView, which the platform enforces, so
        // this call has to stay ahead of the layout.
        getWindow().requestFeature(1);
        

		getWindow().setFlags(0x800, 0x800);
    
		setContentView(R.layout.dailyreading_activity);

		activityContext = this;
		gallery = (Gallery)findViewById(R.id.gallery);
        this.helper = new ActivityHelper(this);
        this.loadingLayout = ((LinearLayout)findViewById(R.id.dailyreading_loading));
        

	    //添加广告
	    this.adView = ((AdView)findViewById(R.id.daily_ad));
	    // The ad view is optional in the layout; without it the page works with no ad.
	    if (this.adView != null) {
	      this.adView.setPositionMark("daily");
	      this.adView.loadAd();
	    }

	    backButton = (Button)findViewById(R.id.btnBack);
	    backButton.setOnClickListener(new AlbumClickListener(this));
	    
        // The task takes no arguments, so it runs with an empty array.
        DailyReadingLoadTask localDailyReadingLoadTask = new DailyReadingLoadTask(this);
        String[] arrayOfString = new String[0];
        localDailyReadingLoadTask.execute(arrayOfString);


	    // selectListener is a field initializer, so it already exists when onCreate reaches this
	    // line.
	    gallery.setOnItemSelectedListener(selectListener);

	    TextView text = (TextView)loadingLayout.findViewById(R.id.current_action);
	    String action = text.getText().toString();
	    action += "\n";
	    // The loading text gets a random saying appended on a new line each time the page opens.
	    action += this.getRandomSaying();
	    text.setText(action);
	    trackEvent("","","","GetDailyReading","",pageTracker.pageName);
	}

	AdapterView.OnItemSelectedListener selectListener = new DailyReadingSelectListener(this);
}
