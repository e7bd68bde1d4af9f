package com.mellarel.security.mobileaccess;

import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe walk through parsed JSON: a missing key or index gives a wrapper of null, and each
 * as... conversion gives null where the value is absent or of another type.
 */
class JSONWrapper {
    private final Object mValue;

    /** Takes a JSONObject, a JSONArray, any JSON value, or JSON text to parse. */
    JSONWrapper(Object value) {
        if (value instanceof String) {
            final String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                Object parsed;
                try {
                    parsed = text.startsWith("{") ? new JSONObject(text) : new JSONArray(text);
                } catch (JSONException e) {
                    parsed = null;
                }
                value = parsed;
            }
        }
        mValue = value == JSONObject.NULL ? null : value;
    }

    JSONWrapper get(String key) {
        return new JSONWrapper(mValue instanceof JSONObject ? ((JSONObject) mValue).opt(key) : null);
    }

    JSONWrapper get(int index) {
        return new JSONWrapper(mValue instanceof JSONArray ? ((JSONArray) mValue).opt(index) : null);
    }

    Object get() {
        return mValue;
    }

    String asString() {
        return mValue instanceof String ? (String) mValue : null;
    }

    Integer asInteger() {
        return mValue instanceof Number ? ((Number) mValue).intValue() : null;
    }

    URI asURI() {
        final String text = asString();
        if (text == null) {
            return null;
        }
        try {
            return new URI(text);
        } catch (URISyntaxException e) {
            return null;
        }
    }

    JSONArray asJsonArray() {
        return mValue instanceof JSONArray ? (JSONArray) mValue : null;
    }

    JSONObject asJsonObject() {
        return mValue instanceof JSONObject ? (JSONObject) mValue : null;
    }
}
