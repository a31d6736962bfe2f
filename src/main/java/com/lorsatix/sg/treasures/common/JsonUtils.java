package com.lorsatix.sg.treasures.common;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;
import java.util.List;

/**
 * Reads JSON asset files and maps JSON arrays to lists.
 */
public class JsonUtils {

    /**
     * The asset's text, or null when it cannot be read.
     */
    public static String loadJsonFromAsset(Context context, String fileName) {
        try {
            InputStream stream = context.getAssets().open(fileName);
            byte[] bytes = new byte[stream.available()];
            stream.read(bytes);
            stream.close();
            return new String(bytes, "UTF-8");
        } catch (Exception e) {
            Log.d("JsonUtils", "loadJsonFromAsset: " + e.toString());
            return null;
        }
    }

    /**
     * The array's items as objects of the given class, or null when the text is not such an array.
     */
    public static <T> List<T> parseJsonList(String json, Class<T> itemClass) {
        try {
            ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            return mapper.readValue(json, mapper.getTypeFactory().constructCollectionType(List.class, itemClass));
        } catch (Exception e) {
            Log.d("JsonUtils", "parseJsonList: " + e.toString());
            return null;
        }
    }
}
