/*
 * Shows a plain list of titles. Each JSON item's title goes into the txtHeader of an
 * item_viewislamic_recycler row, and this class attaches no click listener itself.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterIslamicViewRecycler  extends RecyclerViewAdapter {


    public AdapterIslamicViewRecycler(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);

    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // All rows share one layout, so viewType is ignored.
        return new ViewHolder(getView(parent, R.layout.item_viewislamic_recycler));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;

        final SafeJSONObject data = getItem(position);
        if (data != null) {
            vHolder.txtHeader.setText(data.getString("title"));
        }
    }
    /**
     * Holds the single header TextView and tags the item view with itself.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtHeader;


        public ViewHolder(View itemView) {
            super(itemView);

            txtHeader = itemView.findViewById(R.id.txtHeader);
            itemView.setTag(this);

        }
    }
}
