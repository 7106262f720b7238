/*
 * Binds each ImageItem's bitmap into a recycled or newly inflated row, caching the ImageView
 * lookup in an ImageViewHolder kept as the row's tag. Each bind also chooses the row's background
 * by comparing the position with selectedPosition. setSelectedPosition only stores the index, so a
 * row shows the new frame only when getView next runs for it.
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
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItem;

import java.util.ArrayList;

/**
 * Grid adapter of image thumbnails; the selected row is framed, and nothing is selected at first.
 */
public class GallaryViewAdapter extends ArrayAdapter {
    private Context context;
    private int layoutResourceId;
    private ArrayList<ImageItem> data = null;
    /**
     * -1 equals no position that getView receives, so every row gets the normal background until a
     * position is stored.
     */
    private int selectedPosition = -1;

    public GallaryViewAdapter(Context context, int layoutResourceId,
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
        ImageViewHolder holder = null;

        // A null convertView means no recycled row is available, so a row is inflated and its
        // ImageView looked up once; a recycled row reuses the holder from its tag.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new ImageViewHolder();
            holder.image = (ImageView) row.findViewById(R.id.imgItem);
            row.setTag(holder);
        } else {
            holder = (ImageViewHolder) row.getTag();
        }

        // The background is set on every bind, not only on inflation, because a recycled row may
        // still carry the frame it had at another position.
        if (position == selectedPosition)
            row.setBackgroundResource(R.drawable.grid_item_selected);
        else
            row.setBackgroundResource(R.drawable.grid_item_normal);

        holder.image.setImageBitmap(data.get(position).getImage());
        return row;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    static class ImageViewHolder {
        ImageView image;
    }
}
