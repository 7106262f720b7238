/*
 * Builds thumbnail lists from numbered drawable resources, scales bitmaps to a target height, and
 * captures a view's drawn content as a bitmap.
 */
package com.studio.bill.cristianoronaldosign.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.view.View;

import com.studio.bill.cristianoronaldosign.adapter.items.ImageItem;
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItemResource;

import java.util.ArrayList;

public class ImageUtils {

    public static ArrayList<ImageItem> getDataThumb(Context context, String imgPrefix,
                                                    int min, int max, int desHeight){
        ArrayList<ImageItem> items = new ArrayList<>();
        Resources rs = context.getResources();
        Bitmap bmImg;
        ImageItem objItem;
        int id;

        // Both ends are inclusive: prefix "img" with min 1 and max 3 looks up img1, img2 and img3
        // among the package's drawables; a resource that decodes to null is skipped, so the list
        // can be shorter than the range.
        for (int i=min; i<=max; i++){
            id = rs.getIdentifier(imgPrefix + Integer.toString(i), "drawable", context.getPackageName());
            bmImg = BitmapFactory.decodeResource(rs, id);

            if (bmImg !=null)
                bmImg = getThumbnailByHeight(context, bmImg, desHeight);
            else
                continue;

            objItem = new ImageItemResource(bmImg, id, "Image" + Integer.toString(i));
            items.add(objItem);
        }

        return items;
    }

    public static Bitmap getThumbnail(Context context, Bitmap bmSource,
                                      int desWidth, int desHeight) {

        return ThumbnailUtils.extractThumbnail(bmSource, desWidth, desHeight);
    }

    public static Bitmap getThumbnailByHeight(Context context,Bitmap bmSource, int desHeight) {

        // Multiplying before dividing keeps the aspect ratio in integer math: a 400x200 source at
        // height 100 gives 400*100/200 = 200.
        int desWidth = (bmSource.getWidth() * desHeight / bmSource.getHeight());

        return getThumbnail(context, bmSource, desWidth, desHeight);
    }


    public static Bitmap screenShot(View v){
        // The cache must be enabled while it is read, and the bitmap is built from it before
        // caching is turned off again.
        v.setDrawingCacheEnabled(true);
        Bitmap bitmap=Bitmap.createBitmap(v.getDrawingCache());
        v.setDrawingCacheEnabled(false);
        return bitmap;
    }
}
