/*
 * Builds the filter panel for the finished-books list from four string-array pairs: sort order,
 * finish type, category and word count. buildFilterViews loads the options and adds one section
 * per title in sortTitles, and each section's title toggles its option grid open or closed. Each
 * option label carries a FilterItemTag, and updateItemStates marks the option whose code equals
 * currentFilter. resetFilters writes default ids into the shared BookFilterPopupView, flags the
 * change to the CompleteFilterView listener, and refreshes every section.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltelio.QDReader.ui.v3.AllFinishedBookActivity;
import com.jaltelio.QDReader.ui.widget.LabelLayoutParams;
import com.jaltelio.QDReader.ui.widget.PredicateLayout;
import com.jaltelio.QDReader_C128373.R;

import java.util.ArrayList;
import java.util.List;

public final class FinishedBookFilterView extends LinearLayout {
	BookFilterPopupView bookFilter;
	CompleteFilterView listener;
	/**
	 * Set by resetFilters and copied to listener.changed so the listener knows the filter was
	 * altered.
	 */
	public boolean filterChanged = false;
	
	LinearLayout popView;
	LayoutInflater inflater;
	AllFinishedBookActivity activity;
	
    String[] sortTitles;
    String[] orderNames;
    String[] finishNames;
    String[] categoryNames;
    String[] countNames;
    String[] orderValues;
    String[] finishValues;
    String[] categoryValues;
    String[] countValues;
    
    LinearLayout containerView; 
    
    /**
     * Holds one list of FilterData per section, in the same order as sortTitles, because
     * buildFilterViews pairs them by index.
     */
    List filterParams;
    /**
     * Code of the selected option; updateItemStates compares it, ignoring case, against each tag's
     * value.
     */
    public String currentFilter;

    public FinishedBookFilterView(Context context, BookFilterPopupView filter, CompleteFilterView listener)
    {
      super(context);
      sortTitles = new String[] {
              "排序方式", "完本特惠计划", "分类", "字数"};
			
      filterParams = new ArrayList();
      // The context must be an AllFinishedBookActivity, or this cast throws ClassCastException.
      this.activity = ((AllFinishedBookActivity)context);
      this.bookFilter = filter;
      this.listener = listener;
      inflater = LayoutInflater.from(activity);
      
      popView = (LinearLayout)inflater.inflate(R.layout.filter_view_pop_yuncheng, null);
      // Both -1 values are MATCH_PARENT, so the inflated panel fills this layout.
      LayoutParams layoutParams = new LayoutParams(-1, -1);
      addView(popView, layoutParams);
      containerView = (LinearLayout)popView.findViewById(R.id.filter_view_pop_yuncheng_container);
    }

    /**
     * Each name array is paired with its value array by index, so every pair must have matching
     * lengths or the loop reads past the shorter one. The FilterData title holds the section index
     * as a string, from "0" to "3".
     */
    private List loadFilterOptions(){
      orderNames = getResources().getStringArray(R.array.filter_complete_pop_order_name);//list页面排序方式筛选
      orderValues = getResources().getStringArray(R.array.filter_complete_pop_order_value);
      List filterList = new ArrayList();
      FilterData dataTemp = null;
      int i,l;
      for (i = 0, l = orderNames.length; i < l; ++i){
          dataTemp = new FilterData(this);
          dataTemp.value = orderNames[i];
          dataTemp.code = orderValues[i];
          dataTemp.title = "0";
          filterList.add(dataTemp);
      }
      // Appends to filterParams rather than replacing it; the four add calls put the sections at
      // indexes 0 to 3.
      filterParams.add(filterList);

      finishNames = getResources().getStringArray(R.array.filter_complete_pop_isfinish_name);//是否完结
      finishValues = getResources().getStringArray(R.array.filter_complete_pop_isfinish_value);
      filterList = new ArrayList();
      for (i = 0, l = finishNames.length; i < l; ++i){
          dataTemp = new FilterData(this);
          dataTemp.value = finishNames[i];
          dataTemp.code = finishValues[i];
          dataTemp.title = "1";
          filterList.add(dataTemp);
      }
      filterParams.add(filterList);      
      
      categoryNames = getResources().getStringArray(R.array.filter_complete_pop_category_name); 
      categoryValues = getResources().getStringArray(R.array.filter_complete_pop_category_value);
      filterList = new ArrayList();
      for (i = 0, l = categoryNames.length; i < l; ++i){
          dataTemp = new FilterData(this);
          dataTemp.value = categoryNames[i];
          dataTemp.code = categoryValues[i];
          dataTemp.title = "2";
          filterList.add(dataTemp);
      }
      filterParams.add(filterList);
      
      countNames = getResources().getStringArray(R.array.filter_complete_pop_count_name);  //字数数目
      countValues = getResources().getStringArray(R.array.filter_complete_pop_count_value);      
      filterList = new ArrayList();
      for (i = 0, l = countNames.length; i < l; ++i){
          dataTemp = new FilterData(this);
          dataTemp.value = countNames[i];
          dataTemp.code = countValues[i];
          dataTemp.title = "3";
          filterList.add(dataTemp);
      }
      filterParams.add(filterList);
      
      return filterParams;
    }
    
    public final void buildFilterViews()
    {
      // MATCH_PARENT width with WRAP_CONTENT height, so each section is only as tall as its
      // content.
      LayoutParams layoutParams = new LayoutParams(-1, -2);
      filterParams = loadFilterOptions();
      containerView.removeAllViews();    
 
      // There are four titles and four option lists, so filterParams.get(i) lines up with
      // sortTitles[i].
      for (int i = 0; i < sortTitles.length; ++i){
    	  LinearLayout linerlayoutContent = new LinearLayout(activity);
    	  containerView.addView(linerlayoutContent, layoutParams);
    	  linerlayoutContent.setOrientation(LinearLayout.VERTICAL);
    	  linerlayoutContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_view_item_split));
    	  
          TextView titleView = (TextView) activity.getLayoutInflater().inflate(R.layout.filter_view_pop_text_item, null);
          titleView.setTextColor(Color.BLACK);
          linerlayoutContent.addView(titleView, layoutParams);
          titleView.setText(sortTitles[i]);
          titleView.setBackgroundDrawable(getResources().getDrawable(R.drawable.recomend_title_bg));
          titleView.setOnClickListener(new TitleClickListener(this));
          
          PredicateLayout predicateLayout = new PredicateLayout(activity);
          predicateLayout.removeAllViews();
          List paramList = (List) filterParams.get(i);
          
          // The locals are named differently from what they hold: key is the option code, title is
          // the display name and value is the section index. They go into FilterItemTag as value,
          // title and code respectively.
          for (int j = 0, l = paramList.size(); j < l; ++j){
              String key = ((FilterData) paramList.get(j)).code;
              String title = ((FilterData) paramList.get(j)).value;
              String value = ((FilterData) paramList.get(j)).title;           
              LinearLayout convertView = (LinearLayout) inflater.inflate(R.layout.filter_view_pop_item, null);
              TextView curTextView = (TextView) convertView.findViewById(R.id.text_item);
              ImageView imgView = (ImageView) convertView.findViewById(R.id.down_line);  
              curTextView.setText(title);
              curTextView.setTextSize(15);
              // 4 is INVISIBLE, so the underline keeps its space and the labels don't shift when
              // it is shown for the selected option.
              imgView.setVisibility(4);
              FilterItemTag filterItemTag = new FilterItemTag(this);
              filterItemTag.title = title;
              filterItemTag.value = key;
              filterItemTag.code = value;
              filterItemTag.group = predicateLayout;
              filterItemTag.downLine = imgView;
              curTextView.setTag(filterItemTag);
              curTextView.setOnClickListener(new FilterClickListener(this));
              LabelLayoutParams labelLayoutParams = new LabelLayoutParams(10, 6);
              predicateLayout.addView(convertView, labelLayoutParams);
          }
          linerlayoutContent.addView(predicateLayout, layoutParams);
          // The tag must be set before toggleExpand, which reads the grid back from the title's
          // tag.
          titleView.setTag(predicateLayout);
          // 8 is GONE, and the grid starts hidden with a down arrow. The toggle below then flips
          // it to visible with an up arrow.
          predicateLayout.setVisibility(8);
          titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.recomend_title_left), null, getResources().getDrawable(R.drawable.v3_book_review_down_arrow), null);
          // With four sections this condition holds for every one, so all sections start expanded.
          if ((i == 0) || (i == 1)||(i == 2)||(i == 3)){
	          toggleExpand(titleView);
          }
      }
    }

    // Highlights the item matching currentFilter and resets the others.
    public final void updateItemStates(PredicateLayout predicateLayout)
    {
        // A null layout or one with no children is skipped.
        if ((predicateLayout != null) && (predicateLayout.getChildCount() > 0))
        {
            for (int i = 0; i < predicateLayout.getChildCount(); i++)
            {
                TextView title = (TextView)((LinearLayout)predicateLayout.getChildAt(i)).findViewById(R.id.text_item);
                FilterItemTag tag = (FilterItemTag)title.getTag();
                if (tag.value.equalsIgnoreCase(currentFilter))
                {
                    // The selected option is disabled, so clicking it again fires nothing.
                    title.setEnabled(false);
                    title.setTextColor(Color.RED);
                    tag.downLine.setVisibility(View.VISIBLE);
                }
                else
                {
                    title.setEnabled(true);
                    title.setTextColor(Color.GRAY);
                    tag.downLine.setVisibility(View.INVISIBLE);
                }
            }
            return;
        }
    }

    public final void resetFilters()
    {
      filterChanged = true;
      // The listener gets the flag directly, since resetting counts as a change even when values
      // already match the defaults.
      listener.changed = filterChanged;
      bookFilter.orderId = "2";
      bookFilter.categoryId = "1";

      bookFilter.wordRangeId = "-1";
      bookFilter.finishTypeId = "2";
      bookFilter.categoryLabel = "";
      bookFilter.orderLabel = "";
      bookFilter.wordRangeLabel = "";
      bookFilter.finishLabel = "";
      // Clearing currentFilter before the refresh means the sections are restyled against an empty
      // code.
      currentFilter = "";

      int childCount = containerView.getChildCount();
      for (int i = 0; i < childCount; i++){
    	  LinearLayout child = (LinearLayout) containerView.getChildAt(i);
      	  // Index 1 is the PredicateLayout, because buildFilterViews adds the title view first and
      	  // the grid second.
      	  updateItemStates((PredicateLayout)child.getChildAt(1));
      }
    }
    

    @SuppressWarnings("deprecation")
	public final void toggleExpand(TextView titleView)
    {
      // The title's tag must hold the PredicateLayout, which buildFilterViews sets.
      PredicateLayout predicateLayout = (PredicateLayout)titleView.getTag();
      // Only GONE counts as collapsed, so an INVISIBLE grid would collapse to GONE instead of
      // expanding.
      if (predicateLayout.getVisibility() == View.GONE)
      {
    	predicateLayout.setVisibility(View.VISIBLE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.recomend_title_left), null, getResources().getDrawable(R.drawable.v3_book_review_up_arrow), null);
      }
      else
      {
      	predicateLayout.setVisibility(View.GONE);
        titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.recomend_title_left), null, getResources().getDrawable(R.drawable.v3_book_review_down_arrow), null);
      }
    }

}
