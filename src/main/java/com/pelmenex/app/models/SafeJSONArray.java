package com.pelmenex.app.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A wrapper over org.json's JSONArray whose methods never throw. Objects returned by
 * getJSONObject(int) wrap the stored objects themselves, so changes made through them show in
 * this array.
 */
public class SafeJSONArray {

    private JSONArray jsonArray;

    public SafeJSONArray() {
        jsonArray = new JSONArray();
    }

    /**
     * Parses the given text. Null, empty or invalid text gives an empty array.
     */
    public SafeJSONArray(String json) {
        try {
            jsonArray = new JSONArray(json);
        } catch (Exception e) {
            jsonArray = new JSONArray();
        }
    }

    /**
     * Wraps the given array itself (not a copy).
     */
    public SafeJSONArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray != null ? jsonArray : new JSONArray();
    }

    public int length() {
        return jsonArray.length();
    }

    /**
     * Returns the object at the index, or null when the index is out of range or the entry is
     * not an object.
     */
    public SafeJSONObject getJSONObject(int index) {
        Object value = jsonArray.opt(index);
        if (value instanceof JSONObject) {
            return new SafeJSONObject((JSONObject) value);
        }
        return null;
    }

    /**
     * Returns the entry at the index as text, or "" when it is missing or null.
     */
    public String getString(int index) {
        Object value = jsonArray.opt(index);
        if (value == null || value == JSONObject.NULL) {
            return "";
        }
        return value.toString();
    }

    /**
     * Appends the object by reference. A null object is appended as null so that later entries
     * keep their positions.
     */
    public void addJSONObject(SafeJSONObject object) {
        jsonArray.put(object != null ? object.getJSONObjectValue() : null);
    }

    /**
     * Sets (replaces) the entry at the index. An index past the end pads the array with nulls.
     */
    public void addJSONObject(SafeJSONObject object, int index) {
        try {
            jsonArray.put(index, object != null ? object.getJSONObjectValue() : null);
        } catch (JSONException e) {
            // not reached: only numbers can be rejected
        }
    }

    public void addString(String value) {
        jsonArray.put(value);
    }

    /**
     * Returns a new array holding the entries of source without the one at index.
     */
    public SafeJSONArray removeSafeJsonObject(int index, SafeJSONArray source) {
        JSONArray result = new JSONArray();
        for (int i = 0; i < source.jsonArray.length(); i++) {
            if (i != index) {
                result.put(source.jsonArray.opt(i));
            }
        }
        return new SafeJSONArray(result);
    }

    /**
     * Sorts the array in place. The sort is stable: entries that compare equal keep their order.
     * Entries that are not objects are compared as empty objects.
     */
    public void sortArray(final Comparator<SafeJSONObject> comparator) {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            items.add(jsonArray.opt(i));
        }
        Collections.sort(items, new Comparator<Object>() {
            @Override
            public int compare(Object one, Object two) {
                return comparator.compare(wrap(one), wrap(two));
            }
        });
        for (int i = 0; i < items.size(); i++) {
            try {
                jsonArray.put(i, items.get(i));
            } catch (JSONException e) {
                // not reached: only numbers can be rejected
            }
        }
    }

    private static SafeJSONObject wrap(Object value) {
        return value instanceof JSONObject ? new SafeJSONObject((JSONObject) value) : new SafeJSONObject();
    }

    /**
     * The array as JSON text.
     */
    @Override
    public String toString() {
        return jsonArray.toString();
    }
}
