/*
 * Gallery item that adds an int resource id to the bitmap and title held by ImageItem.
 */
package com.studio.bill.cristianoronaldosign.adapter.items;

import android.graphics.Bitmap;

public class ImageItemResource extends ImageItem {
    private int resId;

    public ImageItemResource(Bitmap image, int res, String title) {
        super(image, title);
        resId = res;
    }

    public int getResId() {
        return resId;
    }
}
