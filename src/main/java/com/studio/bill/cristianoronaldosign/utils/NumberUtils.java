package com.studio.bill.cristianoronaldosign.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class NumberUtils {

    /**
     * The result is truncated: at density 1.5, 1.5 dp is 2.25 px, which gives 2.
     */
    public static int convertDpToPixel(float dp) {
        // Uses system display metrics, as FontUtils.spToPixel does, so it works before any context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }
}
