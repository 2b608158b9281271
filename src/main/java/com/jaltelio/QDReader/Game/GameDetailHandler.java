/*
 * Turns background JSON results for the game detail screen into UI updates on the handler's
 * thread, choosing the work by msg.what. Code 1 fills in the game info, code 2 fills the comment
 * list, code 3 closes the comment popup and reloads comments, and code 4 applies a rating result.
 * Comments are only requested from code 1, after the game info has been parsed, so the comment
 * list follows the info load.
 */
package com.jaltelio.QDReader.Game;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

final class GameDetailHandler extends Handler {
	final GameDetailActivity activity;

	GameDetailHandler(GameDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		JSONObject json;
		switch(msg.what) {
	    case 1: // detail loaded
	    	GameBaseActivity.hideLayout(GameDetailActivity.getLoadingBar(activity));
	    	json = (JSONObject) msg.obj;
	    	// With a null result the loading bar is still hidden, but no info is parsed and no
	    	// comments are requested.
	    	if (json != null) {
				GameDetailActivity.parseGameInfo(activity, json);
				GameDetailActivity.loadComments(activity, GameDetailActivity.getGameId(activity));
			}
	    	break;
	    case 2:
	    	// 8 is View.GONE.
	    	GameDetailActivity.getCommentProgressBar(activity).setVisibility(8);
	    	json = (JSONObject) msg.obj;
	    	if (json != null) {
	    		GameDetailActivity.parseComments(activity, json);
	    		activity.refreshCommentList();
			}
	    	// The view log is sent even when the comment JSON is null, using the version text
	    	// already shown on screen.
	    	activity.sendGameVoteLog(
					GameDetailActivity.getGameId(activity), GameDetailActivity.getGamePackageName(activity), GameDetailActivity.getVersionText(activity).getText().toString(), "showGame", "showGame", "", "", "");
	    	break;
	    case 3:
	    	try {
	    		json = (JSONObject) msg.obj;
	    		if (json == null) break;
	    		// The value of Result is discarded, but a missing key still throws JSONException,
	    		// which skips the popup close, the reload and the toast.
	    		json.getString("Result");
	    		String str = json.getString("msg");
	    		GameDetailActivity.dismissCommentPopup(activity);
	    		GameDetailActivity.loadComments(activity, GameDetailActivity.getGameId(activity));
	    		Toast.makeText(GameDetailActivity.getContext(activity), str, 5000).show();
	    	} catch (JSONException e) {
				e.printStackTrace();
			}
	    	break;
	    case 4:
	    	JSONObject json2 = (JSONObject)msg.obj;
	    	if (json2 == null) break;
	    	try {
	    		String str1 = json2.getString("Result");
	    		String str2 = json2.getString("msg");

	    		// The counter is bumped locally only when Result is "0" and msg is exactly the
	    		// rating-success text. For example, a shown count of 12 becomes 13 in both the
	    		// point and level views.
	    		if (str2.equals("评分成功") && str1.equals("0")) {
	    			// The current count is read back from the view text, so that view must hold a
	    			// plain integer.
	    			int point = Integer.parseInt(GameDetailActivity.getPointNum(activity).getText().toString()) + 1;
	    			GameDetailActivity.getPointNum(activity).setText(String.valueOf(point));
	    			GameDetailActivity.getLevelNum(activity).setText(String.valueOf(point));
				}
	    		Toast.makeText(GameDetailActivity.getContext(activity), str2, 5000).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}
	    	
	    	break;
		}
	}
}
