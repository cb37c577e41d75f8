/*
 * Shows a list of sticker bitmaps that are already decoded, one per row, and passes a tap to the
 * ExplosureActivity listener with the row index. The caller's list is stored directly, so
 * RecyclerView reflects changes to it only after the adapter is notified.
 */
package com.dalledex.doubleexposure.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.activity.ExplosureActivity;

import java.util.List;

public class StickersListAdapters extends RecyclerView.Adapter<StickersListAdapters.MyViewHolder> {

    /**
     * Each bitmap stays in memory for as long as this list refers to it.
     */
    List<Bitmap> stickers;
    Context context;
    ExplosureActivity.Listener listener;

    public StickersListAdapters(Context context, List<Bitmap> stickers, ExplosureActivity.Listener listener) {
        this.stickers = stickers;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stickers.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sticker_list_layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The stored bitmap is set as is. Nothing is decoded or scaled here, so binding stays
        // cheap.
        holder.imageView.setImageBitmap(stickers.get(position));

        // The click reports the position from the moment of binding, which the listener uses to
        // choose the sticker.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imgSticker);
        }
    }
}
