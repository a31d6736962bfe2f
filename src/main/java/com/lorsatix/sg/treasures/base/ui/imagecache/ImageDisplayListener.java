package com.lorsatix.sg.treasures.base.ui.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * <p>
 * Description: Interface for listeners to listen to image display completion
 * </p>
 *
 */
public interface ImageDisplayListener {
    void onImageLoaded(boolean displayed, Bitmap bitmap, ImageView view);
}
