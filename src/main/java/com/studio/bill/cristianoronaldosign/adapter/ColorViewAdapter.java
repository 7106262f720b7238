/*
 * Adapter that fills a grid with color swatches, one per color int in the list. It inflates one
 * row layout per cell, caches the swatch ImageView in a holder tag, and tints it with that
 * position's color. It also stores the selected position, which ColorView updates on click and on
 * setSelection.
 */
package com.studio.bill.cristianoronaldosign.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.studio.bill.cristianoronaldosign.R;

import java.util.ArrayList;

public class ColorViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<Integer> data = null;
    /**
     * Starts at 0, so the first swatch is framed as selected until setSelectedPosition is called.
     * It is read only while a row is being inflated.
     */
    private int selectedPosition = 0;

    public ColorViewAdapter(Context context, int layoutResourceId,
                            ArrayList data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ColorViewHolder holder = null;

        // The frame is chosen only when a row is inflated. A recycled row keeps whatever
        // background it already has, and ColorView's click handler repaints frames directly.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);

            if (position == selectedPosition)
                row.setBackgroundResource(R.drawable.grid_item_color_selected);
            else
                row.setBackgroundResource(R.drawable.grid_item_color_normal);

            holder = new ColorViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.imgColor);
            row.setTag(holder);
        } else {
            holder = (ColorViewHolder) row.getTag();
        }

        // Items are ARGB ints as used by Color, so Color.BLUE unboxes to 0xFF0000FF and fills the
        // swatch with blue.
        int color = data.get(position);
        holder.image.setBackgroundColor(color);
        return row;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    /**
     * Holds the swatch view so recycled rows skip findViewById.
     */
    static class ColorViewHolder {
        ImageView image;
    }
}
