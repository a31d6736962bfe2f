package com.lorsatix.sg.treasures.ui.card;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Shared art handling of the two faces of a home card: the card picture is fitted to the screen
 * width, the front gets rounded corners, and the back is a dimmed grey copy.
 */
public abstract class BaseCardFragment extends Fragment {

    /**
     * Scales the card picture to the screen width, keeping its aspect ratio.
     */
    protected Bitmap prepareCardBitmap(Bitmap source) {
        int width = getResources().getDisplayMetrics().widthPixels;
        if (width <= 0 || source.getWidth() == width) {
            return source;
        }
        int height = Math.max(1, Math.round(source.getHeight() * (width / (float) source.getWidth())));
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * The front background: the picture with corners rounded by 8dp.
     */
    protected Bitmap createBackgroundBitmap(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float radius = 8 * getResources().getDisplayMetrics().density;
        new Canvas(output).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }

    protected Bitmap toGreyscale(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(output).drawBitmap(source, 0, 0, paint);
        return output;
    }

    /**
     * The back face's look: the picture dimmed so that the text over it reads.
     */
    protected Bitmap applyEffect(Bitmap source) {
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(output).drawColor(Color.argb(153, 0, 0, 0));
        return createBackgroundBitmap(output);
    }
}
