/*
 * Abstract RecyclerView adapter base that keeps its rows as a SafeJSONArray and leaves view-holder
 * creation and binding to subclasses, creation going through getViewHolder. Data changes go
 * through setItemsData or notifyDataSetChanged(SafeJSONArray), which both replace the array and
 * redraw every row.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The empty default is replaced by whatever the constructor receives, so it can be null;
     * getItemCount treats null as zero rows.
     */
    public SafeJSONArray itemsData = new SafeJSONArray();
    protected Context ctx;
    protected View.OnClickListener mListener;

    public RecyclerViewAdapter(Context context, View.OnClickListener listener, SafeJSONArray itemsData) {
        ctx = context;
        mListener = listener;
        this.itemsData = itemsData;
    }

    public void setItemsData(SafeJSONArray itemsData) {
        this.itemsData = itemsData;
        super.notifyDataSetChanged();
    }

    public void notifyDataSetChanged(SafeJSONArray jsonArray) {
        this.itemsData = jsonArray;
        super.notifyDataSetChanged();
    }

    /**
     * Inflates against parent so its layout params apply, but leaves attaching the view to
     * RecyclerView.
     */
    public View getView(ViewGroup parent, int layoutRes) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }

    public SafeJSONObject getItem(int pos) {
        return itemsData.getJSONObject(pos);
    }

    public SafeJSONArray getallItems() {
        return itemsData;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(parent, viewType);
    }
    public abstract RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType);

    @Override
    public int getItemCount() {
        if (itemsData == null) return 0;
        int length = itemsData.length();

        Logger.debug("length: "+length);
        return length;
    }
}
