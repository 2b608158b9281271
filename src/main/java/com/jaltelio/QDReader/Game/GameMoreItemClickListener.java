/*
 * Opens GameDetailActivity for the tapped entry of the "more games" list with a custom slide
 * transition. The clicked view's tag holds the entry's index in the activity's game list, and that
 * entry's id goes into the "gameId" extra.
 */
package com.jaltelio.QDReader.Game;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jaltelio.QDReader.Game.model.GameInfo;
import com.jaltelio.QDReader_C128373.R;

final class GameMoreItemClickListener implements android.view.View.OnClickListener{
	
	GameMoreItemClickListener(GameMoreActivity activity){
		this.activity = activity;
	}
	
	final GameMoreActivity activity;

	@Override
	public final void onClick(View view) {
		Intent gameDetailIntent = new Intent(GameMoreActivity.getContext(activity), GameDetailActivity.class);
		// The tag must be an Integer within the list's range, or the unboxing cast or get fails.
		gameDetailIntent.putExtra("gameId", ((GameInfo) GameMoreActivity.getGameList(activity).get(((Integer) view.getTag()).intValue())).getGameId());
		GameMoreActivity.getContext(activity).startActivity(gameDetailIntent);
		((Activity) GameMoreActivity.getContext(activity)).overridePendingTransition(R.anim.activity_visible,
				R.anim.activity_gone); 
	}

}
