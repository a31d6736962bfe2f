package com.lorsatix.sg.treasures.ui.common;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**To crop the image from the top
 * */
public class TopCropImageView extends ImageView {

    public TopCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        scaleToTopCrop();
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        scaleToTopCrop();
        return super.setFrame(l, t, r, b);
    }

    /**
     * Does nothing until a drawable is set. No translation is applied, so the image stays anchored
     * top-left and any overflow is cut from the right or bottom.
     */
    private void scaleToTopCrop() {

        Matrix matrix = getImageMatrix();

        final int viewW = getWidth() - this.getPaddingLeft() - this.getPaddingRight();
        final int viewH = getHeight() - getPaddingTop() - getPaddingBottom();

        if (getDrawable() == null) {
            return;
        }
        final int drawableW = getDrawable().getIntrinsicWidth();
        final int drawableH = getDrawable().getIntrinsicHeight();

        final float scale;
        // Fit height, crop horizontally
        if (drawableW * viewH > drawableH * viewW) {
            scale = viewH / (float) drawableH;
        } else {// Fit width, crop vertically
            scale = viewW / (float) drawableW;
        }

        // The same factor on both axes keeps the aspect ratio.
        matrix.setScale(scale, scale);


        setImageMatrix(matrix);
    }

}
