package com.studio.bill.cristianoronaldosign;

import android.widget.Button;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The host's part of the start: Robolectric runs the launcher activity through its lifecycle, and
 * this prints what the start screen shows. Not a test: run it with mvn -q test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        // This run has no assertions, so it passes whenever start-up throws nothing. The printed
        // count and button labels are its only output.
        SelectImageActivity activity = Robolectric.setupActivity(SelectImageActivity.class);
        // Runs the posted start-up work first, so the count printed below reflects the filled
        // grid.
        ShadowLooper.idleMainLooper();
        GridView grid = (GridView) activity.findViewById(R.id.grid_select_image);
        System.out.println("Start screen: " + grid.getAdapter().getCount() + " images in the grid; buttons: "
                + ((Button) activity.findViewById(R.id.actSelect_btSelect)).getText() + ", "
                + ((Button) activity.findViewById(R.id.actSelect_btBrowse)).getText());
    }
}
