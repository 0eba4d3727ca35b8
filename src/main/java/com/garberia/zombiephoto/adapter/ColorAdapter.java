/*
 * Lists color swatches, one per color string, and reports which color the user tapped. Binding
 * parses each string into the row's background and stores the same string as the row's tag. The
 * adapter is the click listener of every row, so onClick reads that tag back and forwards it to
 * whatever listener was given to setOnItemClickListener.
 */
package com.garberia.zombiephoto.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.R;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder>
        implements  View.OnClickListener{

    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    private String[] listItem;
    private Context context;

    public ColorAdapter(String[] listItem, Context context) {
        this.listItem = listItem;
        this.context = context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // create a new view
        View v =  LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false);
        ViewHolder vh = new ViewHolder(v);

        // One listener serves all rows, so the tapped color is known only from the tag set in
        // onBindViewHolder.
        v.setOnClickListener(this);

        return vh;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws
            // IllegalArgumentException for a string it cannot parse.
            holder.image.setBackgroundColor(Color.parseColor(listItem[position]));
        } else {
            holder.image.setBackgroundColor(Color.parseColor(listItem[position]));
        }
        holder.itemView.setTag(listItem[position]);


    }


    @Override
    public void onClick(View view) {
        // Taps made before a listener is registered are ignored.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view,(String) view.getTag());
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

        public RelativeLayout image;

        public ViewHolder(View v) {
            super(v);

            image = (RelativeLayout) v.findViewById(R.id.image);

        }
    }
}
