/*
 * Feeds the BookItem rows in BatchBookActivity.bookList into the batchbookitem layout for batch
 * selection. Each row shows the book name, a format badge chosen by bookType, and either a cover
 * loaded through the activity or a default one. A checkbox shows whether the activity's
 * selectedItems holds the row's position. getItem and getItemId return the position itself, so
 * bookList and selectedItems are both indexed by position.
 */
package com.jaltelio.QDReader.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltelio.QDReader.model.BookItem;
import com.jaltelio.QDReader.ui.widget.FormatIcon;
import com.jaltelio.QDReader_C128373.R;

final class BatchBookAdapter extends BaseAdapter
{
	final BatchBookActivity activity;

	Context context;

	final LayoutInflater inflater;

	private FormatIcon chmIcon;

	private FormatIcon defaultIcon;

	private FormatIcon epubIcon;

	private FormatIcon qdIcon;

	private FormatIcon umdIcon;

	/**
	 * Each format bitmap is decoded once here, and the same five FormatIcon drawables are then set
	 * on every row instead of being decoded for each view.
	 */
	public BatchBookAdapter(BatchBookActivity paramBatchBookActivity, Context paramContext)
	{
		this.activity = paramBatchBookActivity;

		this.context = paramContext;
		this.inflater = LayoutInflater.from(this.context);
		Resources res = paramContext.getResources();
		this.chmIcon = new FormatIcon(res, BitmapFactory.decodeResource(res, R.drawable.format_chm));
		this.defaultIcon = new FormatIcon(res, BitmapFactory.decodeResource(res, R.drawable.format_default));
		this.epubIcon = new FormatIcon(res, BitmapFactory.decodeResource(res, R.drawable.format_epub));
		this.qdIcon = new FormatIcon(res, BitmapFactory.decodeResource(res, R.drawable.format_qd));
		this.umdIcon = new FormatIcon(res, BitmapFactory.decodeResource(res, R.drawable.format_umd));
	}

	public final int getCount()
	{
		// The count reads bookList live because the adapter keeps no copy, so the list only
		// reflects changes to it after notifyDataSetChanged.
		return this.activity.bookList.size();
	}

	public final Object getItem(int paramInt)
	{
		return Integer.valueOf(paramInt);
	}

	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	public final View getView(int position, View convertView, ViewGroup paramViewGroup)
	{
		BookItem localBookItem = (BookItem) this.activity.bookList.get(position);
		// A null convertView means there is no recycled row. The child views are then looked up
		// once and cached in an ItemViewHolder tag, so reused rows skip findViewById.
		if (convertView == null)
		{
			convertView = this.inflater.inflate(R.layout.batchbookitem, null);

			ItemViewHolder holder = new ItemViewHolder((byte) 0);
			holder.titleView = ((TextView) convertView.findViewById(R.id.bookName));
			holder.coverView = ((ImageView) convertView.findViewById(R.id.bookListIcon));
			holder.iconView = ((ImageView) convertView.findViewById(R.id.icon_book));
			holder.checkBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
			convertView.setTag(holder);
		}

		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		holder.titleView.setText(localBookItem.bookName);
		// bookType must be non-null and is compared ignoring case, so "UMD" and "umd" get the same
		// badge. Any type other than umd, qd, epub or chm gets the default badge.
		if (localBookItem.bookType.equalsIgnoreCase("umd"))
			holder.iconView.setImageDrawable(this.umdIcon);
		else if (localBookItem.bookType.equalsIgnoreCase("qd"))
			holder.iconView.setImageDrawable(this.qdIcon);
		else if (localBookItem.bookType.equalsIgnoreCase("epub"))
			holder.iconView.setImageDrawable(this.epubIcon);
		else if (localBookItem.bookType.equalsIgnoreCase("chm"))
			holder.iconView.setImageDrawable(this.chmIcon);
		else
			holder.iconView.setImageDrawable(this.defaultIcon);

		// A null or empty coverPath both fall back to the bundled default cover. Otherwise the
		// activity's loadBitmap supplies the image.
		if ((localBookItem.coverPath == null) || (localBookItem.coverPath.length() <= 0))
		{
			holder.coverView.setImageResource(R.drawable.defaultcover);
		}
		else
		{
			Bitmap bitmap = this.activity.loadBitmap(localBookItem.coverPath);
			holder.coverView.setImageBitmap(bitmap);
		}

		// The checkbox is set on every bind from the boxed position, so a recycled row never keeps
		// the previous row's checked state.
		holder.checkBox.setChecked(this.activity.selectedItems.contains(Integer.valueOf(position)));
		return convertView;
	}
}
