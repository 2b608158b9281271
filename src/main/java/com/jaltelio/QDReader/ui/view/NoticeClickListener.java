/*
 * One listener shared by every clickable child of an AdView, routing each tap by the view's id.
 * The notice close hides the view, the notice text opens DailyReadingActivity, and 999 closes the
 * image ad strip. Any other id is taken as an index into adItems and handed to handleAction.
 */
package com.jaltelio.QDReader.ui.view;

import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.ui.DailyReadingActivity;
import com.jaltelio.QDReader_C128373.R;

import org.json.JSONException;
import org.json.JSONObject;

final class NoticeClickListener
    implements android.view.View.OnClickListener
{

    final AdView adView;

    NoticeClickListener(AdView adview)
    {
        super();
        adView = adview;
    }

    public void onClick(View view)
    {
        // This close only hides the view; unlike id 999, it does not report to the ad manager.
        if (view.getId() == R.id.noticepush_close)
        {
            adView.setVisibility(8);
        } else
        if (view.getId() == R.id.noticepush_text)
        {
            Intent intent = new Intent();
            intent.setClass(adView.activity, DailyReadingActivity.class);
            adView.activity.startActivity(intent);
        } else
        if (view.getId() == 999)
        {
            // Reports the dismissal for this placement to the ad manager before clearing and
            // hiding the view.
            adView.activity.adManager.dismiss(adView.positionMark);
            adView.removeAllViews();
            adView.setVisibility(8);
        } else
        {
            // ad views use their index in the ad list as id
            try
            {
                JSONObject jsonobject = adView.adItems.getJSONObject(view.getId());
                adView.handleAction(jsonobject);
                return;
            }
            catch (JSONException jsonexception)
            {
                // An id outside adItems raises JSONException, logged here so the tap has no
                // effect.
                jsonexception.printStackTrace();
            }
        }
    }
}
