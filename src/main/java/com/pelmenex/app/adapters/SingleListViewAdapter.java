/*
 * ListView adapter that always shows exactly one row, built by the GeneralAdapterListener. That
 * row is requested with selectedPosition instead of the row's own position, so it renders
 * whichever entry the caller chose; the array from setArray is only read by getItem.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class SingleListViewAdapter extends BaseAdapter {
    Context context;
    SafeJSONArray jsonArray;
    GeneralAdapterListener mListener;
    /**
     * Left at 0 by the two-argument constructor.
     */
    int selectedPosition;

    public static final int HEADER = 0;
    public static final int ITEM = 1;

    public SingleListViewAdapter(Context context,int selectedPosition, GeneralAdapterListener mListener) {
        this.context = context;
        this.mListener = mListener;
        this.selectedPosition = selectedPosition;
    }

    public SingleListViewAdapter(Context context, GeneralAdapterListener mListener) {
        this.context = context;
        this.mListener = mListener;
    }

    public void setArray(SafeJSONArray jsonArray) {
        this.jsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 1;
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
        // Passes selectedPosition, e.g. 5, so the single row shows entry 5 whatever position the
        // list asks for.
        return mListener.getView(selectedPosition, convertView, parent);
    }
}
