/*
 * Keeps GalleryAdapter's binding, item count and click routing, and changes only how item views
 * are made: from the effect layout, with a fixed square size.
 */
package com.garberia.zombiephoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.R;

/**
 * Effect thumbnail adapter; its items are squares as tall as the strip that shows them.
 */
public class EffectAdapter extends GalleryAdapter {

    private int height;

    public EffectAdapter(String[] listItem, Context context, int height) {
        super(listItem, context);
        this.height = height;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_effect, parent, false);
        // These params replace the layout's own size, making each item height by height pixels.
        v.setLayoutParams(new RecyclerView.LayoutParams(height, height));
        // Without this, clicks never reach the shared onClick.
        v.setOnClickListener(this);
        return new ViewHolder(v);
    }
}
