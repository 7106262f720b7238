/*
 * Model for a sign: its text, color and text size in sp, plus an image picked from the color when
 * the sign is built. DrawView gets the current sign from ApplicationResource and draws the image
 * with the text above it. The image is chosen only in the constructor, so a later setColor changes
 * the text color but not the image. ApplicationResource's context must be set before construction.
 */
package com.studio.bill.cristianoronaldosign.models;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.studio.bill.cristianoronaldosign.R;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;

public class Sign {
    private String content;
    private int color;
    /**
     * In sp. DrawView converts it with FontUtils.spToPixel before drawing.
     */
    private int textSize;
    private Bitmap imgSign;

    public Sign(String content, int color, int textSize){
        this.content = content;
        this.color = color;
        this.textSize = textSize;
        initImgSign();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public Bitmap getImgSign() {
        return imgSign;
    }

    /**
     * The int must equal one of the five palette colors exactly. Any other value, such as
     * Color.WHITE or a red with a different alpha, falls back to the red image.
     */
    private void initImgSign(){
        Resources res = ApplicationResource.instance.get_context().getResources();
        switch (color){
            case Color.RED:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_red);
                break;
            case Color.GREEN:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_green);
                break;
            case Color.BLUE:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_blue);
                break;
            case Color.BLACK:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_black);
                break;
            case Color.YELLOW:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_yellow);
                break;
            default:
                imgSign = BitmapFactory.decodeResource(res, R.drawable.sign_red);
                break;
        }
    }
}
