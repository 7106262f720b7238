/*
 * Robolectric tests of the start screen: the grid of bundled thumbnails, the frame that follows
 * taps, select storing the chosen image, and browse decoding a picked file before opening the
 * drawing screen. Select and browse both leave their result in ApplicationResource.instance and
 * start DrawActivity, so setup clears that state first. Thumbnail loading and picking finish on
 * other threads, so waitFor polls while idling the main looper; DrawActivityTest uses the same
 * method.
 */
package com.studio.bill.cristianoronaldosign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;

import com.kbeanie.multipicker.api.Picker;
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItem;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.utils.ImageUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SelectImageActivityTest {

    private SelectImageActivity activity;
    private GridView grid;

    @Before
    public void start() {
        // Without this reset, a bitmap or flag left by an earlier test could satisfy this test's
        // assertions.
        ApplicationResource.instance.set_drawBitmap(null);
        ApplicationResource.instance.setNeedShowEditDialog(false);
        activity = Robolectric.setupActivity(SelectImageActivity.class);
        ShadowLooper.idleMainLooper();
        grid = (GridView) activity.findViewById(R.id.grid_select_image);
    }

    @Test
    public void startShowsTheSixBundledThumbnailsAndHidesTheProgressBar() {
        // Every thumbnail is scaled to the grid_colum dimension's height.
        int height = (int) activity.getResources().getDimension(R.dimen.grid_colum);
        assertEquals(6, grid.getAdapter().getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(height, ((ImageItem) grid.getAdapter().getItem(i)).getImage().getHeight());
        }
        // The progress bar hides only after loading posts back to the main thread, hence the
        // polling.
        waitFor(() -> activity.findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    @Test
    public void tapMovesTheFrameAndSelectStoresThatImage() {
        tap(2);
        assertEquals(0xFFFFA000, framePixel(grid.getChildAt(2)));
        // Tapping row 4 gives row 2 its normal background again, so only one row is framed at a
        // time.
        tap(4);
        assertEquals(0xFF444444, framePixel(grid.getChildAt(2)));
        assertEquals(0xFFFFA000, framePixel(grid.getChildAt(4)));

        activity.findViewById(R.id.actSelect_btSelect).performClick();

        // ronaldoN.png is (200 + 20 * N) pixels wide: item 4 is ronaldo5
        assertEquals(300, ApplicationResource.instance.get_drawBitmap().getWidth());
        // This flag is what makes DrawActivity open the edit dialog on arrival.
        assertTrue(ApplicationResource.instance.isNeedShowEditDialog());
        assertStarted(DrawActivity.class);
    }

    @Test
    @Config(qualifiers = "h200dp")
    public void tapAfterScrollingTheFramedImageAwayMovesTheFrame() {
        scrollToEnd(1);
        assertEquals(3, grid.getFirstVisiblePosition());
        tap(4);
        scrollToEnd(-1);
        // Back at the top, fewer than five rows are laid out, so position 4 has no row to repaint
        // when the selection moves.
        assertEquals(null, grid.getChildAt(4));
        tap(1);
        assertEquals(0xFFFFA000, framePixel(grid.getChildAt(1)));
        scrollToEnd(1);
        assertEquals(0xFF444444, framePixel(grid.getChildAt(1)));
    }

    @Test
    public void selectWithNoTapTakesTheFirstImage() {
        activity.findViewById(R.id.actSelect_btSelect).performClick();
        // With no tap, item 0 is taken; item i is ronaldo(i+1), so it is 200 + 20 * 1 = 220 pixels
        // wide.
        assertEquals(220, ApplicationResource.instance.get_drawBitmap().getWidth());
        assertStarted(DrawActivity.class);
    }

    @Test
    public void browseDecodesTheChosenFileAndOpensTheDrawScreen() throws Exception {
        browse(123, 45);
        assertEquals(123, ApplicationResource.instance.get_drawBitmap().getWidth());
        assertEquals(45, ApplicationResource.instance.get_drawBitmap().getHeight());
        assertStarted(DrawActivity.class);
    }

    @Test
    public void browseHalvesALargePhotoWhileItStillCoversTheScreen() throws Exception {
        DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
        // Trace: a photo five screens wide and four screens high halves to 2.5 by 2 screens, then
        // to 1.25 by 1 screen. Halving again would no longer cover the screen, so the factor stops
        // at 4.
        browse(screen.widthPixels * 5, screen.heightPixels * 4);
        assertEquals(screen.widthPixels * 5 / 4, ApplicationResource.instance.get_drawBitmap().getWidth());
        assertEquals(screen.heightPixels, ApplicationResource.instance.get_drawBitmap().getHeight());
    }

    @Test
    public void browseErrorsShowTheirToasts() throws Exception {
        // An answer that names no image: the picker hands back an empty list.
        pickAnswer(new Intent());
        String none = activity.getString(R.string.lbl_error_not_choose_image);
        waitFor(() -> none.equals(ShadowToast.getTextOfLatestToast()));

        // The picker calls onError only for a failure this app's requests never cause, so its own
        // callback is called as the picker would.
        Object picker = field(activity, SelectImageActivity.class, "imagePicker");
        Object callback = field(picker, picker.getClass().getSuperclass(), "callback");
        callback.getClass().getMethod("onError", String.class).invoke(callback, "failed");
        assertEquals(activity.getString(R.string.lbl_error_browse), ShadowToast.getTextOfLatestToast());
        // After a browse error, no activity is started.
        assertEquals(null, shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void thumbnailsSkipMissingNamesAndKeepTheAspectRatio() {
        // Names 0 to 9 are tried, and the six that exist come back in order. Each thumbnail is 60
        // pixels high, with its width scaled by the same ratio. For item 0: 220 * 60 / 300 = 44.
        ArrayList<ImageItem> items = ImageUtils.getDataThumb(activity, "ronaldo", 0, 9, 60);
        assertEquals(6, items.size());
        for (int i = 0; i < 6; i++) {
            assertEquals(60, items.get(i).getImage().getHeight());
            assertEquals((220 + 20 * i) * 60 / 300, items.get(i).getImage().getWidth());
        }
    }

    private void browse(int width, int height) throws Exception {
        // granted at install, as for every app that targets SDK 22
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a lossless PNG of the requested size, hands its file Uri to the picker as the
        // answer, and waits until the activity starts the next screen.
        File file = new File(activity.getCacheDir(), "chosen.png");
        Bitmap made = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            made.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickAnswer(new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
    }

    private void pickAnswer(Intent answer) {
        activity.findViewById(R.id.actSelect_btBrowse).performClick();
        // getNextStartedActivity consumes the browse request, so a later check sees only the
        // activity started after picking.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, request.getAction());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, answer);
    }

    private void tap(int position) {
        // The grid's children are only the laid-out rows, so the child index is the position minus
        // the first visible position.
        grid.performItemClick(grid.getChildAt(position - grid.getFirstVisiblePosition()), position, position);
    }

    private void scrollToEnd(int direction) {
        // one call moves the grid by less than its height
        for (int i = 0; i < 3; i++) {
            grid.scrollListBy(direction * grid.getHeight());
        }
        // Runs the layout passes that the scrolls posted.
        ShadowLooper.idleMainLooper();
    }

    private static int framePixel(View row) {
        Drawable frame = row.getBackground();
        // The frame drawables are bitmaps, and their first pixel tells which frame a row carries.
        return ((BitmapDrawable) frame).getBitmap().getPixel(0, 0);
    }

    private void assertStarted(Class<?> screen) {
        // This consumes the started intent, so each test can check it only once.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        // Reads a private field by reflection. The declaring class is passed explicitly, because
        // getDeclaredField does not search superclasses.
        java.lang.reflect.Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    static void waitFor(BooleanSupplier done) {
        // Tries up to 200 times with 25 ms sleeps, about five seconds, and idles the main looper
        // after each sleep so posted callbacks run. If the condition never holds, the final
        // assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }
}
