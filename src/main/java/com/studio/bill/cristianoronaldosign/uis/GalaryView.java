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

/**
 * Image picker grid; the adapter keeps the selected index.
 */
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
        // Only a GallaryViewAdapter may be set; any other adapter throws ClassCastException.
        this.adapter = (GallaryViewAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getSelectedPosition() >= 0) {
            // The child index is relative to the first visible row, so it points at the old item
            // only while the grid is not scrolled.
            final View old = this.getChildAt(adapter.getSelectedPosition());
            old.setBackgroundResource(R.drawable.grid_item_normal);
        }
        view.setBackgroundResource(R.drawable.grid_item_selected);
        adapter.setSelectedPosition(position);
    }

    @Override
    public ImageItem getSelectedItem() {
        if (adapter != null) {
            // A negative index falls back to the first item; with no adapter this returns null.
            return adapter.getSelectedPosition() >= 0 ?
                    (ImageItem) adapter.getItem(adapter.getSelectedPosition()) :
                    (ImageItem) adapter.getItem(0);
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        adapter.setSelectedPosition(position);
    }
}
