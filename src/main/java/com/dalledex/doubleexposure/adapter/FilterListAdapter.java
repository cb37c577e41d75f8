/*
 * Shows the same image once for each filter name, with each row's preview drawn through the GPU
 * filter picked by that row's position. Taps are reported to the listener as the position. The two
 * sequences have to line up: index i both labels the row and selects filter i from
 * GPUImageBlandFilterTools.getSelectedFilterType.
 */
package com.dalledex.doubleexposure.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.activity.ExplosureActivity;
import com.dalledex.doubleexposure.tool.GPUImageBlandFilterTools;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

public class FilterListAdapter extends RecyclerView.Adapter<FilterListAdapter.MyViewHolder> {

    String[] filterNames;
    Uri imageUri;
    Context context;
    ExplosureActivity.Listener listener;

    /**
     * imageUri is used for every row, and the number of rows comes from filterNames.length.
     */
    public FilterListAdapter(Context context, String[] filterNames, Uri imageUri, ExplosureActivity.Listener listener) {
        this.filterNames = filterNames;
        this.imageUri = imageUri;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return filterNames.length;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bland_list_filter, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Logs the Uri at error level each time a row is bound.
        Log.e("uri", imageUri + "");

        // The image is set again from the Uri on every bind, so scrolling reloads it for each
        // visible row.
        holder.imageView.setImage(imageUri);
        holder.textView.setText(filterNames[position]);

        // background_2 is decoded again on every bind and passed to the filter factory together
        // with the position.
        GPUImageFilter filter = GPUImageBlandFilterTools.getSelectedFilterType(context, position, BitmapFactory.decodeResource(context.getResources(), R.drawable.background_2));
        holder.imageView.setFilter(filter);

        // The listener receives the position captured when this row was bound.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);

            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private GPUImageView imageView;
        private TextView textView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.gpuimage);
            textView = view.findViewById(R.id.name);
        }
    }
}
