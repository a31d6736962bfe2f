// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo:android-image-cropper),
// CropImageActivity: the crop screen. The library lets the user move a crop window; here the
// initial window is taken as chosen: the picture less the padding ratio on each side, with the
// fixed aspect ratio centred in it. The crop is saved as JPEG in the cache folder and its Uri
// returned; a picture that can't be read returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            Uri source = in.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
            Bitmap bitmap;
            InputStream stream = getContentResolver().openInputStream(source);
            try {
                bitmap = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
            if (bitmap == null) {
                throw new IOException("Failed to decode image: " + source);
            }
            float padding = in.getFloatExtra("initialCropWindowPaddingRatio", 0.1f);
            int width = Math.round(bitmap.getWidth() * (1 - 2 * padding));
            int height = Math.round(bitmap.getHeight() * (1 - 2 * padding));
            if (in.getBooleanExtra("fixAspectRatio", false)) {
                int ax = in.getIntExtra("aspectRatioX", 1), ay = in.getIntExtra("aspectRatioY", 1);
                if ((long) width * ay > (long) height * ax) {
                    width = height * ax / ay;
                } else {
                    height = width * ay / ax;
                }
            }
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    Math.max(width, 1), Math.max(height, 1));
            File file = File.createTempFile("cropped", ".jpg", getCacheDir());
            OutputStream out = new FileOutputStream(file);
            try {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(file)));
        } catch (IOException | RuntimeException e) {
            Log.e("CropImageActivity", "Failed to crop image", e);
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent());
        }
        finish();
    }
}
