/*
 * Opens whatever a tapped row in FindView's list points to. A row with a positive BookId opens
 * that book. Otherwise its Action either starts an activity named in the JSON or opens a URL.
 * Either way an analytics event is recorded, and the book and note branches are labelled
 * differently.
 */
package com.jaltelio.QDReader.ui.v3.view;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class NoteItemClickListener
  implements AdapterView.OnItemClickListener
{
  final FindView findView;

  NoteItemClickListener(FindView view)
  {
    findView = view;
  }

  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id)
  {
    // The list's header views take up the first positions, so they are subtracted to index
    // allItems. For example, position 3 with one header reads item 2.
    int index = position - FindView.getListView(findView).getHeaderViewsCount();
    JSONObject item = null;
    int bookId;
    try
    {
      item = findView.allItems.getJSONObject(index);
      bookId = item.getInt("BookId");
    }
    catch (Exception e)
    {
      e.printStackTrace();
      // A missing row or a missing BookId lands here. item can still be non-null, so the Action
      // branch may run.
      bookId = 0;
    }
    if (bookId > 0)
    {
      findView.openBook(bookId);
      findView.activity.trackEvent("NoteBook", "", String.valueOf(index), "GetBook", String.valueOf(bookId), findView.activity.pageTracker.pageName);
    }
    else
    {
      if (item != null && item.has("Action"))
      {
        String action = item.optString("Action");
        if (action.equalsIgnoreCase("GoTo"))
        {
          JSONObject extra = item.optJSONObject("Extra");
          FindView.startActivityFromJson(findView, item.optString("ClassName"), extra);
        }
        else if (action.equalsIgnoreCase("OpenUrl"))
        {
          // Assumes an OpenUrl row has an Extra object holding the Url.
          String url = item.optJSONObject("Extra").optString("Url");
          findView.activity.openUri(url);
        }
      }
      // Unlike the book event, this one logs the raw list position rather than the header-adjusted
      // index.
      findView.activity.trackEvent("Note", "", String.valueOf(position), "GetNote", String.valueOf(bookId), findView.activity.pageTracker.pageName);
    }
  }
}
