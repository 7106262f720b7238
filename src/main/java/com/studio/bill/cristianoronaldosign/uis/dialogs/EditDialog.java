/*
 * Lets the user type a sign's text and pick its color from a grid, then stores the result as the
 * shared Sign held by ApplicationResource. When a sign already exists, its text and color prefill
 * the inputs. Select always writes a new Sign built from the inputs, while Cancel writes an
 * empty-text Sign only if none exists yet. Both buttons then take one closing path: it redraws the
 * DrawView passed to setDrawView, clears the flag asking for this dialog, and dismisses it.
 * setDrawView must be called before a button is pressed, or no redraw happens.
 */
package com.studio.bill.cristianoronaldosign.uis.dialogs;

import android.app.DialogFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.studio.bill.cristianoronaldosign.R;
import com.studio.bill.cristianoronaldosign.adapter.ColorViewAdapter;
import com.studio.bill.cristianoronaldosign.commons.ApplicationResource;
import com.studio.bill.cristianoronaldosign.commons.Constants;
import com.studio.bill.cristianoronaldosign.models.Sign;
import com.studio.bill.cristianoronaldosign.uis.ColorView;
import com.studio.bill.cristianoronaldosign.uis.DrawView;

public class EditDialog extends DialogFragment {

    private EditText editText;
    private Button btSelect;
    private Button btCancel;
    private ColorView colorView;
    private ColorViewAdapter colorViewAdapter;
    /**
     * Read once when the dialog object is built, not when its view is created, and used only to
     * prefill the inputs.
     */
    private Sign sign = ApplicationResource.instance.getSign();

    private DrawView drawView;

    public EditDialog(){}

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.edit_dialog_layout, container, false);

        // Removing the title has to be requested before the dialog window gets its content, which
        // is why it runs here in onCreateView.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        // Resize mode lets the layout shrink to fit above the soft keyboard rather than being
        // covered by it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        colorView = (ColorView) view.findViewById(R.id.dlgEdit_grid_color);
        colorViewAdapter = new ColorViewAdapter(getActivity().getApplicationContext(), R.layout.grid_color_item_layout, ApplicationResource.instance.get_colors());
        colorView.setAdapter(colorViewAdapter);

        editText = (EditText) view.findViewById(R.id.dlgEdit_txtContent);
        editText.requestFocus();

        btSelect = (Button) view.findViewById(R.id.dlgEdit_btSelect);
        // Watch for button clicks.
        btSelect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                int color = colorView.getSelectedItem();
                String strMessage = editText.getText().toString();

                // A new Sign replaces the shared one rather than editing it, always at the default
                // text size.
                Sign sign = new Sign(strMessage,
                        color,
                        Constants.defaultTextSize);

                ApplicationResource.instance.setSign(sign);
                dismisDialogAndUpdateDrawView();
            }
        });

        btCancel = (Button) view.findViewById(R.id.dlgEdit_btCancel);
        // Watch for button clicks.
        btCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Keeps the shared sign non-null once the dialog closes: with no sign yet, Cancel
                // stores one with empty text and the grid's current color.
                if (ApplicationResource.instance.getSign()==null) {
                    int color = colorView.getSelectedItem();
                    ApplicationResource.instance.setSign(new Sign("", color, Constants.defaultTextSize));
                }

                dismisDialogAndUpdateDrawView();

            }
        });

        if (sign!=null) {
            editText.setText(sign.getContent());
            colorView.setSelection(colorViewAdapter.getPosition(sign.getColor()));
        }

        return view;
    }

    public void setDrawView(DrawView drawView) {
        this.drawView = drawView;
    }

    private void dismisDialogAndUpdateDrawView() {
        if (drawView!=null)
            drawView.draw();

        ApplicationResource.instance.setNeedShowEditDialog(false);
        dismiss();
    }
}
