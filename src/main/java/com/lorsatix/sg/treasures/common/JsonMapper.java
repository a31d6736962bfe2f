/*
 * Converts between JSON text and objects with a Jackson ObjectMapper that is created anew for each
 * call, logging input, output and errors; failures return null rather than throwing.
 */
package com.lorsatix.sg.treasures.common;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * This class provides methods for JSON operations
 * It uses Jackson ObjectMapper to map JSON to objects and objects to JSON
 */
public class JsonMapper {
    /**
     * JSON properties that the target class lacks are skipped. Any parse or mapping failure
     * returns null, and callers must cast the Object result to T.
     */
    public static <T> Object jsonToObject(String jsonString, Class<T> content) {
        Object obj = null;
        try {
            Log.d("jsonToObject", "jsonString: " + jsonString);
            ObjectMapper mapper = new ObjectMapper();
            obj = mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false).readValue(jsonString, content);
        } catch (Exception e) {
            Log.d("jsonToObject", "e.toString: " + e.toString());
        }
        return obj;
    }

    public static String toJson(Object obj) {
        ObjectMapper mapper = new ObjectMapper();
        String jsonString = null;
        try {
            jsonString = mapper.writeValueAsString(obj);
            Log.d("jsonToObject", "jsonString: " + jsonString);
            // Jackson writes a null object as the text null, which is turned back into null, so
            // toJson(null) returns null rather than that text.
            if (jsonString != null && jsonString.equalsIgnoreCase("null")) {
                jsonString = null;
            }
        } catch (JsonProcessingException e) {
            Log.d("jsonToObject", "e.toString: " + e.toString());
        }
        return jsonString;
    }
}
