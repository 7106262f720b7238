/*
 * Runs a full-screen drawing screen around a DrawView, with a menu panel that slides up and down
 * over it. Edit, save and share each first toggle the menu with slideMenu, and back finishes the
 * activity. Save and share both take a fresh screenshot from DrawView: save writes it as a JPEG to
 * external storage, or to an app-private folder when external storage is not writable, and share
 * wraps it in a Facebook photo share dialog. A flag in ApplicationResource decides whether
 * onCreate opens the edit dialog, and SelectImageActivity sets it before launching this screen.
 */
package com.studio.bill.cristianoronaldosign;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Toast;

import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.uis.DrawView;
import com.studio.bill.cristianoronaldosign.uis.dialogs.EditDialog;
import com.studio.bill.cristianoronaldosign.utils.FileUtils;
import com.studio.bill.cristianoronaldosign.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class DrawActivity extends AppCompatActivity {

    private static final String FOLDER_NAME = "Cristiano Ronaldo";

    private View view;

    private DrawView drawView;

    private Button btSave;

    private Button btEdit;

    private Button btFacebook;

    private Button btCancel;

    private Button btMenu;

    private View menuView;

    private Animation animationUp;

    private Animation animationDown;

    private ProgressDialog progress;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes first in
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_draw);

        view = findViewById(R.id.activity_draw);
        menuView = view.findViewById(R.id.actDraw_lyoMenu);

        // Both slide animations must exist before slideMenu runs, because it starts them without a
        // null check.
        initAnimation();

        drawView = (DrawView) view.findViewById(R.id.actDraw_drawView);

        btMenu = (Button) view.findViewById(R.id.actDraw_btMenu);
        btMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu();
            }
        });

        btEdit = (Button) menuView.findViewById(R.id.actDraw_btEdit);
        btEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu();
                // onCreate checks this same flag, so any later creation of this activity while it
                // is still set opens the edit dialog again.
                ApplicationResource.instance.setNeedShowEditDialog(true);
                showEditDialog();
            }
        });

        btSave = (Button) menuView.findViewById(R.id.actDraw_btSave);
        btSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu();
                save();
            }
        });

        btFacebook = (Button) menuView.findViewById(R.id.actDraw_btFacebook);
        btFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                slideMenu();
                // The dialog is built before the capability check and is used only when photo
                // content can be shown.
                ShareDialog dialog = new ShareDialog(DrawActivity.this);
                // When photo sharing is not available, the code skips the spinner and the capture
                // and shows the lbl_info_no_face toast instead.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    // Indeterminate, untitled spinner shown until the screenshot is captured and
                    // handed to the share dialog.
                    progress = ProgressDialog.show(DrawActivity.this, "", "", true);
                    // The thread does no work of its own. It only posts the capture back to the UI
                    // thread, so the capture runs on a later turn after this click handler has
                    // returned.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            DrawActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The view and both dialogs belong to the UI thread, and the
                                    // spinner is dismissed even when the share dialog throws.
                                    try {
                                        dialog.show(screenPhotoContent());
                                    } finally {
                                        progress.dismiss();
                                    }
                                }
                            });
                        }
                    }).start();
                } else {
                    Toast.makeText(DrawActivity.this,
                            R.string.lbl_info_no_face, Toast.LENGTH_LONG).show();
                }
            }
        });

        btCancel = (Button) menuView.findViewById(R.id.actDraw_btBack);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This handler finishes the activity directly, without sliding the menu away
                // first.
                finish();
            }
        });

        // A default ad request is loaded once, when the activity is created.
        mAdView = (AdView) view.findViewById(R.id.draw_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //Load dialog
        if (ApplicationResource.instance.isNeedShowEditDialog()) {
            showEditDialog();
        }
    }

    /**
     * Captures DrawView at the moment of the call and wraps the bitmap as the single photo of the
     * share content.
     */
    private SharePhotoContent screenPhotoContent() {
        Bitmap bitmap = drawView.getScreenShot();
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        return content;
    }

    private void save() {
        // isSuccess becomes true only after compress, flush and close have all completed. Any
        // exception leaves it false and leads to the error toast.
        boolean isSuccess = false;
        Bitmap bitmap;
        File imageFile;
        FileOutputStream outputStream = null;
        String path;
        try {
            Date now = new Date();
            if (FileUtils.isExternalStorageWritable()) {
                // If mkdirs fails, the FileOutputStream constructor below throws, and the save is
                // reported as failed.
                path = Environment.getExternalStorageDirectory() + File.separator + FOLDER_NAME;
                File fDir = new File(path);
                if (!fDir.exists()) {
                    fDir.mkdirs();
                }
                // The name comes from Date.toString with ':' and '\'' removed, so a time like
                // hh:mm:ss becomes hhmmss and spaces stay. Two saves in the same second get the
                // same name, and the second one overwrites the first.
                imageFile = new File(path + File.separator + now.toString().replace(":", "").replace("'", "") + ".jpg");

            } else {
                // getDir creates this folder in the app's private storage if it does not exist
                // yet.
                File mydir = getApplicationContext().getDir(FOLDER_NAME, Context.MODE_WORLD_READABLE);
                //Getting a file within the dir.
                imageFile = new File(mydir, now.toString().replace(":", "").replace("'", "") + ".jpg");
                path = imageFile.getPath();
            }

            if (!imageFile.exists()) {
                imageFile.createNewFile();
            }
            outputStream = new FileOutputStream(imageFile);
            // JPEG quality is on the 0 to 100 scale, so 85 trades a little detail for a smaller
            // file.
            final int quality = 85;
            bitmap = drawView.getScreenShot();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            outputStream.flush();
            outputStream.close();
            isSuccess = true;
        } catch (Exception e) {
            // Any failure here, from file creation through writing, is only logged under the tag
            // "Save".
            Log.d("Save", e.toString());
            e.getStackTrace().toString();
        } finally {
            // Closes the stream too when a step after opening it threw.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException ignored) {
                    // the save has already failed and is reported below
                }
            }
        }

        // The user sees exactly one toast per save, either success or error.
        if (isSuccess) {
            ToastUtils.show(getApplicationContext(), getString(R.string.lbl_success_save), 3);
        } else {
            ToastUtils.show(getApplicationContext(), getString(R.string.lbl_error_save), 3);
        }
    }

    /**
     * Each call builds a new EditDialog bound to the current DrawView and shows it through the
     * framework fragment manager under the tag "edit".
     */
    private void showEditDialog() {
        EditDialog dialog = new EditDialog();
        dialog.setDrawView(drawView);
        dialog.show(getFragmentManager(), "edit");
    }

    /**
     * Each animation is loaded only if it is still null, so repeated calls reuse the same objects.
     * Slide-up makes the menu visible when it starts so it can animate in, and slide-down hides
     * the menu only after it ends, so the panel stays on screen while it slides out.
     */
    private void initAnimation() {

        if (animationUp == null) {
            animationUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
            animationUp.setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation a) {
                    if (menuView != null) {
                        menuView.setVisibility(View.VISIBLE);
                    }
                }

                public void onAnimationRepeat(Animation a) {
                }

                public void onAnimationEnd(Animation a) {
                }
            });
        }

        if (animationDown == null) {
            animationDown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
            animationDown.setAnimationListener(new Animation.AnimationListener() {

                public void onAnimationStart(Animation a) {
                }

                public void onAnimationRepeat(Animation a) {
                }

                public void onAnimationEnd(Animation a) {
                    if (menuView != null) {
                        menuView.setVisibility(View.GONE);
                    }
                }
            });
        }

    }

    /**
     * The direction is chosen from the current visibility alone. Because the menu becomes GONE
     * only when slide-down ends, a tap during slide-down still sees VISIBLE and restarts the
     * slide-down.
     */
    private void slideMenu() {
        boolean isShowing = false;
        if (menuView.getVisibility() == View.VISIBLE) {
            isShowing = true;
        }
        if (isShowing) {
            menuView.requestLayout();
            menuView.startAnimation(animationDown);
        } else {
            menuView.requestLayout();
            menuView.startAnimation(animationUp);
        }
    }


}
