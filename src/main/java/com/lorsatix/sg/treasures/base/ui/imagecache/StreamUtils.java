/*
 * Copies one stream into another in 1024-byte chunks until read returns -1, wrapping any exception
 * in a RuntimeException; neither stream is closed, so the caller must close both.
 */
package com.lorsatix.sg.treasures.base.ui.imagecache;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {
    public static void copyStream(InputStream is, OutputStream os) {
        try {
            byte[] bytes = new byte[1024];

            while (true) {
                int count = is.read(bytes, 0, bytes.length);
                if (count == -1) {
                    return;
                }
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
