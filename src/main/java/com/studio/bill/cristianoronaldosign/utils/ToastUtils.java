/*
 * Shows a message as a long toast repeated the given number of times, with counts below 1 raised
 * to one showing.
 */
package com.studio.bill.cristianoronaldosign.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void show(Context context, String message, int multiTimeShowing) {

        if (multiTimeShowing<1)
            multiTimeShowing=1;

        for (int i=0; i<multiTimeShowing; i++)
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

}
