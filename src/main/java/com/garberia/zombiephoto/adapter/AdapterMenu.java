/*
 * Builds a menu list where each row shows an icon and a label taken from three parallel lists,
 * with exactly one row highlighted. The index held in select decides which row gets its selected
 * icon and selected text color, while every other row gets the unselected icon and color. A tap
 * stores the new index, reports it through OnItemClickListener, then rebinds all rows so the
 * previous highlight is cleared.
 */
package com.garberia.zombiephoto.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garberia.zombiephoto.R;

import java.util.ArrayList;

public class AdapterMenu extends RecyclerView.Adapter<AdapterMenu.ViewHolder> {

    private Context context;
    private ArrayList<Integer> icon_selected;
    private ArrayList<Integer> icon_unselected;
    private ArrayList<String> menu_text;
    /**
     * Starts at 0, so the first row is highlighted before any tap.
     */
    private int select = 0;
    private AdapterMenu.OnItemClickListener onItemClickListener;

    public AdapterMenu(Context context, ArrayList<Integer> icon_selected, ArrayList<Integer> icon_unselected, ArrayList<String> menu_text, AdapterMenu.OnItemClickListener onItemClickListener) {
        this.context = context;
        this.icon_selected = icon_selected;
        this.icon_unselected = icon_unselected;
        this.menu_text = menu_text;
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public AdapterMenu.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_menu, parent, false);
        AdapterMenu.ViewHolder viewHolder = new AdapterMenu.ViewHolder(view);
        viewHolder.img_menu = view.findViewById(R.id.img_menu);
        viewHolder.txt_menu_name = view.findViewById(R.id.txt_menu_name);
        viewHolder.lout_itemvieww = view.findViewById(R.id.lout_itemvieww);


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterMenu.ViewHolder holder, @SuppressLint("RecyclerView") int position) {

        // All three lists are read with the same position, so each must hold at least getItemCount
        // entries or this throws IndexOutOfBoundsException; the icon set here is replaced by the
        // branch below.
        holder.img_menu.setImageResource(icon_selected.get(position));
        holder.txt_menu_name.setText(menu_text.get(position));
        // The click handler captures the position given at bind time, which is why the lint
        // warning is suppressed; the full rebind after each tap keeps it current. Example: with
        // four rows and row 2 tapped, select becomes 2, the callback receives 2, and rebinding
        // paints row 2 as selected and rows 0, 1 and 3 as unselected.
        holder.lout_itemvieww.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select = position;
                onItemClickListener.onItemClick(position);
                notifyDataSetChanged();
            }
        });
        if (position == select) {
            holder.img_menu.setImageResource(icon_selected.get(position));
            holder.txt_menu_name.setText(menu_text.get(position));
            holder.txt_menu_name.setTextColor(context.getResources().getColor(R.color.txt_selected));
        } else {
            holder.img_menu.setImageResource(icon_unselected.get(position));
            holder.txt_menu_name.setText(menu_text.get(position));
            holder.txt_menu_name.setTextColor(context.getResources().getColor(R.color.txt_unselected));
        }


    }

    @Override
    public int getItemCount() {
        // Row count comes from the selected-icon list alone.
        return icon_selected.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img_menu;
        TextView txt_menu_name;
        LinearLayout lout_itemvieww;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


}
