package com.jaltelio.QDReader.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jaltelio.QDReader_C128373.R;

/**
 * Rows mirror activity.chapters; each item and id is just its position.
 */
final class ChapterListAdapter extends BaseAdapter {
    public ChapterListAdapter(BuyChapterActivity ac) {
        activity = ac;
    }

    final BuyChapterActivity activity;

    @Override
    public final int getCount() {
        return activity.chapters.length();
    }

    @Override
    public final Object getItem(int position) {
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        String cName = "";
        String cPrice = "";
        int id = 0;
        int priceId = -1;

        // Fields after the first one that fails to read keep the defaults above: empty name and
        // price, id 0, priceId -1.
        try {
            // 章节名,价格,Id,作者定价Id
            cName = activity.chapters.getJSONObject(position).getString("ChapterName");
            // Price gets a 点 suffix, so a Price of 5 shows as "5点".
            cPrice = activity.chapters.getJSONObject(position).getString("Price") + "点";
            id = activity.chapters.getJSONObject(position).getInt("ChapterId");
            priceId = activity.chapters.getJSONObject(position).getInt("AddPrice");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ChapterViewHolder holder;
        // Recycled rows reuse the holder stored in their tag; only new rows build one.
        if (convertView == null) {

            convertView = activity.inflater.inflate(R.layout.buychapter_item, null);
            holder = new ChapterViewHolder((byte) 0);
            holder.nameView = ((TextView) convertView.findViewById(R.id.txtChapterName));
            holder.checkBox = ((CheckBox) convertView.findViewById(R.id.cbxBatchSelect));
            holder.priceView = (TextView) convertView.findViewById(R.id.txtChapterPrice);
            holder.priceTypeView = (TextView) convertView.findViewById(R.id.price_type);
            convertView.setTag(holder);
        }

        holder = (ChapterViewHolder) convertView.getTag();

        holder.nameView.setText(cName);
        holder.priceView.setText(cPrice);
        // Only AddPrice 1 shows the price-type label; it is hidden otherwise because a recycled
        // row may still show it.
        if( priceId == 1){
            holder.priceTypeView.setText("作者自主定价");
            holder.priceTypeView.setVisibility(View.VISIBLE);
        }else{
            holder.priceTypeView.setVisibility(View.GONE);
        }

        // The current chapter always shows checked, whether or not its position is in
        // selectedPositions.
        if (id == activity.currentChapterId) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(activity.selectedPositions.contains(Integer.valueOf(position)));
        }

        return convertView;
    }
}
