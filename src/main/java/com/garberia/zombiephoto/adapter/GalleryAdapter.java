/*
 * Binds each asset path in listItem to a thumbnail. Binding decodes the asset at most 200 by 200
 * and stores the path as the item view's tag. The adapter is the click listener of every item view
 * it creates, so onClick reads the tag back and hands it to the registered listener.
 */
package com.garberia.zombiephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.R;
import com.garberia.zombiephoto.bitmap.BitmapLoader;

/**
 * Thumbnail strip adapter; each entry is an image path inside the app assets.
 */
public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>
        implements View.OnClickListener {

    /**
     * Null until setOnItemClickListener; clicks before that are dropped.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private String[] listItem;
    private Context context;

    public GalleryAdapter(String[] listItem, Context context) {
        this.listItem = listItem;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_gallery, parent, false);
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Decodes on every bind; a missing or unreadable asset gives null and an empty thumbnail.
        holder.thumb.setImageBitmap(BitmapLoader.loadFromAsset(context, new int[]{200, 200}, listItem[position]));
        // The tag carries the asset path handed to the listener on click.
        holder.itemView.setTag(listItem[position]);
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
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
        // listItem must not be null; its length is the count.
        return listItem.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;

        public ViewHolder(View v) {
            super(v);
            // The item layout needs a view with id thumb, or binding fails on a null thumb.
            thumb = (ImageView) v.findViewById(R.id.thumb);
        }
    }
}
