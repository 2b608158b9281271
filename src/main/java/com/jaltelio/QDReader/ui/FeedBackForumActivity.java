/*
 * Hosts a ForumView for the thread named by the "rid" intent extra. onCreate builds the view, adds
 * it to fill the container and starts loadData. It then clears the feedback-new flag, and the back
 * button is handled by ForumBackClickListener.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jaltelio.QDReader.DataAccess.SettingsAccess;
import com.jaltelio.QDReader.ui.view.ForumView;
import com.jaltelio.QDReader_C128373.R;

public class FeedBackForumActivity extends BaseActivity
{

    private Button backButton;
    
    String rid;
    ForumView forumView;
    
    Context context;
    
    private LinearLayout container;
    
    
    
    
    View.OnClickListener backClickListener = new ForumBackClickListener(this);
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, 
                WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        setContentView(R.layout.feed_back);
        context = this;
        container = (LinearLayout) findViewById(R.id.feedback_container);
        backButton = (Button) findViewById(R.id.btnBack);
        
        // getStringExtra returns null when the extra is missing, and that null is passed to
        // ForumView unchanged.
        rid = this.getIntent().getStringExtra("rid");
        
        forumView = new ForumView(context,rid);
        // Both width and height fill the parent, so the forum view takes the whole container.
        container.addView(forumView, LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        forumView.loadData();
        // The box now shows the replies that lit the feedback red point (SettingFeedBackNew).
        SettingsAccess.putString(getDataAccess(), "SettingFeedBackNew", "0");
        backButton.setOnClickListener(backClickListener);
    }
    

}
