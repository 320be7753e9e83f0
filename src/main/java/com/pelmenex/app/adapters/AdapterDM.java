/*
 * Binds direct-message conversations into item_messages rows. Each JSON item holds a receiver user
 * and a lastMessage. onBindViewHolder fills the receiver's name, username and avatar, and sets a
 * preview of the last message. It also wires three taps: the avatar and the name open the
 * receiver's profile through UIUtils, and the whole row opens PrivateChatActivity with the
 * receiver's details as extras. The row tap casts the context to DMAtivity, so the adapter has to
 * be built with that activity as its context.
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
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

public class AdapterDM extends RecyclerViewAdapter {


    /**
     * Context, listener and data all go to the base class; the context comes back as ctx for image
     * loading, profile navigation and starting the chat activity.
     */
    public AdapterDM(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);



    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        // Every row uses the one item_messages layout, so viewType is not consulted.
        return new ViewHolder(getView(parent, R.layout.item_messages));

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder vHolder = (ViewHolder) holder;

        final SafeJSONObject data = getItem(position);
        if (data != null) {

            final SafeJSONObject receiver = data.getJSONObject("receiver");
            if (receiver != null){
                vHolder.txtName.setText(receiver.getString("full_name"));
                vHolder.txtNickName.setText(receiver.getString("username"));
                final String profile_image = receiver.getString("profile_image");
                // The avatar loads only for a non-empty path. Otherwise the row shows the default
                // avatar.
                if(profile_image !=null && profile_image.length()>0){


                    Picasso.with(ctx).load(
                            URLS.getCompleteUrl(profile_image))
                            .transform(new CircleTransform())
                            .into(vHolder.imgUser);

                } else {
                    // Recycled views can still have a load pending from an earlier row, so that
                    // request is cancelled before the default avatar is set; otherwise a late
                    // image could replace it.
                    Picasso.with(ctx).cancelRequest(vHolder.imgUser);
                    vHolder.imgUser.setImageResource(R.drawable.shape_avatar);
                }

                // The receiver object is captured, so the userID is read when the avatar is
                // tapped, not when the row is bound.
                vHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.navigateToUserDetail(ctx,receiver.getString("userID"));
                    }
                });

                vHolder.txtName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.navigateToUserDetail(ctx,receiver.getString("userID"));
                    }
                });
            }


            // The preview shows messageTxt only when hasImage equals "0", ignoring case; any other
            // value shows the word Image. Without a lastMessage, the preview text is not set
            // during this bind.
            SafeJSONObject lastMessage = data.getJSONObject("lastMessage");
            if (lastMessage != null){
                String hasImage = lastMessage.getString("hasImage");
                if(hasImage.equalsIgnoreCase("0")){
                    vHolder.txtLastMsg.setText(lastMessage.getString("messageTxt"));
                }else {
                    vHolder.txtLastMsg.setText("Image");
                }
            }

            // The lambda fetches the item again by the bound position instead of reusing data, and
            // starts a new Intent for every tap.
            vHolder.layoutMain.setOnClickListener(v -> {
                final SafeJSONObject clickedItem = getItem(position);
                if (clickedItem != null) {
                    final SafeJSONObject clickedReceiver = clickedItem.getJSONObject("receiver");
                    Intent intent = new Intent(ctx, PrivateChatActivity.class);

                    if (clickedReceiver != null){
                        final String id = clickedReceiver.getString("userID");
                        // The chat opens only for a non-empty receiver id that differs, ignoring
                        // case, from the signed-in user's id. Tapping a conversation whose
                        // receiver is the user, or has no id, does nothing.
                        if(id != null && id.length()>0 && !id.equalsIgnoreCase(GetUserData.getUserID(ctx))){
                            if (clickedReceiver != null) {
                                intent.putExtra("id", clickedReceiver.getString("userID"));
                                intent.putExtra("full_name", clickedReceiver.getString("full_name"));
                                intent.putExtra("username", clickedReceiver.getString("username"));
                                intent.putExtra("profile_image",clickedReceiver.getString("profile_image"));
                            }
                            // The chat is started before the hosting DMAtivity hides its dialog;
                            // if ctx is any other type the cast throws ClassCastException.
                            ctx.startActivity(intent);
                            ((DMAtivity)ctx).hideDialog();
                        }
                    }

                }
            });

        }
    }
    /**
     * Looks up the row's views once per inflated layout and stores itself as the item view's tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName;
        private ImageView imgUser;
        private LinearLayout layoutMain;
        private TextView txtNickName,txtLastMsg;


        public ViewHolder(View itemView) {
            super(itemView);

            imgUser = itemView.findViewById(R.id.imgUser);
            layoutMain = itemView.findViewById(R.id.layoutMain);

            txtName = itemView.findViewById(R.id.txtName);
            txtNickName = itemView.findViewById(R.id.txtNickName);

            txtLastMsg = itemView.findViewById(R.id.txtLastMsg);



            itemView.setTag(this);

        }
    }
}
