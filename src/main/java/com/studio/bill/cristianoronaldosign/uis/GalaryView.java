/*
 * Grid of image items whose selection is kept in its GallaryViewAdapter. A click takes the frame
 * off the previously selected child if it is on screen, frames the tapped view and stores the new
 * position. getSelectedItem returns the ImageItem at that position. setAdapter casts to
 * GallaryViewAdapter, so another adapter type throws ClassCastException, and clicks and
 * setSelection need an adapter set first.
 */
package com.studio.bill.cristianoronaldosign.uis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.studio.bill.cristianoronaldosign.R;
import com.studio.bill.cristianoronaldosign.adapter.GallaryViewAdapter;
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItem;

public class GalaryView extends GridView implements AdapterView.OnItemClickListener {
    private GallaryViewAdapter adapter;

    public GalaryView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public GalaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (GallaryViewAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getSelectedPosition() >= 0) {
            // getChildAt counts visible children from the first visible position; an old item
            // scrolled off screen has no child and is framed again when the adapter binds it.
            final View old = this.getChildAt(adapter.getSelectedPosition() - getFirstVisiblePosition());
            if (old != null) {
                old.setBackgroundResource(R.drawable.grid_item_normal);
            }
        }
        // The tapped view is always on screen, so it can be framed directly before its position is
        // stored.
        view.setBackgroundResource(R.drawable.grid_item_selected);
        adapter.setSelectedPosition(position);
    }

    @Override
    public ImageItem getSelectedItem() {
        // If the stored position is negative, falls back to the first item. Returns null when no
        // adapter has been set.
        if (adapter != null) {
            return adapter.getSelectedPosition() >= 0 ?
                    (ImageItem) adapter.getItem(adapter.getSelectedPosition()) :
                    (ImageItem) adapter.getItem(0);
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Stores the position in the adapter, so later clicks clear the right frame and
        // getSelectedItem returns this item.
        super.setSelection(position);
        adapter.setSelectedPosition(position);
    }
}
