/*
 * Process-wide singleton for state shared between screens: the context, the current fragment
 * manager, the background bitmap, the sign being drawn, the color palette and an edit-dialog flag.
 * The context must be set before get_drawBitmap needs the default background, because it is used
 * to look that up. Sign's constructor also reads the context. The setters only replace references,
 * and nothing here is synchronized.
 */
package com.studio.bill.cristianoronaldosign.commons;

import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import com.studio.bill.cristianoronaldosign.models.Sign;

import java.util.ArrayList;

public class ApplicationResource {
    /**
     * Created eagerly. The private constructor keeps this the only instance.
     */
    public static final ApplicationResource instance = new ApplicationResource();
    private Context _context;
    private Bitmap _drawBitmap;
    private Bitmap _drawBitmapDefault;
    private ArrayList<Integer> _colors;
    private FragmentManager _fragCurrentActivity;

    /**
     * Starts true and changes only through setNeedShowEditDialog.
     */
    private boolean isNeedShowEditDialog = true;
    private Sign sign;

    private ApplicationResource() {
    }

    public Context get_context() {
        return _context;
    }

    public void set_context(Context _context) {
        this._context = _context;
    }

    public FragmentManager getFragmentManager() {
        return _fragCurrentActivity;
    }

    public void setFragmentManager(FragmentManager fragment) {
        _fragCurrentActivity = fragment;
    }

    /**
     * Returns the bitmap set by the caller if there is one. Otherwise it decodes a drawable found
     * by name in the context's package and caches it as the default. That default stays cached
     * after set_drawBitmap(null), so it is decoded only once.
     */
    public Bitmap get_drawBitmap() {
        if (_drawBitmap == null) {
            if (_drawBitmapDefault == null) {
                Resources res = _context.getResources();
                int _id = res.getIdentifier("sontung1", "drawable", _context.getPackageName());
                _drawBitmapDefault = BitmapFactory.decodeResource(res, _id);
            }
            return _drawBitmapDefault;
        } else {
            return _drawBitmap;
        }
    }

    public void set_drawBitmap(Bitmap _drawBitmap) {
        this._drawBitmap = _drawBitmap;
    }

    public boolean isNeedShowEditDialog() {
        return isNeedShowEditDialog;
    }

    public void setNeedShowEditDialog(boolean needShowEditDialog) {
        isNeedShowEditDialog = needShowEditDialog;
    }

    public Sign getSign() {
        return sign;
    }

    public void setSign(Sign sign) {
        this.sign = sign;
    }

    /**
     * Builds the five-color palette on first call and returns the same list object every time, so
     * changes made by a caller are seen by all callers. These five colors are exactly the cases
     * Sign maps to its own images.
     */
    public ArrayList<Integer> get_colors() {
        if (_colors == null) {
            _colors = new ArrayList<Integer>();
            _colors.add(Color.RED);
            _colors.add(Color.GREEN);
            _colors.add(Color.BLUE);
            _colors.add(Color.BLACK);
            _colors.add(Color.YELLOW);
        }
        return _colors;
    }
}
