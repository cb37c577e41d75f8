/*
 * Fills the saved-work grid. Each cell is a square sized from the display width, loads its file
 * through Glide as a bitmap, and shows the file name. On a tap, the file is stored in
 * Utility.ImageFile and FullImageActivity is started with no extras, so the chosen file is passed
 * only through that static field.
 */
package com.dalledex.doubleexposure.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.activity.FullImageActivity;
import com.dalledex.doubleexposure.uitlity.Utility;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class myWorkAdapter extends RecyclerView.Adapter<myWorkAdapter.MyViewHolder> {

    Context context;
    ArrayList<File> files;
    RelativeLayout.LayoutParams itemLayoutParams;

    public myWorkAdapter(Context context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }



    @Override
    public int getItemCount() {
        return files.size();
    }

    /**
     * The side is 48 percent of Utility.displayWidth, with integer division. For example, a width
     * of 1080 gives 1080 × 48 / 100 = 518 pixels, because the remainder .4 is dropped. Two such
     * cells plus 5-pixel margins fit a two-column row. The margins are raw pixels, not dp.
     */
    void initLayoutParams() {
        itemLayoutParams = new RelativeLayout.LayoutParams((Utility.displayWidth * 48) / 100, (Utility.displayWidth * 48) / 100);
        itemLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        itemLayoutParams.addRule(RelativeLayout.END_OF);
        itemLayoutParams.setMargins(5,5,5,5);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_my_work, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // A new params object is built on every bind, so no two cells share one LayoutParams
        // instance.
        initLayoutParams();
        holder.itemLayout.setLayoutParams(itemLayoutParams);
        // Glide loads the file asynchronously and decodes it as a bitmap into the ImageView.
        Glide.with(this.context).load(files.get(position)).asBitmap().into(holder.photo);
        holder.nameText.setText(files.get(position).getName());

        holder.photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file has to be stored before startActivity, because the new screen gets no
                // intent extras to identify it.
                Utility.ImageFile = files.get(position);
                context.startActivity(new Intent(context, FullImageActivity.class));
            }
        });

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout itemLayout;
        ImageView photo;
        TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.rl_view);
            photo = view.findViewById(R.id.imageView);
            nameText = view.findViewById(R.id.textView);
        }
    }
}
