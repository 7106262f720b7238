package com.studio.bill.cristianoronaldosign.adapter.items;

import android.graphics.Bitmap;

/**
 * Image shown in the gallery grid, with its title.
 */
public class ImageItem {
    private Bitmap image;
    private String title;

    /**
     * Keeps the bitmap it is given, and getImage returns that same object.
     */
    public ImageItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }
}
