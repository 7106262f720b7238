/*
 * Stand-in for Facebook's ShareDialog. Facebook is not on this machine, so canShow answers false
 * unless a test's own call to setAvailable has made sharing available; show keeps the content it
 * was handed, for a test to read, and like any dialog refuses to open off the UI thread.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.os.Looper;

import com.facebook.share.model.SharePhotoContent;

public class ShareDialog {
    private static boolean available = false;
    private static SharePhotoContent shown;

    public ShareDialog(Activity activity) {
    }

    /**
     * Ignores the content type, unlike Facebook's, which checks it against the share modes.
     */
    public static boolean canShow(Class<?> contentType) {
        return available;
    }

    public static void setAvailable(boolean canShow) {
        available = canShow;
    }

    public static SharePhotoContent getShown() {
        return shown;
    }

    public void show(SharePhotoContent content) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("show must be called on the UI thread");
        }
        shown = content;
    }
}
