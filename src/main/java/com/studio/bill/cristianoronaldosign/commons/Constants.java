/*
 * Sizing values for drawing the sign: a text size in sp, pixel sizes converted from dp once at
 * class load, and a character cap per word.
 */
package com.studio.bill.cristianoronaldosign.commons;

import com.studio.bill.cristianoronaldosign.utils.NumberUtils;

public class Constants {
    public static final int defaultTextSize = 40;
    public static final int adsHeight = NumberUtils.convertDpToPixel(50);
    public static final int signMarginBottom = NumberUtils.convertDpToPixel(20);
    public static final int signTextSpacing = NumberUtils.convertDpToPixel(10);

    /**
     * Passed by DrawView.format to StringUtils.splitIfTooLong for each word of the sign text.
     */
    public static final int maxChars = 27;
}
