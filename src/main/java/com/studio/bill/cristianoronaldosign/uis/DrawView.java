/*
 * Surface view that composes the sign picture. It draws the background from ApplicationResource
 * stretched to the screen, the sign image centred at the bottom, and the sign's text wrapped to
 * the image width and stacked just above it. Each render paints the same content twice: once onto
 * the surface canvas and once onto an off-screen bitmap the size of the screen, which
 * getScreenShot returns. Drawing runs when the surface is created and whenever draw() is called,
 * and the sign is read again from ApplicationResource on every render.
 */
package com.studio.bill.cristianoronaldosign.uis;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.commons.Constants;
import com.studio.bill.cristianoronaldosign.models.Sign;
import com.studio.bill.cristianoronaldosign.utils.FontUtils;
import com.studio.bill.cristianoronaldosign.utils.StringUtils;

import java.util.ArrayList;

public class DrawView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Taken from the system display metrics, not from this view's measured size, so all placement
     * uses whole-screen coordinates.
     */
    private int _screenW = Resources.getSystem().getDisplayMetrics().widthPixels;
    private int _screenH = Resources.getSystem().getDisplayMetrics().heightPixels;
    private Paint paint;
    private Sign sign;
    /**
     * ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 screen needs about 8 MB. It is allocated
     * once per view and reused by every render.
     */
    Bitmap screenShot = Bitmap.createBitmap(_screenW, _screenH, Bitmap.Config.ARGB_8888);

    public DrawView(Context context) {
        super(context);
        init(context);
    }


    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.getHolder().addCallback(this);
        this.setFocusable(true);
        initPaint();
    }

    /**
     * Defaults that apply until render sets the color and size from the current sign.
     */
    private void initPaint() {
        int textSize = FontUtils.spToPixel(Constants.defaultTextSize);

        Typeface type = FontUtils.instance.getTypeface(getContext(), Typeface.NORMAL);

        paint = new Paint();
        paint.setTypeface(Typeface.create(type, Typeface.NORMAL));
        paint.setColor(Color.RED);
        paint.setTextSize(textSize);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The first frame is drawn as soon as the surface exists. surfaceChanged is empty, so a
        // size change does not redraw.
        draw();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    public void render(Canvas canvas) {
        // Each call wraps the same screenshot bitmap in a new Canvas. Drawing the background first
        // lets the sign and text paint over it.
        Canvas canvasScreen = new Canvas(screenShot);
        drawBkg(canvasScreen);
        drawBkg(canvas);
        sign = ApplicationResource.instance.getSign();
        if (sign != null) {
            paint.setColor(sign.getColor());
            paint.setTextSize(FontUtils.spToPixel(sign.getTextSize()));

            Bitmap imgSign = resizeImgIfTooLarge(sign.getImgSign());
            // Centred horizontally and flush with the bottom edge. For example, on a 1080x1920
            // screen a 600x363 image lands at x=240, y=1557.
            int x = (_screenW - imgSign.getWidth()) / 2;
            int y = _screenH - imgSign.getHeight();
            canvas.drawBitmap(imgSign, x, y, null);
            canvasScreen.drawBitmap(imgSign, x, y, null);

            // Wrap the words into lines no wider than the sign image
            ArrayList<String> lsStrDraw = new ArrayList<String>();

            String newTxt = format(sign.getContent());
            String currentStr = "";
            // Greedy wrap: a word joins the current line if the line plus the word still fits
            // within the image width. Otherwise the current line is emitted and the word starts a
            // new one. Each line keeps a trailing space.
            String[] contents = newTxt.split(" ");
            for (int i = 0; i < contents.length; i++) {
                // Splitting on single spaces leaves empty tokens wherever spaces repeat, and those
                // are skipped.
                if (contents[i].trim().isEmpty())
                    continue;
                float txtWidth = paint.measureText(currentStr + contents[i]);
                if (txtWidth > imgSign.getWidth()) {
                    lsStrDraw.add(currentStr);
                    currentStr = contents[i] + " ";
                } else {
                    currentStr += contents[i] + " ";
                }
            }
            if (currentStr != "")
                lsStrDraw.add(currentStr);

            // The text block ends just above the image. With a 100 px text size, 30 px spacing and
            // 2 lines, yText = y - 260, so the baselines fall at y-260 and y-130.
            float yText = y - lsStrDraw.size() * (paint.getTextSize() +
                    Constants.signTextSpacing);
            for (int i = 0; i < lsStrDraw.size(); i++) {
                // Lines start at the image's left edge x. They are not centred.
                canvas.drawText(lsStrDraw.get(i),
                        x,
                        i * (paint.getTextSize() + Constants.signTextSpacing) + yText,
                        paint);
                canvasScreen.drawText(lsStrDraw.get(i),
                        x,
                        i * (paint.getTextSize() + Constants.signTextSpacing) + yText,
                        paint);
            }
        }
    }

    private void drawBkg(Canvas canvas) {
        Bitmap bitmap = ApplicationResource.instance.get_drawBitmap();
        bitmap = resizeToFitScreen(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, null);
    }

    /**
     * Stretches the bitmap to exactly the screen size without keeping its aspect ratio. A bitmap
     * that is already that size is returned as is, and so is null.
     */
    private Bitmap resizeToFitScreen(Bitmap bitmap) {
        if (bitmap != null && (bitmap.getHeight() != _screenH ||
                bitmap.getWidth() != _screenW)) {
            bitmap = Bitmap.createScaledBitmap(bitmap, _screenW, _screenH, true);
        }
        return bitmap;
    }

    // Scales the sign down to a third of the screen height (keeping a 284x172 ratio) when it doesn't fit
    private Bitmap resizeImgIfTooLarge(Bitmap imgSign) {
        int newW = 0, newH = 0;
        // Scaling happens only if the image is taller or wider than the screen. With a screen
        // height of 1920, newH is 640 and newW is 640*284/172 = 1056.
        if (imgSign.getHeight() > _screenH || imgSign.getWidth() > _screenW) {
            newH = _screenH / 3;
            newW = newH * 284 / 172;
        }

        // On a 720-wide screen the 1056 width is too wide, so newW becomes 720 and newH becomes
        // 720*172/284 = 436.
        if (newW > _screenW) {
            newW = _screenW;
            newH = newW * 172 / 284;
        }
        // Both values stay 0 when the image already fits, so the original bitmap is returned.
        if (newW > 0 && newH > 0)
            imgSign = Bitmap.createScaledBitmap(imgSign, newW, newH, true);
        return imgSign;
    }

    /**
     * Trims the text, drops empty tokens from repeated spaces, and passes each word through
     * StringUtils.splitIfTooLong with Constants.maxChars. Results that come back empty are
     * skipped. The output ends with one trailing space, or is empty for blank input.
     */
    private String format(String txt) {
        String newTxt = "";
        String[] contents = txt.trim().split(" ");
        for (String str : contents) {
            if (str.isEmpty())
                continue;
            String strSplit = StringUtils.splitIfTooLong(str, Constants.maxChars);
            if (!strSplit.isEmpty()) {
                newTxt += strSplit.trim() + " ";
            }
        }
        return newTxt;
    }

    public void draw() {
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas();
            // Keeps render calls made through draw() from overlapping on the shared paint and
            // screenshot bitmap.
            synchronized (getHolder()) {
                // With no surface the drawing still goes into the screenshot.
                render(canvas != null ? canvas : new Canvas(screenShot));
            }
        } finally {
            // lockCanvas gives null when the surface is not ready. Only a canvas that was actually
            // locked can be posted back.
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * Returns the field itself, so the next render draws over this same bitmap.
     */
    public Bitmap getScreenShot() {
        return screenShot;
    }
}
