/*
 * Converts between JSON text and objects with Jackson, creating a new ObjectMapper on every call
 * and returning null instead of throwing on failure.
 */
package com.alteria.m2x.helper;

import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

public class ObjectStringHelper {

    /**
     * Ignores JSON properties the target class lacks and reads an empty string as a null object;
     * any parse error is logged at debug level and yields null.
     */
    public static <T> Object jsonToObject(String json, Class<T> cls) {
        Object object = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mapper.configure(DeserializationFeature.ACCEPT_EMPTY_STRING_AS_NULL_OBJECT, true);
            object = mapper.readValue(json, cls);
        } catch (Exception e) {
            Log.d("jsonToObject", "e.toString: " + e.toString());
        }
        return object;
    }

    public static String objectToJson(Object object) {
        String json = null;
        try {
            ObjectMapper mapper = new ObjectMapper();
            json = mapper.writeValueAsString(object);
            // Jackson writes a null object as the text "null", which is turned back into a Java
            // null here.
            if (json != null && json.equalsIgnoreCase("null")) {
                json = null;
            }
        } catch (JsonProcessingException e) {
            Log.d("jsonToObject", "e.toString: " + e.toString());
        }
        return json;
    }
}
