package com.lorsatix.sg.treasures.common;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * To encode Bitmap with Base64
 */
public class BitmapEncoder {

    /**
     * Encode Bitmap to Base64
     *
     * @param bitmap
     * @return String Base64 encoded
     */
    public static String encodeBitmapBase64(Bitmap bitmap) {
        try {
            String encodedImage = "";
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // JPEG at quality 90 drops the alpha channel, so transparent areas are not preserved.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            byte[] byte_arr = stream.toByteArray();
            stream.flush();
            stream.close();
            // Base64.DEFAULT breaks the output into lines with \n, which the compact variant
            // strips.
            encodedImage = Base64.encodeToString(byte_arr, Base64.DEFAULT);
            return encodedImage;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, including a null bitmap, yields null.
        return null;
    }

    /**
     * Encode Bitmap to Base64 without Newlines
     *
     * @param bitmap
     * @return String Base64 encoded
     */
    public static String encodeBitmapBase64Compact(Bitmap bitmap) {
        if (bitmap != null) {
            String imageString = encodeBitmapBase64(bitmap);
            imageString = imageString != null ? imageString.replace("\n", "") : null;
            return imageString;
        } else {
            return null;
        }
    }

}
