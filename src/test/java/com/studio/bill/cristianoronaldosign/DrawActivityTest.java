/*
 * Robolectric tests of the drawing screen, each reached the way a user reaches it: the start
 * screen's select button fires an intent, and DrawActivity is built from that intent. The tests
 * cover the edit dialog that opens first, the sliding menu, saving, Facebook sharing and how a
 * sign is drawn. State is shared through the ApplicationResource.instance singleton and the
 * ShareDialog stub's static flag, so each test clears the sign before it starts and resets the
 * flag after it ends. Tests that use the screen's buttons first confirm the edit dialog with
 * closeDialog.
 */
package com.studio.bill.cristianoronaldosign;

import static com.studio.bill.cristianoronaldosign.SelectImageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.models.Sign;
import com.studio.bill.cristianoronaldosign.uis.ColorView;
import com.studio.bill.cristianoronaldosign.uis.DrawView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrawActivityTest {

    private DrawActivity activity;

    @Before
    public void openFromTheStartScreen() {
        // The singleton outlives each test, and the cancel test depends on starting with no sign
        // stored.
        ApplicationResource.instance.setSign(null);
        SelectImageActivity start = Robolectric.setupActivity(SelectImageActivity.class);
        start.findViewById(R.id.actSelect_btSelect).performClick();
        Intent intent = shadowOf(start).getNextStartedActivity();
        // Selecting on the start screen has already stored the bitmap and set the flag that makes
        // DrawActivity open the edit dialog, so setup ends with that dialog pending.
        activity = Robolectric.buildActivity(DrawActivity.class, intent).setup().get();
        // Runs the posted work, including showing the edit dialog, before any test looks for it.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void noSharing() {
        // The availability flag is static, so without this reset a test that enables sharing would
        // leak it into the next test.
        ShareDialog.setAvailable(false);
    }

    @Test
    public void editDialogMakesTheSignAndOpensAgainFromTheMenu() {
        // Confirming the dialog builds the sign from the text, the tapped colour and the default
        // size of 40. It clears the show-dialog flag and removes the fragment. Reopening the
        // dialog from the menu refills the text and gives the chosen colour cell its marked
        // background.
        View dialog = editDialog().getView();
        ((EditText) dialog.findViewById(R.id.dlgEdit_txtContent)).setText("Hello world");
        // Cell 2 of the colour grid gives Color.BLUE, as the assertions below check.
        tapColor(dialog, 2);
        dialog.findViewById(R.id.dlgEdit_btSelect).performClick();
        ShadowLooper.idleMainLooper();

        Sign sign = ApplicationResource.instance.getSign();
        assertEquals("Hello world", sign.getContent());
        assertEquals(Color.BLUE, sign.getColor());
        assertEquals(40, sign.getTextSize());
        assertEquals(Color.BLUE, sign.getImgSign().getPixel(0, 0));
        assertFalse(ApplicationResource.instance.isNeedShowEditDialog());
        assertNull(activity.getFragmentManager().findFragmentByTag("edit"));

        dialog = editFromTheMenu();
        assertEquals("Hello world", ((EditText) dialog.findViewById(R.id.dlgEdit_txtContent)).getText().toString());
        View blue = ((ColorView) dialog.findViewById(R.id.dlgEdit_grid_color)).getChildAt(2);
        assertEquals(0xFFFF00FF, ((BitmapDrawable) blue.getBackground()).getBitmap().getPixel(0, 0));
    }

    @Test
    public void cancelStoresAnEmptySignOnlyWhenThereIsNone() {
        View dialog = editDialog().getView();
        tapColor(dialog, 1);
        dialog.findViewById(R.id.dlgEdit_btCancel).performClick();
        ShadowLooper.idleMainLooper();
        Sign empty = ApplicationResource.instance.getSign();
        assertEquals("", empty.getContent());
        assertEquals(Color.GREEN, empty.getColor());

        dialog = editFromTheMenu();
        ((EditText) dialog.findViewById(R.id.dlgEdit_txtContent)).setText("changed");
        dialog.findViewById(R.id.dlgEdit_btCancel).performClick();
        assertSame(empty, ApplicationResource.instance.getSign());
    }

    @Test
    public void menuSlidesUpAndDown() {
        // The menu sits at GONE after the dialog closes. The first tap shows it at once and starts
        // it sliding in. The second tap slides it out, and it stays VISIBLE until that animation
        // ends, then turns GONE.
        closeDialog();
        View menu = activity.findViewById(R.id.actDraw_lyoMenu);
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.actDraw_btMenu);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, menu.getVisibility());
        // The slide-in is allowed to finish before the second tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        click(R.id.actDraw_btMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void saveWritesAJpegToExternalStorage() {
        closeDialog();
        // With storage mounted, the picture goes into a "Cristiano Ronaldo" folder under the
        // external storage directory as one non-empty .jpg file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        click(R.id.actDraw_btSave);
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Cristiano Ronaldo").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
        assertEquals(activity.getString(R.string.lbl_success_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveFallsBackToThePrivateFolderAndReportsAFailure() throws Exception {
        closeDialog();
        // With storage unmounted, the save goes to the app's private "Cristiano Ronaldo" directory
        // and still reports success.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        click(R.id.actDraw_btSave);
        File[] saved = activity.getDir("Cristiano Ronaldo", Context.MODE_PRIVATE).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(activity.getString(R.string.lbl_success_save), ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A plain file now holds the folder's path on external storage, so no folder can be made
        // there and the save reports the error toast.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Cristiano Ronaldo").createNewFile());
        click(R.id.actDraw_btSave);
        assertEquals(activity.getString(R.string.lbl_error_save), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSharesTheScreenshotWhereSharingIsAvailable() {
        closeDialog();
        // Sharing is unavailable by default in the stub, so the first tap only shows the info
        // toast.
        click(R.id.actDraw_btFacebook);
        assertEquals(activity.getString(R.string.lbl_info_no_face), ShadowToast.getTextOfLatestToast());

        ShareDialog.setAvailable(true);
        click(R.id.actDraw_btFacebook);
        // With sharing available, a progress dialog shows while the screenshot is prepared, and
        // the share dialog gets the result after the spinner closes.
        ProgressDialog spinner = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        // waitFor idles the main looper between sleeps, so work posted back from another thread
        // gets to run.
        waitFor(() -> !spinner.isShowing());
        SharePhotoContent shared = ShareDialog.getShown();
        assertEquals(1, shared.getPhotos().size());
        DrawView drawView = (DrawView) activity.findViewById(R.id.actDraw_drawView);
        // The shared photo is the very bitmap object that DrawView.getScreenShot returns, not a
        // copy.
        assertSame(drawView.getScreenShot(), shared.getPhotos().get(0).getBitmap());
    }

    @Test
    public void backClosesTheDrawScreen() {
        closeDialog();
        click(R.id.actDraw_btBack);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void renderWrapsTheWordsIntoLinesNoWiderThanTheSignImage() {
        // Trace: runs of spaces collapse to one. The 30-letter word does not fit in 284 pixels, so
        // it breaks after 27 letters and the remaining "aaa" starts the next run of words. This
        // gives "Hello big " + 27 a's + " aaa word0 word1 ".
        StringBuilder text = new StringBuilder("  Hello    big   " + "a".repeat(30));
        for (int i = 0; i < 80; i++) {
            text.append("   word").append(i);
        }
        ApplicationResource.instance.setSign(new Sign(text.toString(), Color.RED, 40));
        // The 10-by-10 canvas does not bound the lines, since the 284-pixel width and the
        // screen-height-minus-172 limit are checked instead.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ((DrawView) activity.findViewById(R.id.actDraw_drawView)).render(canvas);

        // The shadow records each drawText call, so every drawn line can be measured after render.
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        int signTop = Resources.getSystem().getDisplayMetrics().heightPixels - 172;
        assertTrue(drawn.getTextHistoryCount() > 1);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent line = drawn.getDrawnTextEvent(i);
            assertTrue(line.paint.measureText(line.text.trim()) <= 284);
            assertTrue(line.y < signTop);
            all.append(line.text);
        }
        assertTrue(all.toString().startsWith("Hello big " + "a".repeat(27) + " aaa word0 word1 "));
    }

    @Test
    public void signTakesTheImageOfItsColourAndRedForAnyOther() {
        // Each of these five colours gives a sign image whose first pixel is that colour, while
        // any other colour, such as magenta, falls back to red.
        for (int color : new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.BLACK, Color.YELLOW}) {
            assertEquals(color, new Sign("", color, 40).getImgSign().getPixel(0, 0));
        }
        assertEquals(Color.RED, new Sign("", Color.MAGENTA, 40).getImgSign().getPixel(0, 0));
    }

    /**
     * Finds the dialog fragment by its "edit" tag and requires it to be showing; with no such
     * fragment, this fails with a NullPointerException.
     */
    private DialogFragment editDialog() {
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("edit");
        assertTrue(dialog.getDialog().isShowing());
        return dialog;
    }

    private View editFromTheMenu() {
        // The edit button lies inside the menu, so the menu is opened before the button is tapped;
        // the idle then lets the dialog show.
        click(R.id.actDraw_btMenu);
        click(R.id.actDraw_btEdit);
        ShadowLooper.idleMainLooper();
        return editDialog().getView();
    }

    private void closeDialog() {
        // Confirms the start-up dialog with its default values, so the screen's own buttons can be
        // used.
        editDialog().getView().findViewById(R.id.dlgEdit_btSelect).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void tapColor(View dialog, int position) {
        ColorView colors = (ColorView) dialog.findViewById(R.id.dlgEdit_grid_color);
        // The position is passed both as the item position and as its id.
        colors.performItemClick(colors.getChildAt(position), position, position);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }
}
