/*
 * Loads the daily reading recommendations off the main thread and shows them in the activity's
 * gallery. onPreExecute shows the loading view and hides the gallery. doInBackground fetches the
 * JSON array and turns each book into a map in the activity's readingList. onPostExecute then runs
 * on the main thread, builds a DailyReadingAdapter over that list and shows the gallery. The
 * activity's fields are the state shared between the two threads.
 */
package com.jaltelio.QDReader.ui;

import android.os.AsyncTask;
import android.widget.Toast;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.download.BagDataManager;
import com.jaltelio.QDReader.download.NetworkUtil;
import com.jaltelio.QDReader.util.CookieUtil;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

final class DailyReadingLoadTask extends AsyncTask {
	final  DailyReadingActivity activity;

	 @Override
	 protected final Object doInBackground(Object... params)
    {
        return fetchRecommendations();
    }
	 
	 @Override
	 protected final void onPostExecute(Object obj) {
		 String result = (String) obj;
		 super.onPostExecute(result);
	        // Null means only that the network was unavailable. A failed or empty fetch still
	        // returns a non-null string, so an empty gallery is shown. Toast duration 1 is
	        // LENGTH_LONG.
	        if(result == null) {
	        	 Toast.makeText(activity.activityContext, "", 1).show();
	            return;
	        } else {
	            // A new adapter is built on each run, over the list just filled in the background.
	            activity.data = new DailyReadingAdapter(activity, activity.readingList); 
	            activity.gallery.setAdapter(activity.data);
	            activity.gallery.setBackgroundResource( 
	            		R.drawable.dailyreading_bg_repeat1);
	            if(activity.loadingLayout != null) {
	            	activity.loadingLayout .setVisibility(8);
	            }
	            activity.gallery.setVisibility(0);
	            activity.data.notifyDataSetChanged();
	            return;
	        }
		 }
	    
	 @Override
	 protected final void onPreExecute() {
	        super.onPreExecute();
	        activity.loadingLayout .setVisibility(0);
            activity.gallery.setVisibility(8);
	    }
	    
	 private String fetchRecommendations() {
		 String temp = null;
	        // Returning null is the only failure the caller can see.
	        if(!NetworkUtil.isNetworkAvailable(activity.activityContext)) {
	        	return null;
	        }
	        BagDataManager loadThread = new BagDataManager(activity);
	        activity.dailyReadings = loadThread.requestArray("http://api.bookstore.example/BookStoreAPI/GetRecommendFull.ashx?GroupId=11458");
	        // The list is replaced even when the request returns null, which leaves it empty.
	        activity.readingList = new ArrayList();
	        if(activity.dailyReadings != null) {
	            for(int i = 0; i < activity.dailyReadings.length(); i++)
	            {
	            	Map map_item = new HashMap();
	                // A JSONException on any field drops that book, because the map is added only
	                // after every field is read. The loop then continues with the next entry.
	                try
	                {
	                	map_item.put("BookId", activity.dailyReadings.getJSONObject(i).getString("BookId"));
	                	map_item.put("BookName", activity.dailyReadings.getJSONObject(i).getString("BookName"));
	                	map_item.put("AuthorName", activity.dailyReadings.getJSONObject(i).getString("AuthorName"));
	                	map_item.put("SubCategoryName", activity.dailyReadings.getJSONObject(i).getString("SubCategoryName"));
	                	map_item.put("BookStatus", activity.dailyReadings.getJSONObject(i).getString("BookStatus"));
	                	// BookIntro is only decoded, while Description is unescaped first and then
	                	// decoded.
	                	map_item.put("BookIntro", CookieUtil.decode(activity.dailyReadings.getJSONObject(i).getString("BookIntro")));
	                	map_item.put("Description", CookieUtil.decode(CookieUtil.unescape(activity.dailyReadings.getJSONObject(i).getString("Description"))));
	                	long date = activity.dailyReadings.getJSONObject(i).getLong("ShowTime");
	                	SimpleDateFormat df = new SimpleDateFormat("");  
	                	String time = df.format(new Date(date));
	                	// The formatted ShowTime is split on '-'; the first piece is kept as month
	                	// and the second as day.
	                	String[] t =time.split("-");
	                	map_item.put("day",t[1] );
	                	map_item.put("month", t[0]);
	                	activity.readingList.add(map_item);
	                	// Reset for each parsed entry from the SettingBookStoreNoImage setting
	                	// (default "0"), true only when that setting equals "1" ignoring case. The
	                	// last parsed entry therefore decides the value, and with no entries the
	                	// flag is left as it was.
	                	if(SettingsAccess.getString(activity.getDataAccess(), "SettingBookStoreNoImage", "0").equalsIgnoreCase("1"))
		            		activity.loaded = true;
		            	else
		            		activity.loaded = false;
	                }catch(JSONException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        temp = "";
	        return temp;
	    }
	    
	    DailyReadingLoadTask(DailyReadingActivity activity1)
	    {
	        super();
	        activity=activity1;
	    }
}
