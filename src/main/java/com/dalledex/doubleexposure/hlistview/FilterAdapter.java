/*
 * Backs a list of filter previews. Each row's GPUImageView renders the one shared bitmap through a
 * tone curve read from that filter's raw .acv resource, with the filter's title beside it. The
 * caller moves the highlight with setSelectFilter, which redraws every row. Rows are recycled,
 * with their views held in a holder stored as the row's tag.
 */
package com.dalledex.doubleexposure.hlistview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageToneCurveFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * One row per filter, showing the photo through that filter's curve with the filter's title. The
 * selected row is marked with the accent colour.
 */
public class FilterAdapter extends BaseAdapter {

    List<FilterEffect> filters;
    Context context;
    Bitmap bitmap;
    /**
     * Index into filters of the highlighted row; it is 0, the first filter, until set.
     */
    int selectFilter = 0;

    public FilterAdapter(Context context, List<FilterEffect> filters, Bitmap bitmap) {
        this.context = context;
        this.filters = filters;
        this.bitmap = bitmap;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    public void setSelectFilter(int selectFilter) {
        this.selectFilter = selectFilter;
        // Rebinds all visible rows, so the old selection loses its accent and the new one gains
        // it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return filters.size();
    }

    @Override
    public Object getItem(int position) {
        return filters.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EffectHolder holder;

        // A row is inflated only when no recycled one is offered. A recycled row carries its
        // holder as its tag, so the view lookups run once per row.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bland_list_filter, parent, false);
            holder = new EffectHolder();
            holder.imageView = convertView.findViewById(R.id.gpuimage);
            holder.textView = convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }

        // A fresh curve filter is built on every bind, reading the raw resource again, because a
        // recycled row may last have shown another filter.
        GPUImageToneCurveFilter curveFilter = new GPUImageToneCurveFilter();
        curveFilter.setFromCurveFileInputStream(context.getResources().openRawResource(filters.get(position).getFilterfileRaw()));
        holder.imageView.setImage(bitmap);
        holder.imageView.setFilter(curveFilter);
        holder.textView.setText(filters.get(position).getTitle());
        // The background is set on every bind, so a recycled row that was once selected does not
        // keep the accent colour.
        convertView.setBackgroundColor(position == selectFilter ? context.getResources().getColor(R.color.colorAccent) : Color.TRANSPARENT);
        return convertView;
    }

    class EffectHolder {
        GPUImageView imageView;
        TextView textView;
    }
}
