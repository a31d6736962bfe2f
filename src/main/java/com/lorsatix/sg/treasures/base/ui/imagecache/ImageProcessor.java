package com.lorsatix.sg.treasures.base.ui.imagecache;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract class ImageProcessor {
	/**
	 * Sub-class to override this method to process original
	 * bitmap.
	 * 
	 * @param originalBitmap
	 * @param view
	 * @return new bitmap
	 */
	public abstract Bitmap process(Bitmap originalBitmap, ImageView view);
}
