/*
 * Builds a QR code bitmap on a new background thread and hands it to a BitmapCallback on the UI
 * thread. The context is cast to Activity for runOnUiThread, so it must be one.
 */
package com.lorsatix.sg.treasures.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import com.lorsatix.sg.treasures.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.EnumMap;
import java.util.Map;

public class QrBitmapLoader {
    private Context context;
    private BitmapCallback callback;

    public QrBitmapLoader(Context context, BitmapCallback callback){
        this.context = context;
        this.callback = callback;
    }

    public void loadQrCode(final String contents, final int size){
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null when encoding fails, and the callback then receives null.
                final Bitmap qrBitmap =  createQrBitmap(contents, size);
                ((Activity)context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onBitmapReady(qrBitmap);
                    }
                });
            }
        }).start();

    }

    private Bitmap createQrBitmap(String contents, int size){
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            // A margin of 0 drops the quiet zone, so the code fills the full size-by-size square.
            hints.put(EncodeHintType.MARGIN, 0);
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix result = writer.encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
            int width = result.getWidth();
            int height = result.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // Each set module becomes the black resource colour and every other cell
                    // becomes the white one.
                    pixels[offset + x] = result.get(x, y) ? ContextCompat.getColor(context, R.color.black) : ContextCompat.getColor(context, R.color.white);
                }
            }
            // ARGB_4444 uses 2 bytes per pixel, so a size of 400 takes 400 × 400 × 2 = 320,000
            // bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch ( WriterException ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

}
