/*
 * Lists chat rooms in a RecyclerView, each row showing a room title and its active-user count from
 * one SafeJSONObject. getViewHolder inflates the row and caches its views in the ViewHolder.
 * onBindViewHolder fills them in, and every row's layout gets the shared click listener.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

public class AdapterChatRoom extends RecyclerViewAdapter {

    public AdapterChatRoom(Context context, View.OnClickListener listener, SafeJSONArray items) {
        super(context, listener, items);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_chat_room);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        SafeJSONObject jObj = getItem(position);
        if (jObj != null) {
            viewHolder._txtName.setText(jObj.getString("title"));
            // active_users is read as a string and shown without formatting.
            viewHolder._txtCount.setText(jObj.getString("active_users"));
        }
        // The listener is attached even for a null item, so all rows stay clickable through the
        // same handler.
        viewHolder._layoutMain.setOnClickListener(mListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtName, _txtCount;
        private RelativeLayout _layoutMain;

        public ViewHolder(View view) {
            super(view);
            this._txtName = view.findViewById(R.id.txtName);
            this._txtCount = view.findViewById(R.id.txtCount);
            this._layoutMain = view.findViewById(R.id.layoutMain);
            // Tagging the view with its holder lets code that has only the row view get the holder
            // back.
            view.setTag(this);

        }
    }
}
