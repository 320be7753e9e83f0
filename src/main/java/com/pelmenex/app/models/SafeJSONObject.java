package com.pelmenex.app.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A wrapper over org.json's JSONObject whose methods never throw. Missing or unusable values come
 * back as "" (strings), 0 (numbers), false (booleans) or null (nested objects and arrays).
 * Nested objects and arrays are returned as wrappers around the same underlying data, so changes
 * made through them show in this object.
 */
public class SafeJSONObject {

    private JSONObject jsonObject;

    public SafeJSONObject() {
        jsonObject = new JSONObject();
    }

    /**
     * Parses the given text. Null, empty or invalid text gives an empty object.
     */
    public SafeJSONObject(String json) {
        try {
            jsonObject = new JSONObject(json);
        } catch (Exception e) {
            jsonObject = new JSONObject();
        }
    }

    SafeJSONObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject != null ? jsonObject : new JSONObject();
    }

    JSONObject getJSONObjectValue() {
        return jsonObject;
    }

    public boolean has(String key) {
        return jsonObject.has(key);
    }

    /**
     * Returns the value as text ("" when missing or null). Numbers and booleans are turned into
     * their text form.
     */
    public String getString(String key) {
        Object value = jsonObject.opt(key);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /**
     * Returns the value as an int, accepting numbers and numeric text ("7"). Gives 0 when the
     * value is missing or not a number.
     */
    public int getInt(String key) {
        return jsonObject.optInt(key, 0);
    }

    /**
     * Returns the value as a boolean, accepting true/false and the text "true"/"false". Gives
     * false when the value is missing.
     */
    public boolean getBoolean(String key) {
        return jsonObject.optBoolean(key, false);
    }

    /**
     * Returns the nested object, or null when it is missing or not an object.
     */
    public SafeJSONObject getJSONObject(String key) {
        Object value = jsonObject.opt(key);
        if (value instanceof JSONObject) {
            return new SafeJSONObject((JSONObject) value);
        }
        return null;
    }

    /**
     * Returns the nested array, or null when it is missing or not an array.
     */
    public SafeJSONArray getJSONArray(String key) {
        Object value = jsonObject.opt(key);
        if (value instanceof JSONArray) {
            return new SafeJSONArray((JSONArray) value);
        }
        return null;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    /**
     * Puts or replaces a nested object. The object is stored by reference, so later changes to
     * it show in this object.
     */
    public void putSafeJSONObject(String key, SafeJSONObject value) {
        put(key, value != null ? value.jsonObject : null);
    }

    /**
     * Stores the value as given (a null value removes the key). Values that are not JSON types,
     * for example a SafeJSONArray, are written by toString() as their text in quotes.
     */
    public void put(String key, Object value) {
        try {
            jsonObject.put(key, value);
        } catch (JSONException e) {
            // the value is left out
        }
    }

    /**
     * The object as JSON text.
     */
    @Override
    public String toString() {
        return jsonObject.toString();
    }
}
