/*
 * Grid of color swatches whose selection lives in its ColorViewAdapter. A click removes the frame
 * from the old selected child, frames the tapped view, and stores the new position in the adapter.
 * getSelectedItem reads the color at that position. setAdapter must receive a ColorViewAdapter or
 * the cast throws ClassCastException, and clicks and setSelection need the adapter set first.
 */
package com.studio.bill.cristianoronaldosign.uis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.studio.bill.cristianoronaldosign.R;
import com.studio.bill.cristianoronaldosign.adapter.ColorViewAdapter;

public class ColorView extends GridView implements AdapterView.OnItemClickListener {

    private ColorViewAdapter adapter;
    private int selectedPosition = 0;

    public ColorView(Context context) {
        super(context);
        setOnItemClickListener(this);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemClickListener(this);
    }

    public ColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnItemClickListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = (ColorViewAdapter) adapter;
        super.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (adapter.getSelectedPosition() >= 0) {
            // The stored adapter position is used directly as a child index. That matches adapter
            // positions while the first visible cell is position 0.
            final View old = this.getChildAt(adapter.getSelectedPosition());
            old.setBackgroundResource(R.drawable.grid_item_color_normal);
        }
        view.setBackgroundResource(R.drawable.grid_item_color_selected);
        adapter.setSelectedPosition(position);
    }

    /**
     * Returns the boxed color int at the stored position. If the stored position is negative, it
     * returns the first color instead.
     */
    @Override
    public Integer getSelectedItem() {
        if (adapter != null) {
            return adapter.getSelectedPosition() >= 0 ?
                    (Integer) adapter.getItem(adapter.getSelectedPosition()) :
                    (Integer) adapter.getItem(0);
        }
        return (Integer) adapter.getItem(0);
    }

    @Override
    public void setSelection(int position) {
        super.setSelection(position);
        adapter.setSelectedPosition(position);
    }
}
