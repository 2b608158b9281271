/*
 * Drives a sign-in calendar screen that shows either a one-week or a one-month grid of days above
 * a grid of reward privileges. onCreate binds the views, shows the loading layout and hands a
 * CalendarLayout built on this activity to runInBackground. The expand button then calls
 * adjustToWeekStart or adjustToMonthStart. Each of these resets the shared calendar field from
 * selectedDate, moves it to the grid's first day, rebuilds the grid through drawCalendar and fills
 * the reward grid through loadRewards. The text of extendArrowText acts as the mode flag:
 * drawCalendar reads it to choose the grid, so it has to be updated before a redraw. Static
 * accessors give other classes in the package access to private fields such as rewardArray and
 * monthTitle.
 */
package com.jaltelio.QDReader.sign;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.download.adView;
import com.jaltelio.QDReader.ui.BaseActivity;
import com.jaltelio.QDReader_C128373.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity {
    private Context context;
    /**
     * Working date that resetCalendar and the start adjusters overwrite on each mode change.
     */
    private Calendar calendar = Calendar.getInstance();
    private LinearLayout calendarContainer;
    private GridView calendarGridView;
    private RelativeLayout calendarMain;
    private Button backButton;
    private LinearLayout extendLayout;
    ImageView iconTagView;
    TextView extendArrowText;
    LinearLayout loadingLayout;
    private LinearLayout morePrivilegeLayout;
    TextView signDescriptionText;
    LinearLayout vipLevelLayout;
    TextView vipLevelText;
    TextView currentTimeText;
    TextView authorityText;
    ImageView icon01View;
    ImageView icon02View;
    ImageView icon03View;
    /**
     * Date the grids are built around; it starts at the moment the activity object is created.
     */
    private Calendar selectedDate = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * 2 is Calendar.MONDAY; it is applied to both calendar and todayCalendar each time they are
     * reset.
     */
    private int firstDayOfWeek = 2;
    private RewardAdapter rewardAdapter;
    private GridView privilegeGridView;
    public LayoutInflater inflater;
    private WeekAdapter weekAdapter;
    JSONObject jsonData;
    /**
     * Parsed RewardItem entries shown in privilegeGridView.
     */
    private List rewardItems = new ArrayList();
    private String lastRewardTime = "";
    private List itemList = new ArrayList();
    private String monthTitle;
    private JSONArray rewardArray;
    private MonthAdapter monthAdapter;
    private GridView monthGridView;
    JSONArray rewardJsonArray;
    adView signHelper;

    /**
     * Static accessors like this one let classes in the same package reach the private state of a
     * given activity, as SignClickListener does with getMonthTitle.
     */
    static GridView getCalendarGridView(CalendarActivity calendarActivity) {
        return calendarActivity.calendarGridView;
    }

    static WeekAdapter getWeekAdapter(CalendarActivity calendarActivity) {
        return calendarActivity.weekAdapter;
    }

    static MonthAdapter getMonthAdapter(CalendarActivity calendarActivity) {
        return calendarActivity.monthAdapter;
    }

    static void setRewardArray(CalendarActivity calendarActivity, JSONArray array) {
        calendarActivity.rewardArray = array;
    }

    static List getRewardItems(CalendarActivity calendarActivity) {
        return calendarActivity.rewardItems;
    }

    static void setLastRewardTime(CalendarActivity calendarActivity, String time) {
        calendarActivity.lastRewardTime = time;
    }

    static String getLastRewardTime(CalendarActivity calendarActivity) {
        return calendarActivity.lastRewardTime;
    }

    static String getMonthTitle(CalendarActivity calendarActivity) {
        return calendarActivity.monthTitle;
    }

    static void setMonthTitle(CalendarActivity calendarActivity, String title) {
        calendarActivity.monthTitle = title;
    }

    static LinearLayout getMorePrivilegeLayout(CalendarActivity calendarActivity) {
        return calendarActivity.morePrivilegeLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 is Window.FEATURE_NO_TITLE; Android requires window features to be requested before
        // setContentView, or it throws.
        requestWindowFeature(1);
        this.context = this;
        setContentView(R.layout.calendar_activity);
        this.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.privilegeGridView = (GridView) findViewById(R.id.privilegeGridview);
        // A transparent selector suppresses the default pressed highlight on reward cells.
        this.privilegeGridView.setSelector(new ColorDrawable(0));
        this.privilegeGridView.setVerticalSpacing(5);
        this.privilegeGridView.setHorizontalSpacing(5);
        this.calendarMain = (RelativeLayout) findViewById(R.id.calendar_main);
        this.backButton = (Button) findViewById(R.id.btnBack);
        this.extendLayout = (LinearLayout) findViewById(R.id.extend_btn);
        this.iconTagView = (ImageView) findViewById(R.id.icon_tag);
        this.extendArrowText = (TextView) findViewById(R.id.extend_btn_arrow);
        this.loadingLayout = (LinearLayout) findViewById(R.id.calendar_activity_loading);
        TextView tv = (TextView) this.loadingLayout.findViewById(R.id.current_action);
        // Appends a saying on a new line after the existing loading message.
        tv.setText(tv.getText() + "\n" + getRandomSaying());
        this.signDescriptionText = (TextView) findViewById(R.id.sign_description_text);
        this.vipLevelLayout = (LinearLayout) findViewById(R.id.current_vip_level_layout);
        this.vipLevelText = (TextView) findViewById(R.id.current_vip_level_txt);
        this.currentTimeText = (TextView) findViewById(R.id.current_time_text);
        this.authorityText = (TextView) findViewById(R.id.current_authority_txt);
        this.icon01View = (ImageView) findViewById(R.id.icon_01);
        this.icon02View = (ImageView) findViewById(R.id.icon_02);
        this.icon03View = (ImageView) findViewById(R.id.icon_03);
        this.morePrivilegeLayout = (LinearLayout) findViewById(R.id.morePrivilegeLayout);
        // 0 is View.VISIBLE, so the loading layout is shown as soon as the screen is built.
        this.loadingLayout.setVisibility(0);
        if (this.signHelper == null) {
            this.signHelper = new adView(this);
        }
        runInBackground(new CalendarLayout(this));
        // Both buttons share one listener, which tells them apart by view id.
        this.backButton.setOnClickListener(this.clickListener);
        this.extendLayout.setOnClickListener(this.clickListener);
        getCurrentDate();
    }

    /**
     * Starts from the selected date and moves the day of month back by DAY_OF_WEEK - 1 days,
     * landing on the Sunday on or before it. Field 5 is DAY_OF_MONTH and field 7 is DAY_OF_WEEK.
     */
    static void adjustToWeekStart(CalendarActivity calendarActivity) {
        calendarActivity.resetCalendar();
        int dayOfWeek = calendarActivity.calendar.get(7);
        int day = calendarActivity.calendar.get(5);
        String str = "CalendarActivity--周几-->>" + dayOfWeek;
        String str2 = "CalendarActivity--当月的哪一天-->>" + day;
        // Worked case: a Wednesday the 10th has DAY_OF_WEEK 4 and becomes day 7. Near the start of
        // a month the day can fall to 0 or below; a Saturday the 3rd gives -3, and because
        // Calendar is lenient by default this resolves to a Sunday late in the previous month.
        if (dayOfWeek == 1) {
            calendarActivity.calendar.set(5, day);
        } else if (dayOfWeek == 2) {
            calendarActivity.calendar.set(5, day - 1);
        } else if (dayOfWeek == 3) {
            calendarActivity.calendar.set(5, day - 2);
        } else if (dayOfWeek == 4) {
            calendarActivity.calendar.set(5, day - 3);
        } else if (dayOfWeek == 5) {
            calendarActivity.calendar.set(5, day - 4);
        } else if (dayOfWeek == 6) {
            calendarActivity.calendar.set(5, day - 5);
        } else if (dayOfWeek == 7) {
            calendarActivity.calendar.set(5, day - 6);
        }
        String str3 = "CalendarActivity--当前周的第一天是-->>" + calendarActivity.calendar.get(5);
        calendarActivity.drawCalendar(calendarActivity.calendarMain);
        calendarActivity.loadRewards();
    }

    /**
     * Starts from the selected date, goes to the 1st, then back to the Monday on or before it. A
     * Thursday 1st (DAY_OF_WEEK 5) gives 3 and steps back three days; Sunday (1) gives -1, which
     * is mapped to 6.
     */
    static void adjustToMonthStart(CalendarActivity calendarActivity) {
        calendarActivity.resetCalendar();
        calendarActivity.calendar.set(5, 1);
        int dayOfWeek = calendarActivity.calendar.get(7) - 2;
        if (dayOfWeek < 0) {
            dayOfWeek = 6;
        }
        // add on DAY_OF_WEEK crosses month boundaries, so with a Thursday 1st the grid starts on
        // the previous month's last Monday; a Monday 1st gives 0 and stays put.
        calendarActivity.calendar.add(7, -dayOfWeek);
        calendarActivity.drawCalendar(calendarActivity.calendarMain);
        calendarActivity.loadRewards();
    }

    private void loadRewards() {
        // Reward entries are parsed only when none are held yet and rewardArray has been set, so
        // repeated redraws reuse the first parse.
        if (this.rewardItems.size() == 0 && this.rewardArray != null) {
            for (int i = 0; i < this.rewardArray.length(); i++) {
                RewardItem rewardItem = new RewardItem(this, (byte) 0);
                try {
                    // getString throws JSONException when a key is missing, and add comes only
                    // after every field is set. An entry lacking any of the six keys is therefore
                    // logged and skipped, while the rest are still kept.
                    JSONObject jsonObject = this.rewardArray.getJSONObject(i);
                    rewardItem.setRewardType(jsonObject.getString("RewardType"));
                    rewardItem.setRewardNowStatus(jsonObject.getString("RewardNowStatus"));
                    rewardItem.setRewardLastAssignTime(jsonObject.getString("RewardLastAssignTime"));
                    rewardItem.setMsg1(jsonObject.getString("Msg1"));
                    rewardItem.setMsg2(jsonObject.getString("Msg2"));
                    rewardItem.setIcon(jsonObject.getString("Icon"));
                    this.rewardItems.add(rewardItem);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // A new RewardAdapter is attached on each call that has items; when none could be parsed,
        // the grid keeps whatever adapter it had.
        if (this.rewardItems.size() != 0) {
            this.rewardAdapter = new RewardAdapter(this, (byte) 0);
            this.privilegeGridView.setAdapter(this.rewardAdapter);
            this.rewardAdapter.refresh();
        }
    }

    Handler handler2 = new SignHandler(this);

    private void setupCalendarGrid() {
        // A copy of the working date goes to WeekAdapter, so later resets of calendar do not move
        // the start date this adapter was built with.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.calendar.getTime());
        this.calendarGridView = new WeekHeaderAdapter(this.context);
        this.weekAdapter = new WeekAdapter(this, calendar, this.rewardJsonArray);
        this.calendarGridView.setAdapter(this.weekAdapter);
        this.calendarGridView.setId(55);
        this.calendarGridView.setSelector(new ColorDrawable(0));
        this.calendarGridView.setOnItemClickListener(new WeekItemClickListener(this));
        if (this.calendarContainer.getChildCount() != 0) {
            this.calendarContainer.removeAllViews();
        }
        this.calendarContainer.addView(this.calendarGridView);
    }

    /**
     * Starts the grid again from the selected date (now, unless one was chosen); the week and
     * month starts are computed from here.
     */
    private void resetCalendar() {
        // A time of 0 millis counts as no selection and falls back to the current time.
        if (this.selectedDate.getTimeInMillis() == 0) {
            this.calendar.setTimeInMillis(System.currentTimeMillis());
        } else {
            this.calendar.setTimeInMillis(this.selectedDate.getTimeInMillis());
        }
        // The Monday first-day setting affects week-based fields only; the DAY_OF_MONTH and
        // DAY_OF_WEEK values used by the adjusters are not changed by it.
        this.calendar.setFirstDayOfWeek(this.firstDayOfWeek);
    }

    private void drawCalendar(RelativeLayout main) {
        // Each redraw discards the old grid and builds a new container, grid view and adapter, so
        // nothing from the previous mode stays attached.
        main.removeAllViews();
        this.calendarContainer = new LinearLayout(this);
        this.calendarContainer.setId(55);
        // Refreshed to the current time on every redraw rather than kept from creation.
        this.todayCalendar.setTimeInMillis(System.currentTimeMillis());
        this.todayCalendar.setFirstDayOfWeek(this.firstDayOfWeek);
        // The week grid is shown while the label offers "展开" (expand); after expanding, the label
        // reads "收起" and the month grid is shown.
        if (this.extendArrowText.getText().toString().equals("展开")) {
            setupCalendarGrid();
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.calendar.getTime());
            this.monthGridView = new WeekHeaderAdapter(this.context);
            this.monthAdapter = new MonthAdapter(this, calendar, this.rewardJsonArray);
            this.monthGridView.setAdapter(this.monthAdapter);
            this.monthGridView.setSelector(new ColorDrawable(0));
            this.monthGridView.setId(55);
            this.monthGridView.setOnItemClickListener(new MonthItemClickListener(this));
            if (this.calendarContainer.getChildCount() != 0) {
                this.calendarContainer.removeAllViews();
            }
            this.calendarContainer.addView(this.monthGridView);
        }
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        main.addView(this.calendarContainer, new RelativeLayout.LayoutParams(-1, -2));
    }

    View.OnClickListener clickListener = new SignClickListener(this);

    public static String getCurrentDate() {
        // Builds a new formatter on each call, using the device's default time zone and locale;
        // month and day are zero-padded to two digits.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
