/*
 * Lists font samples, one per font asset path, and reports the path the user taps. Binding loads
 * the typeface from the app's assets into the row's text and tags the row with the same path. The
 * adapter is set as every row's click listener and forwards that tag to the listener given to
 * setOnItemClickListener.
 */
package com.garberia.zombiephoto.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.R;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> implements View.OnClickListener {

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private String[] listItem;
    private Context context;


    public FontAdapter(String[] listItem, Context context) {
        this.listItem = listItem;
        this.context = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_font, parent, false);
        ViewHolder vh = new ViewHolder(v);

        v.setOnClickListener(this);

        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // A new Typeface is loaded from assets on every bind, and a path with no matching asset
        // makes createFromAsset throw.
        holder.text.setTypeface(Typeface.createFromAsset(context.getAssets(), listItem[position]));
        holder.itemView.setTag(listItem[position]);
    }


    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            // Nothing is reported until a listener is set.
            mOnItemClickListener.onItemClick(view, (String) view.getTag());
        }
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String Item);
    }


    @Override
    public int getItemCount() {
        return listItem.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        ViewHolder(View v) {
            super(v);
            text = (TextView) v.findViewById(R.id.text);
        }
    }
}
