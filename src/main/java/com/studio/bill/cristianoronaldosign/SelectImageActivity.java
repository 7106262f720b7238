/*
 * Entry screen where the user picks an image to draw on, either from a grid of bundled thumbnails
 * or from the device gallery through ImagePicker. Both paths store a Bitmap in ApplicationResource
 * and then call startDrawActivity, which sets the edit-dialog flag and opens DrawActivity. The
 * application context is put into ApplicationResource first, because building the grid data reads
 * it back. A banner ad is loaded at creation.
 */
package com.studio.bill.cristianoronaldosign;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.studio.bill.cristianoronaldosign.adapter.GallaryViewAdapter;
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItem;
import com.studio.bill.cristianoronaldosign.adapter.items.ImageItemResource;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.uis.GalaryView;
import com.studio.bill.cristianoronaldosign.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectImageActivity extends AppCompatActivity {

    private static String PRE_IMG = "ronaldo";

    private Button btSelect;

    private Button btBrowse;

    private GalaryView gridView;

    private GallaryViewAdapter gridAdapter;

    private ProgressBar bar;

    private ImagePicker imagePicker;

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // This must run before getData, which passes the stored context to ImageUtils.
        ApplicationResource.instance.set_context(getApplicationContext());

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_select_image);

        View view = findViewById(R.id.activity_select_image);

        bar = (ProgressBar) view.findViewById(R.id.progressBar);
        // ProgressTask shows the bar before its background step and hides it afterwards.
        new ProgressTask().execute();

        gridView = (GalaryView) view.findViewById(R.id.grid_select_image);

        gridAdapter = new GallaryViewAdapter(this, R.layout.grid_item_layout, getData());

        gridView.setAdapter(gridAdapter);

        btSelect = (Button) view.findViewById(R.id.actSelect_btSelect);
        btSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If nothing is selected, or the item is not a resource item, the stored bitmap is
                // left as it was, and DrawActivity still starts.
                ImageItem item = gridView.getSelectedItem();
                if (item != null) {
                    if (item instanceof ImageItemResource) {
                        // Bundled images are decoded at full size, with no sample size.
                        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                                ((ImageItemResource) item).getResId());
                        ApplicationResource.instance.set_drawBitmap(bitmap);
                    }
                }
                startDrawActivity();
            }
        });

        btBrowse = (Button) view.findViewById(R.id.actSelect_btBrowse);
        btBrowse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker is created lazily and reused, with the callback attached only once.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(SelectImageActivity.this);
                    imagePicker.shouldGenerateThumbnails(false);
                    imagePicker.setImagePickerCallback(imagePickerCallback());
                }
                imagePicker.pickImage();
            }
        });

        mAdView = (AdView) view.findViewById(R.id.actSelect_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with the device-pick request code is handled. Cancelled or other results
        // are ignored.
        switch (resultCode) {
            case RESULT_OK: {
                if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                    // imagePicker is null here if this activity was recreated while the picker was
                    // open, so it is rebuilt before submit hands over the result.
                    if (imagePicker == null) {
                        imagePicker = new ImagePicker(this);
                        imagePicker.shouldGenerateThumbnails(false);
                        imagePicker.setImagePickerCallback(imagePickerCallback());
                    }
                    imagePicker.submit(data);
                }
                break;
            }
            default:
                break;
        }
    }

    private ImagePickerCallback imagePickerCallback() {
        return new ImagePickerCallback() {
            @Override
            public void onImagesChosen(List<ChosenImage> images) {
                if (images != null && images.size() > 0) {
                    // Only the first chosen image is used. It is decoded as ARGB_8888, halved
                    // while it still covers the screen that DrawView stretches it to, so a large
                    // photo does not run out of memory. decodeFile returns null if the file
                    // cannot be decoded, and that null is stored as is.
                    ChosenImage img = images.get(0);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                    // This bounds-only pass fills outWidth and outHeight without allocating
                    // pixels.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(img.getOriginalPath(), options);
                    DisplayMetrics screen = Resources.getSystem().getDisplayMetrics();
                    options.inSampleSize = 1;
                    // For example, a 4320x7680 photo on a 1080x1920 screen gives 2 (2160 and 3840
                    // both still cover the screen), then 4 (1080 and 1920 just cover it). It stops
                    // there because 540 falls below 1080, so the image decodes at 1080x1920.
                    while (options.outWidth / (options.inSampleSize * 2) >= screen.widthPixels
                            && options.outHeight / (options.inSampleSize * 2) >= screen.heightPixels) {
                        options.inSampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeFile(img.getOriginalPath(), options);
                    ApplicationResource.instance.set_drawBitmap(bitmap);
                    startDrawActivity();
                } else {
                    // A null or empty list of chosen images ends up here.
                    Toast.makeText(getApplicationContext(), getString(R.string.lbl_error_not_choose_image), Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(String message) {
                // The picker's message is not shown, only the fixed lbl_error_browse text.
                Toast.makeText(getApplicationContext(), getString(R.string.lbl_error_browse), Toast.LENGTH_LONG).show();
            }
        };
    }

    private ArrayList<ImageItem> getData() {
        // getDimension returns pixels as a float, and the cast truncates it to whole pixels.
        int imgGridSize = (int) getResources().getDimension(R.dimen.grid_colum);
        return ImageUtils.getDataThumb(ApplicationResource.instance.get_context(), PRE_IMG, 1, 6, imgGridSize);
    }

    private void startDrawActivity() {
        // The flag is set before launching, so DrawActivity's onCreate opens the edit dialog.
        ApplicationResource.instance.setNeedShowEditDialog(true);
        Intent i = new Intent(SelectImageActivity.this, DrawActivity.class);
        startActivity(i);
    }

    /**
     * Drives only the visibility of the progress bar. Its pre and post steps run on the UI thread
     * around a background step that returns null.
     */
    private class ProgressTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            bar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            bar.setVisibility(View.GONE);
        }
    }

}
