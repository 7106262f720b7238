/*
 * Loads the app's custom typefaces from assets on first request and caches them in a static array
 * indexed by font identifier; also converts sp sizes to pixels.
 */
package com.studio.bill.cristianoronaldosign.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;

public class FontUtils {

    public static final FontUtils instance=new FontUtils();

    private static final int NUM_OF_CUSTOM_FONTS = 1;

    private static boolean fontsLoaded = false;

    private static final String TAG="Typefaces";

    private static Typeface[] fonts = new Typeface[NUM_OF_CUSTOM_FONTS];

    private static String[] fontPath = {
            "fonts/Comicisev2.ttf",
    };

    private FontUtils() {}

    /**
     * Returns a loaded custom font based on it's identifier.
     *
     * @param context - the current context
     * @param fontIdentifier - the identifier of the requested font
     * @return Typeface object of the requested font.
     */
    public Typeface getTypeface(Context context, int fontIdentifier) {

        // Locking on the shared array makes the first load run once even with concurrent callers;
        // fontIdentifier must be from 0 to NUM_OF_CUSTOM_FONTS minus one.
        synchronized (fonts) {
            if( !fontsLoaded ) {
                loadFonts(context);
            }
            return fonts[fontIdentifier];
        }
    }

    private static void loadFonts(Context context) {
        for (int i = 0; i < NUM_OF_CUSTOM_FONTS; i++) {
            try {
                fonts[i] = Typeface.createFromAsset(context.getAssets(), fontPath[i]);
            } catch (Exception e) {
                Log.e(TAG, "Unable to load typeface: "+e.getMessage());
            }
        }

        fontsLoaded=true;
    }

    public static int spToPixel(float sp)
    {
        // Uses the system display metrics, so at a scaled density of 2.0, 14 sp gives 28; the cast
        // drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }
}
