/*
 * Binds a feed of status posts. Each row shows an HTML body in a WebView, the creator's name and
 * avatar, the like count and state, and a date line. Rows whose status_type is 2 also get a nested
 * AdapterStatusOptions, created on each bind, that lists the options with vote totals and an
 * expiry note. The creator's icon and name open that user's detail screen. The like and
 * delete/edit icons go to the shared listener, while option taps go through the OptionClick
 * callback; the nested adapter is given the row position so the callback can tell which status was
 * tapped.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterStatus extends RecyclerViewAdapter {

    public static final int STATUS_TYPE_ONE = 1;
    /**
     * The status_type value that marks a status carrying votable options; this code checks only
     * this value.
     */
    public static final int STATUS_TYPE_TWO = 2;
    /**
     * Passed unchanged to each nested options adapter.
     */
    private AdapterStatusOptions.OptionClick optionClick;

    public AdapterStatus(Context context, View.OnClickListener l, SafeJSONArray data, AdapterStatusOptions.OptionClick optionClick) {
        super(context, l, data);
        this.optionClick = optionClick;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // One layout serves every view type.
        return new ViewHolder(getView(parent, R.layout.item_status_1));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position ) {
        final AdapterStatus.ViewHolder viewHolder = (AdapterStatus.ViewHolder) holder;
        final SafeJSONObject data = getItem(position);

        // The nested list is hidden by default and shown only for type-two statuses, so a recycled
        // row never keeps another row's options.
        viewHolder.recyclerView_item.setVisibility( View.GONE );
        if (data != null) {

            String body = data.getString("body");
            // Prefix link targets that have no scheme and are not anchors with "http://"
            Pattern pattern = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
            Matcher matcher = pattern.matcher( body );
            String newBody = matcher.replaceAll("http://");

            String mimeType = "text/html";
            String encoding  = "UTF-8";
            // With a null base URL, relative hrefs have no web base to resolve against, which is
            // why scheme-less links are prefixed above.
            viewHolder.webView.loadDataWithBaseURL( null, newBody, mimeType, encoding, null );
            viewHolder.txtNumOfLikes.setText( data.getString( "total_likes" )+ " " +ctx.getString( R.string.like ));

            final SafeJSONObject status_creator = data.getJSONObject( "status_creator" );
            String username = "";
            if( status_creator != null ) {
                // The creator's ID is compared with the logged-in user's ID, ignoring case. Own
                // statuses get the cross icon and others get the edit icon, and the icon is
                // visible in both cases.
                if( status_creator.getString( "userID" ).equalsIgnoreCase( GetUserData.getUserID( ctx ) ) ) {
                    viewHolder.imgDel.setImageDrawable( ContextCompat.getDrawable(ctx, R.drawable.ic_cross_white) );
                    viewHolder.imgDel.setVisibility( View.VISIBLE );
                } else {
                    viewHolder.imgDel.setImageDrawable( ContextCompat.getDrawable(ctx, R.drawable.edit_icon) );
                    viewHolder.imgDel.setVisibility( View.VISIBLE );
                }

                username = status_creator.getString( "username" );
                viewHolder.txtName.setText( status_creator.getString( "full_name" ));
                String profileLink = status_creator.getString("profile_image");
                if( profileLink != null && profileLink.length() > 0 ) {
                    Picasso.with(this.ctx)
                            .load(URLS.getCompleteUrl(profileLink))
                            .transform(new CircleTransform())
                            .into(viewHolder.imgUser);
                } else {
                    // Cancels any pending load for this recycled ImageView, so an earlier request
                    // cannot overwrite the placeholder avatar.
                    Picasso.with(this.ctx).cancelRequest(viewHolder.imgUser);
                    viewHolder.imgUser.setImageResource(R.drawable.shape_avatar);
                }
                // status_creator is captured as final, so each click opens the detail screen of
                // this row's creator.
                viewHolder.imgUser.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.navigateToUserDetail(ctx, status_creator.getString( "userID" ));
                    }
                });

                viewHolder.txtName.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIUtils.navigateToUserDetail( ctx, status_creator.getString( "userID" ) );
                    }
                });
            }

            String upDate = data.getString( "updated" );
            String formattedDate = "";

            try {
                // Parses "yyyy-MM-dd HH:mm:ss" with an English locale and re-formats it as day,
                // short month name and year in the default locale. If parsing fails, formattedDate
                // stays empty and the line shows only the username and a space.
                SimpleDateFormat sdf_before = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH );
                Date date_before = sdf_before.parse( upDate );
                SimpleDateFormat sdf_after = new SimpleDateFormat("dd MMM yyyy" );
                formattedDate = sdf_after.format(date_before);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Only the value 1 shows the selected heart; any other value, including a missing one,
            // shows the unselected heart.
            if( data.getInt( "is_liked" ) == 1 ) {
                viewHolder._imgLike.setImageResource( R.drawable.heart_selected );
            } else {
                viewHolder._imgLike.setImageResource( R.drawable.heart_unselected );
            }
            viewHolder._txtDate.setText( username+" "+formattedDate );
            // Cleared first so non-option rows don't show a recycled row's vote text.
            viewHolder.txtVotes.setText("");
            if( data.getInt( "status_type" ) == STATUS_TYPE_TWO ) {
                viewHolder.recyclerView_item.setVisibility( View.VISIBLE );
                SafeJSONArray listOptions = data.getJSONArray( "options" );

                // A new nested adapter is built on every bind, carrying the status-wide flags:
                // whether the user has voted, the total votes, the user's chosen option ID, and
                // whether the status has expired.
                AdapterStatusOptions adapter = new AdapterStatusOptions( ctx, mListener, listOptions, optionClick,
                        data.getInt( "is_taken" ), data.getInt( "total_votes" ), data.getInt( "user_selected_id" ),
                        data.getInt( "is_expired" ));
                viewHolder.recyclerView_item.setLayoutManager(new LinearLayoutManager(ctx));
                viewHolder.recyclerView_item.setAdapter( adapter );
                adapter.setItemsData( listOptions );
                // Records this status's row index, which the nested adapter reports back in the
                // OptionClick callback.
                adapter.setPosition( position );

                String expired_on = data.getString( "expire_time" );
                String expired_str = "";

                if( expired_on != null && expired_on.length() > 0 ) {
                    // expire_time is read as UTC, formatted back into the device's default zone,
                    // then parsed and formatted again in that zone as "yyyy MM.dd, HH:mm". The net
                    // effect is the expiry time in local time.
                    DateFormat destFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    destFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                    try {
                        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(destFormat.parse(expired_on));
                        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        expired_str = new SimpleDateFormat("yyyy MM.dd, HH:mm").format(originalFormat.parse(dateString));
                        if( expired_str != null && expired_str.length() > 0 ) {
                            // The result becomes " . " plus the expired_on label plus the time; on
                            // a ParseException, expired_str stays empty and only the vote count is
                            // shown.
                            expired_str = " . "+ ctx.getString( R.string.expired_on ) + " " +expired_str;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                // For example, total_votes "12" gives "12", then the votes label, then the expiry
                // suffix when there is one.
                viewHolder.txtVotes.setText( data.getString( "total_votes" )+" "+ctx.getString( R.string.votes )+expired_str );
            }
        }
        // Both listeners are set even when the item is null, so the icons of an empty row still
        // reach mListener.
        viewHolder._imgLike.setOnClickListener( mListener );
        viewHolder.imgDel.setOnClickListener( mListener );
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtName, _txtDate, txtNumOfLikes, txtVotes;
        private ImageView imgUser, _imgLike, imgDel;
        private WebView webView;
        private RecyclerView recyclerView_item;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById( R.id.txtName );
            _txtDate = itemView.findViewById( R.id.txtDate );
            txtNumOfLikes = itemView.findViewById( R.id.txtNumOfLikes );
            txtVotes = itemView.findViewById( R.id.txtVotes );
            imgUser = itemView.findViewById( R.id.imgUser );
            webView = itemView.findViewById( R.id.webView );
            recyclerView_item = itemView.findViewById( R.id.recyclerView_item );
            _imgLike = itemView.findViewById( R.id.imgLike_itemHomeScreen );
            imgDel = itemView.findViewById( R.id.imgDel );
            itemView.setTag(this);
        }
    }
}
