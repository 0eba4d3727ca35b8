/*
 * Feeds a grid of photos from file paths, loading each path into its cell with Glide. Cell views
 * are reused: a new one is inflated only when none is passed in, and its ImageView is kept in a
 * Holder stored as the view's tag.
 */
package com.garberia.zombiephoto.adapter;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garberia.zombiephoto.R;

import java.util.ArrayList;

public class MyPhotoGridAdapter extends BaseAdapter {

    Activity activity;
    LayoutInflater inflater;
    /**
     * Static, so every instance shares one list, and each constructor call replaces it for all of
     * them.
     */
    public static ArrayList<String> filepath = new ArrayList<String>();


    public MyPhotoGridAdapter(Activity activity, ArrayList<String> filepath) {
        this.activity = activity;
        MyPhotoGridAdapter.filepath = filepath;
    }

    @Override
    public int getCount() {
        return filepath.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the path.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.gridphoto, parent, false);
            holder = new Holder();
            holder.imageIcon = (ImageView) view.findViewById(R.id.imgIcon);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clipping to the outline exists only from API 21, hence the version check.
                holder.imageIcon.setClipToOutline(true);
            }

            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        Glide.with(activity).load(filepath.get(position)).into(holder.imageIcon);
        System.gc();
        return view;
    }

    private static class Holder {
        ImageView imageIcon;
    }

}
