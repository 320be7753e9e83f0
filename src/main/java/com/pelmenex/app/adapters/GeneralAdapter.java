/*
 * Backs a ListView-style list with rows taken from a SafeJSONArray, while the listener builds
 * every row view. Rows whose "type" is "item" get ITEM and all others get HEADER, so the list
 * recycles the two kinds separately.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class GeneralAdapter extends BaseAdapter {
    public static final int HEADER = 0;
    public static final int ITEM = 1;
    Context context;
    SafeJSONArray jsonArray;
    GeneralAdapterListener mListener;

    public GeneralAdapter(Context context, GeneralAdapterListener listener) {
        this.context = context;
        this.mListener = listener;
    }

    public void setArray(SafeJSONArray array) {
        this.jsonArray = array;
        // Notifying makes the list query getCount and getView again for the new array.
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Until setArray is called, the list shows no rows instead of failing.
        if(jsonArray == null) {
            return 0;
        }
        return jsonArray.length();
    }

    @Override
    public int getViewTypeCount() {
        // This must be 2 so that ITEM and HEADER, 0 and 1, fall in the range 0 to count minus one.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        SafeJSONObject object = jsonArray.getJSONObject(position);
        if(object.getString("type").equals("item")) {
            return ITEM;
        } else {
            return HEADER;
        }
    }

    @Override
    public SafeJSONObject getItem(int position) {
        return jsonArray.getJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mListener.getView(position, convertView, parent);
    }
}
