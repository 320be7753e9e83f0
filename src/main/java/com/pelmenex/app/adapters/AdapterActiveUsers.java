/*
 * Shows a list of users in a RecyclerView, one inflated row per SafeJSONObject from the items
 * array. getViewHolder inflates the row layout, and the ViewHolder caches its child views.
 * onBindViewHolder then fills the avatar, full name and username for the given position. Every
 * row's main layout gets the same click listener that was passed to the constructor.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

public class AdapterActiveUsers extends RecyclerViewAdapter {

    public AdapterActiveUsers(Context context, View.OnClickListener listener, SafeJSONArray items) {
        super(context, listener, items);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_active_users);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        SafeJSONObject jObj = getItem(position);
        if (jObj != null) {

            String url = jObj.getString("profile_thumb");
            // A null or empty thumbnail path cancels any pending Picasso load on this recycled
            // ImageView before the placeholder is set. This keeps an earlier row's image from
            // arriving late and replacing it.
            if (url != null && url.length() > 0) {
                Picasso.with(ctx).load(URLS.getCompleteUrl(url)).transform(new CircleTransform()).into(viewHolder._imgUser);
            } else {
                Picasso.with(ctx).cancelRequest(viewHolder._imgUser);
                viewHolder._imgUser.setImageResource(R.drawable.shape_avatar);
            }
            // Both texts are set on every bind, so a recycled row never keeps the previous user's
            // name.
            viewHolder._txtName.setText(jObj.getString("full_name"));
            viewHolder._txtTag.setText(jObj.getString("username"));
        }
        // The listener is attached even when the item is null, so every row stays clickable; all
        // rows share this one listener.
        viewHolder._layoutMain.setOnClickListener(mListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtName, _txtTag;
        private ImageView _imgUser;
        private LinearLayout _layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);

            this._txtName = itemView.findViewById(R.id.txtUserName);
            this._txtTag = itemView.findViewById(R.id.txtNameTag);
            this._imgUser = itemView.findViewById(R.id.imgUser);
            this._layoutMain = itemView.findViewById(R.id.layoutMain);
            // Tagging the item view with its holder lets code that has only the view get the
            // holder back through getTag.
            itemView.setTag(this);
        }
    }
}
