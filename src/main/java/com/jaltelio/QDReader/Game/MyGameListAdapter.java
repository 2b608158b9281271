/*
 * Builds rows of up to two games each for the "my games" list. Each row reads one GameItem from
 * the view manager's pairedItems, which can hold a second game. The view manager also supplies the
 * inflater and the image loader.
 */
package com.jaltelio.QDReader.Game;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.Game.model.GameItem;
import com.jaltelio.QDReader_C128373.R;

final class MyGameListAdapter extends BaseAdapter {
	private MyGameListAdapter(QDMyGameViewManage viewManage) {
		this.viewManage = viewManage;
	}

	/**
	 * The byte argument is ignored; it only delegates to the private constructor.
	 */
	MyGameListAdapter(QDMyGameViewManage viewManage, byte unused) {
		this(viewManage);
	}

	final QDMyGameViewManage viewManage;

	static QDMyGameViewManage getViewManage(MyGameListAdapter adapter) {
		return adapter.viewManage;
	}

	@Override
	public final int getCount() {
		// Row count is the number of paired items, not the number of games.
		return this.viewManage.pairedItems.size();
	}

	@Override
	public final Object getItem(int position) {
		return this.viewManage.pairedItems.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = QDMyGameViewManage.getInflater(viewManage)
					.inflate(R.layout.game_listchild_layout, parent, false);
			convertView.setTag(convertView);
		} else {
			convertView = (View) convertView.getTag();
		}
		ImageView imageView1 = (ImageView) convertView
				.findViewById(R.id.imgOne);
		ImageView imageView2 = (ImageView) convertView
				.findViewById(R.id.imgTwo);
		TextView gameNameTw1 = (TextView) convertView
				.findViewById(R.id.gameNameOne);
		TextView markTextTw1 = (TextView) convertView
				.findViewById(R.id.markText);
		TextView gameNameTw2 = (TextView) convertView
				.findViewById(R.id.gameNameTwo);
		TextView markTextTw2 = (TextView) convertView
				.findViewById(R.id.markTextTwo);
		ImageView heartIV = (ImageView) convertView
				.findViewById(R.id.heartImgTwo);
		GameItem item = (GameItem) this.viewManage.pairedItems.get(position);
        QDMyGameViewManage.getImageLoader(this.viewManage).loadImage(item.getImageUrl(), imageView1);
		gameNameTw1.setText(item.getGameName());
		// Mark text comes from getEndOrseNum, named as it stands.
		markTextTw1.setText(item.getEndOrseNum());
		imageView1.setOnClickListener(new GameDetailOpenListener(this, item));
		// A null second name means the row has only one game. Because rows are recycled, each
		// branch sets every second-slot view's visibility.
		if (item.getGameName2() != null) {
			imageView2.setVisibility(View.VISIBLE);
			gameNameTw2.setVisibility(View.VISIBLE);
			markTextTw2.setVisibility(View.VISIBLE);
			heartIV.setVisibility(View.VISIBLE);
			gameNameTw2.setText(item.getGameName2());
			markTextTw2.setText(item.getEndOrseNum2());
            QDMyGameViewManage.getImageLoader(this.viewManage).loadImage(item.getImageUrl2(), imageView2);
			imageView2.setOnClickListener(new GameItemClickListener(this, item));
		} else {
			// INVISIBLE rather than GONE keeps the empty slot's space, so a lone game stays in the
			// first column.
			imageView2.setVisibility(View.INVISIBLE);
			gameNameTw2.setVisibility(View.INVISIBLE);
			markTextTw2.setVisibility(View.INVISIBLE);
			heartIV.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
