/*
 * Supplies a BaseAdapter list with one image per drawable resource id in the gradients array. A
 * row layout is inflated only when there is no view to reuse, and its ImageView is kept in the
 * view's tag so reused rows skip the lookup. getItem returns the resource id as a boxed Integer,
 * and getItemId returns the position.
 */
package com.dalledex.doubleexposure.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalledex.doubleexposure.R;

public class GradientListAdapter extends BaseAdapter {

    int[] gradients;
    Context context;

    public GradientListAdapter(Context context, int[] gradients) {
        this.context = context;
        this.gradients = gradients;
    }

    @Override
    public int getCount() {
        return gradients.length;
    }

    @Override
    public Object getItem(int position) {
        return gradients[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EffectHolder holder;

        // A reused view already carries its EffectHolder, so only new views need inflating and a
        // tag.
        if (null == convertView) {
            // It is inflated with a null parent, so the root layout parameters written in the row
            // XML are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.gradient_list_row, null);
            holder = new EffectHolder();
            holder.imageView = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (EffectHolder) convertView.getTag();
        }

        // Decodes the full resource bitmap on every call, without caching, so scrolling decodes
        // the same gradients again.
        holder.imageView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), gradients[position]));
        return convertView;
    }

    class EffectHolder {
        ImageView imageView;
    }
}
