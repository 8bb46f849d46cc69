/*
 * Feeds the record list from ShowFragment.records, recycling rows through RecordViewHolder and
 * keeping no copy of its own, so each call reads the fragment's current list. Each row shows date,
 * time, pressures and heart rate, plus two icons and a label chosen by the fragment from the
 * record's flag and status.
 */
package com.elmevel.tonometer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elmevel.tonometer.models.MeasureRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class RecordListAdapter extends BaseAdapter {
    RecordListAdapter(ShowFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final int getCount() {
        // A null records list counts as zero rows.
        return fragment.records == null ? 0 : fragment.records.size();
    }

    @Override
    public final Object getItem(int position) {
        // Returns the boxed position, not the record.
        return Integer.valueOf(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        RecordViewHolder vh;
        // Inflation and view lookups run once per new row; recycled rows reuse the holder stored
        // in the tag.
        if (convertView == null) {
            vh = new RecordViewHolder(fragment);
            convertView = View.inflate(fragment.context, R.layout.record_list_item, null);
            vh.dateText = (TextView) convertView.findViewById(R.id.RECORD_DATE);
            vh.timeText = (TextView) convertView.findViewById(R.id.RECORD_TIME);
            vh.highText = (TextView) convertView.findViewById(R.id.TEXT_HIGH);
            vh.lowText = (TextView) convertView.findViewById(R.id.TEXT_LOW);
            vh.heartText = (TextView) convertView.findViewById(R.id.TEXT_HEART);
            vh.stateText = (TextView) convertView.findViewById(R.id.TEXT_STATE);
            vh.iconView = (ImageView) convertView.findViewById(R.id.RECORD_ICON);
            vh.statusIcon = (ImageView) convertView.findViewById(R.id.STATUS_ICON);
            convertView.setTag(vh);
        } else {
            vh = (RecordViewHolder) convertView.getTag();
        }

        MeasureRecord measureRecord = (MeasureRecord) fragment.records.get(position);
        Date date = new Date(measureRecord.time);
        
        // Built per row with the default locale; the year has two digits.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.getDefault());
        String text = simpleDateFormat.format(date);
        // The pattern holds exactly one space, so the split gives two parts: the date part and the
        // HH:mm part.
        String dateAndTime[] = text.split(" ");
        vh.dateText.setText(dateAndTime[0]);
        vh.timeText.setText(dateAndTime[1]);
        vh.highText.setText((new StringBuilder()).append(measureRecord.highPressure).toString());
        vh.lowText.setText((new StringBuilder()).append(measureRecord.lowPressure).toString());
        vh.heartText.setText((new StringBuilder()).append(measureRecord.cardiacRate).toString());
        // flag picks both the time-slot drawable and the label text, while status picks the other
        // icon.
        vh.iconView.setBackground(ShowFragment.getTimeSlotDrawable(fragment, measureRecord.flag));
        vh.statusIcon.setBackground(ShowFragment.getFlagDrawable(fragment, measureRecord.status));
        vh.stateText.setText(fragment.getLabelForIndex(measureRecord.flag));
        return convertView;
    }

    final ShowFragment fragment;
}
