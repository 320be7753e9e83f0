/*
 * Lists users with "full_name(username)" and an avatar. Tapping a row opens PrivateChatActivity
 * for that user, passing the user's id, names and image as extras, and then hides the dialog of
 * the hosting DMAtivity. Taps on the current user's own row, or on rows with an empty or null id,
 * do nothing. The context must be a DMAtivity for a tap to finish without a ClassCastException.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.DMAtivity;
import com.pelmenex.app.PrivateChatActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

public class AdapterUsers extends RecyclerViewAdapter {

    public AdapterUsers(Context context, View.OnClickListener l, SafeJSONArray data) {
        super(context, l, data);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getView(parent, R.layout.item_search_user));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AdapterUsers.ViewHolder viewHolder = (AdapterUsers.ViewHolder) holder;

        SafeJSONObject data = getItem(position);
        if (data != null) {
            // There is no space before the parenthesis, e.g. full_name "Ann Lee" and username
            // "ann" give "Ann Lee(ann)".
            viewHolder.txtName.setText( data.getString( "full_name" )+ "(" +data.getString( "username" )+ ")" );
            String profileLink = data.getString("profile_image");
            if( profileLink != null && profileLink.length() > 0 ) {
                Picasso.with(this.ctx)
                        .load(URLS.getCompleteUrl(profileLink))
                        .transform(new CircleTransform())
                        .into(viewHolder.imgUser);
            } else {
                // Cancels any pending load for this recycled ImageView before the placeholder is
                // set, so an earlier request cannot replace it.
                Picasso.with(this.ctx).cancelRequest(viewHolder.imgUser);
                viewHolder.imgUser.setImageResource(R.drawable.shape_avatar);
            }
        }
        viewHolder.layoutMain.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is fetched again at click time, using the position captured when the
                // row was bound.
                SafeJSONObject user = getItem( position );
                if( user != null ) {
                    String userID = user.getString( "id" );
                    if( userID != null && userID.length() > 0 ) {
                        // The IDs are compared ignoring case, so a tap on the logged-in user's own
                        // row opens nothing.
                        if( !userID.equalsIgnoreCase( GetUserData.getUserID( ctx ) ) ) {
                            Intent intent = new Intent(ctx, PrivateChatActivity.class);
                            intent.putExtra("id", userID);
                            intent.putExtra("full_name", user.getString("full_name"));
                            intent.putExtra("username", user.getString("username"));
                            intent.putExtra("profile_image", user.getString("profile_image"));
                            // After the chat starts, the context is cast to DMAtivity and its
                            // dialog is hidden; a different host context throws ClassCastException
                            // at that point.
                            ctx.startActivity(intent);
                            ( (DMAtivity)ctx ).hideDialog();
                        }
                    }
                }
            }
        } );

    }

    private void createGroup() {
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutMain;
        private ImageView imgUser;
        private TextView txtName;

        public ViewHolder(View itemView) {
            super(itemView);
            imgUser = itemView.findViewById( R.id.imgUser );
            txtName = itemView.findViewById( R.id.txtName );
            layoutMain = itemView.findViewById( R.id.layoutMain );
            itemView.setTag(this);
        }

    }
}
