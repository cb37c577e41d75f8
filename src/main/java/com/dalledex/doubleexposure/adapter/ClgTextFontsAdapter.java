/*
 * Shows each font asset as a row that previews the text "Abc" in that typeface. Tapping a row
 * applies the font to TextFragment.editText and stores the index in TextFragment.AdapterPos. The
 * font list and the context are static, so each new adapter replaces them for every existing
 * adapter and holder.
 */
package com.dalledex.doubleexposure.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalledex.doubleexposure.R;
import com.dalledex.doubleexposure.fragment.TextFragment;

import java.util.ArrayList;

public class ClgTextFontsAdapter extends RecyclerView.Adapter<ClgTextFontsAdapter.MyViewHolder> {
    /**
     * Static and shared: every constructor call overwrites it, and click handlers in all holders
     * read whatever list was stored last.
     */
    public static ArrayList<String> fontsArrayList;
    private static Context mContext;


    public ClgTextFontsAdapter(ArrayList<String> fontsArrayList, Context mContext) {
        ClgTextFontsAdapter.fontsArrayList = fontsArrayList;
        // Keeps the application context rather than the caller's, because a static field outlives
        // any single screen.
        ClgTextFontsAdapter.mContext = mContext.getApplicationContext();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.xpro_font_adapter, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {

        // Stores the position as a string. The listener is attached only once per holder, so it
        // reads this tag to learn which row the holder is bound to now.
        viewHolder.fontText.setTag(position + "");

        // The typeface is loaded from assets again on every bind, so each list entry has to be a
        // path relative to the assets folder.
        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), fontsArrayList.get(position));
        viewHolder.fontText.setTypeface(typeface);
        viewHolder.fontText.setText("Abc");
    }


    @Override
    public int getItemCount() {

        return fontsArrayList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView fontText;

        public MyViewHolder(View itemView) {
            super(itemView);

            fontText = itemView.findViewById(R.id.txtfonts);

            fontText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Turns the tag text back into the position, for example "3" becomes 3.
                    int position = Integer.parseInt(v.getTag().toString());

                    // A missing asset or an editText that was never set is only printed here, so a
                    // failed tap leaves the current font unchanged.
                    try {

                        TextFragment.AdapterPos = position;
                        Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), fontsArrayList.get(position));
                        TextFragment.editText.setTypeface(typeface);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

        }
    }
}
