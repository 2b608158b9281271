/*
 * Shows a banner for one placement, keyed by positionMark, inside a RelativeLayout that stays
 * hidden until loadAd finds something to show. loadAd checks the activity's ad manager and fetches
 * the ad JSON through AdDataAccess. It keeps the AD entries whose PositionMark matches and builds
 * either a flipping strip of images with a close button or a single text notice row. Each child
 * view gets an id that the shared NoticeClickListener uses to route taps: the notice layout ids,
 * 999 for the image close button, or an index into adItems that handleAction turns into an intent,
 * a background request or an opened URL. The context is cast to BaseActivity, so the view only
 * works when hosted in one.
 */
package com.jaltelio.QDReader.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jaltelio.QDReader.components.AdDataAccess;
import com.jaltelio.QDReader.FormatUtils.ChargeDataCallback;
import com.jaltelio.QDReader.FormatUtils.ImageDownloader;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader.ui.widget.QDScaleImageView;
import com.jaltelio.QDReader_C128373.R;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdView extends RelativeLayout
{

    ImageView adCloseButton;
    String adText;
    /**
     * Ads matched to positionMark by the last loadAd, rebuilt on each call; clicked ad views find
     * their entry here by their id.
     */
    JSONArray adItems;
    ChargeDataCallback adImageCallback;
    private ImageDownloader adImageLoader;
    ViewFlipper adFlipper;
    BaseActivity activity;
    private Handler handler;
    JSONObject dayRecommend;
    AdDataAccess adDataAccess;
    String noticeText;
    ProgressDialog progressDialog;
    /**
     * Placement key compared case-insensitively with each ad's PositionMark and with noticepush;
     * while null or empty, loadAd shows nothing.
     */
    String positionMark;
    View.OnClickListener clickListener;
    /**
     * Index of the text ad last read in loadAd, used as the notice text view's id.
     */
    int adTextPosition;
    /**
     * Used when inflated from XML; positionMark stays null until setPositionMark is called, so
     * loadAd does nothing before that.
     */
    public AdView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        clickListener = new NoticeClickListener(this);
        adImageCallback = new PageFlipBase(this);
        handler = new AdHandler(this);
        // Throws ClassCastException unless the view is created with a BaseActivity context.
        activity = (BaseActivity)context;
        adDataAccess = new AdDataAccess(activity);
        init();
    }

    public AdView(Context context, String s)
    {
        super(context);
        clickListener = new NoticeClickListener(this);
        adImageCallback = new PageFlipBase(this);
        handler = new AdHandler(this);
        activity = (BaseActivity)context;
        positionMark = s;
        adDataAccess = new AdDataAccess(activity);
        init();
    }

    private void addNoticeView(String s, int i)
    {
        // Inflated with no parent so the layout root itself is returned and then added as a child
        // of this view.
        RelativeLayout relativelayout = (RelativeLayout)LayoutInflater.from(activity).inflate(R.layout.noticepush, null);
        addView(relativelayout);
        ImageView imageview = (ImageView)relativelayout.findViewById(R.id.noticepush_close);
        TextView textview = (TextView)relativelayout.findViewById(R.id.noticepush_text);
        textview.setText(s);
        // The id set here decides the tap action: R.id.noticepush_text opens the daily reading
        // screen, and any other id is looked up in adItems.
        textview.setId(i);
        imageview.setOnClickListener(clickListener);
        textview.setOnClickListener(clickListener);
        setVisibility(0);
    }

    private void init()
    {
        // -1 is opaque white; 8 is GONE, so the view takes no space until content is added.
        setBackgroundColor(-1);
        setVisibility(8);
    }

    public final void loadAd()
    {
        // Disabled ads, a missing position or a position the manager refuses all return here, and
        // none of these exits records the adshow event.
        boolean flag = activity.adManager.adEnabled;
        if (!flag){
            return;
        }
        if (positionMark == null || positionMark.length() == 0)
        {
            return;
        }
        if (!activity.adManager.shouldShow(positionMark))
        {
            return;
        }
        try
        {
            JSONObject obj = adDataAccess.fetchAdData();
            // A null object or nonzero Result leaves earlier content in place, because
            // removeAllViews runs only after this check.
            if (obj == null || obj.getInt("Result") != 0)
            {
                return;
            }
            removeAllViews();
            // The noticepush placement also shows the DayRecommend text; getJSONObject throws if
            // the key is absent, which ends loadAd in the catch.
            if (positionMark.equalsIgnoreCase("noticepush"))
            {
                dayRecommend = obj.getJSONObject("DayRecommend");
                if (dayRecommend != null)
                {
                    noticeText = dayRecommend.getString("Text");
                    addNoticeView(noticeText, R.id.noticepush_text);
                }
            }
            // Filters AD by PositionMark, keeping order: marks [top, noticepush, TOP] with
            // positionMark top keep entries 0 and 2.
            JSONArray obj1 = obj.getJSONArray("AD");
            adItems = new JSONArray();
            for (int i = 0; i < obj1.length(); i++)
            {
                JSONObject item = obj1.getJSONObject(i);
                if (positionMark.equalsIgnoreCase(item.getString("PositionMark")))
                {
                    adItems.put(item);
                }
            }

            // With no match nothing more is added and no event is tracked, though a notice row
            // added above stays visible.
            if (adItems == null || adItems.length() == 0)
            {
                return;
            }
            JSONObject first = adItems.getJSONObject(0);
            // The first item alone picks the layout: a non-empty ADImage makes every matched item
            // an image read with getString, so a later item without ADImage throws and stops the
            // build.
            if (first.optString("ADImage") != null && !"".equals(first.optString("ADImage")))
            {
                adFlipper = new ViewFlipper(activity);
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
                RelativeLayout.LayoutParams flipperParams = new RelativeLayout.LayoutParams(-1, -2);
                addView(adFlipper, flipperParams);
                adCloseButton = new ImageView(activity);
                // 999 is the id NoticeClickListener treats as the image close button.
                adCloseButton.setId(999);
                adCloseButton.setImageResource(R.drawable.icon_ad_close);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(-2, -2);
                // Rules 15 and 11 are CENTER_VERTICAL and ALIGN_PARENT_RIGHT, pinning the button
                // at the right edge over the flipper.
                closeParams.addRule(15, -1);
                closeParams.addRule(11, -1);
                adCloseButton.setPadding(10, 10, 10, 10);
                adCloseButton.setBackgroundColor(0x11ffffff);
                addView(adCloseButton, closeParams);
                adCloseButton.setOnClickListener(clickListener);
                ViewGroup.LayoutParams itemParams = new ViewGroup.LayoutParams(-1, -2);
                for (int j = 0; j < adItems.length(); j++)
                {
                    JSONObject item = adItems.getJSONObject(j);
                    QDScaleImageView qdscaleimageview = new QDScaleImageView(activity);
                    adFlipper.addView(qdscaleimageview, itemParams);
                    // Id j equals the item's index in adItems, which the click listener uses to
                    // find its action.
                    qdscaleimageview.setId(j);
                    qdscaleimageview.setOnClickListener(clickListener);
                    String s = item.getString("ADImage");
                    // One downloader is created lazily and reused for all images and later loads.
                    if (adImageLoader == null)
                    {
                        adImageLoader = new ImageDownloader(activity);
                    }
                    // Whatever drawable is returned now is set at once; the URL is kept as the
                    // view's tag and adImageCallback is passed to the downloader.
                    Drawable drawable = adImageLoader.getDrawable(s, adImageCallback);
                    qdscaleimageview.setTag(s);
                    qdscaleimageview.setImageDrawable(drawable);
                }

                setVisibility(0);
                // Flipping starts only with two or more images, one every 5000 ms; a single image
                // stays still.
                if (adItems.length() > 1)
                {
                    adFlipper.setFlipInterval(5000);
                    adFlipper.setInAnimation(activity, R.anim.push_next_in);
                    adFlipper.setOutAnimation(activity, R.anim.push_next_out);
                    adFlipper.startFlipping();
                }
            } else
            if (first.optString("ADText") != null && !"".equals(first.optString("ADText")))
            {
                // Each pass overwrites adText and adTextPosition, so only the last match is shown:
                // with three items the row shows item 2's text and has id 2.
                for (int k = 0; k < adItems.length(); k++)
                {
                    JSONObject jsonobject = adItems.getJSONObject(k);
                    adText = jsonobject.getString("ADText");
                    adTextPosition = k;
                }

                addNoticeView(adText, adTextPosition);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            return;
        }
        // Reached only when the try block runs to its end, so a failed or empty load records no
        // adshow event.
        activity.trackEvent("adshow", "adshow", "adshow", positionMark, "adshow", activity.pageTracker.pageName);
    }

    /**
     * Takes effect on the next loadAd; content already shown is not changed.
     */
    public final void setPositionMark(String s)
    {
        positionMark = s;
    }

    /**
     * Static accessor that lets other classes in the package reach this view's private handler.
     */
    static Handler getHandler(AdView adview)
    {
        return adview.handler;
    }

    /**
     * Dispatches on Action, matched case-insensitively; an item without Action, or with an unknown
     * one, does nothing.
     */
    public final void handleAction(JSONObject jsonobject)
    {
    if (jsonobject.has("Action")) {

            String s = jsonobject.optString("Action");
            if (s.equalsIgnoreCase("GoTo"))
            {
                JSONObject extra = jsonobject.optJSONObject("Extra");
                String s2 = jsonobject.optString("ClassName");
                Intent intent = new Intent();
                intent.setClassName(activity, s2);
                try
                {
                    // If Extra is absent, extra is null and keys() throws; the catch then lets the
                    // intent start without extras.
                    Iterator iterator = extra.keys();
                    do
                    {
                        if (!iterator.hasNext())
                        {
                            break;
                        }
                        String s1 = (String)iterator.next();
                        Object obj = extra.get(s1);
                        // Integers, longs and doubles keep their type; anything else, such as a
                        // boolean or nested object, is put as its toString text.
                        if (obj instanceof Integer)
                        {
                            intent.putExtra(s1, ((Integer)obj).intValue());
                        } else
                        if (obj instanceof Long)
                        {
                            intent.putExtra(s1, ((Long)obj).longValue());
                        } else
                        if (obj instanceof Double)
                        {
                            intent.putExtra(s1, ((Double)obj).doubleValue());
                        } else
                        {
                            intent.putExtra(s1, obj.toString());
                        }
                    } while (true);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                activity.startActivity(intent);
            } else
            if (s.equalsIgnoreCase("HttpRequest"))
            {
                jsonobject = jsonobject.optJSONObject("Extra");
                String s1 = jsonobject.optString("Url");
                // Indeterminate, cancelable dialog shown while AdFetchRunnable requests the URL in
                // the background.
                progressDialog = ProgressDialog.show(activity, null, "\u8BF7\u7A0D\u5019...", true, true);
                activity.runInBackground(new AdFetchRunnable(this, s1));
            } else
            if (s.equalsIgnoreCase("HttpRequestWithText"))
            {
                // nothing is done for this action
            } else
            if (s.equalsIgnoreCase("OpenUrl"))
            {
                jsonobject = jsonobject.optJSONObject("Extra");
                String s3 = jsonobject.optString("Url");
                activity.openUri(s3);
            }
        }
    }

    static void showAlert(AdView advview, String s)
    {
        // Skips the dialog while the activity is finishing, so none is attached to a window that
        // is going away.
        if (!advview.activity.isFinishing())
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(advview.activity);
            builder.setTitle("\u63D0\u793A").setMessage(s).setPositiveButton("\u786E\u5B9A", null);
            builder.create().show();
        }
    }
}
