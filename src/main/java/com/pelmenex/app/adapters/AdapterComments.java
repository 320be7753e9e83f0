/*
 * Lists comments in a RecyclerView, each row showing the author's avatar and username, a localized
 * timestamp and the comment text. The last-updated time is read as UTC and converted to the
 * device's time zone. It is then printed as day, month and year followed by a 12-hour time from
 * UIUtils.getTimeAMPM. The avatar and username of every row share the listener given to the
 * constructor.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.R;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdapterComments extends RecyclerViewAdapter {

    public AdapterComments(Context context, View.OnClickListener listener, SafeJSONArray items) {
        super(context, listener, items);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        View view = getView(parent, R.layout.item_comment_details);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final SafeJSONObject jObj = getItem(position);

        if (jObj != null) {

            String dateTime = jObj.getString("lastUpdated");
            String comment = jObj.getString("comment");

            SafeJSONObject userObject = jObj.getJSONObject("user");
            // The name and avatar are set only when a user object is present; an empty image path
            // cancels pending loads and shows the placeholder.
            if (userObject != null) {
                String profileImage = userObject.getString("profile_image");
                viewHolder.txtUserName.setText(userObject.getString("username"));
                if (profileImage != null && profileImage.length() > 0) {

                    Picasso.with(ctx).load(URLS.getCompleteUrl(profileImage)).transform(new CircleTransform()).into(viewHolder._imgUser);

                } else {
                    Picasso.with(ctx).cancelRequest(viewHolder._imgUser);
                    viewHolder._imgUser.setImageResource(R.drawable.shape_avatar);
                }
            }
            try {
                // Convert the UTC timestamp to local time before formatting
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = format.parse(dateTime);
                // Formatting in the default zone and reparsing with a default-zone parser yields
                // the local wall-clock time as text and then as a Date.
                format.setTimeZone(TimeZone.getDefault());
                String formattedDate = format.format(date);

                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                Date parsedTimeStamp = inputFormat.parse(formattedDate);

                // The Calendar reads hour of day from 0 to 23 plus minutes in the default zone. At
                // 14:05 local time, 14 and 5 go to getTimeAMPM.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parsedTimeStamp);
                formattedDate = outputFormat.format(parsedTimeStamp) + " " + UIUtils.getTimeAMPM(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
                viewHolder.txtDate.setText(formattedDate);
                // The comment is set inside the try, so a parse failure leaves both the date and
                // the comment views unchanged for this bind.
                viewHolder.txtComment.setText(comment);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // These listeners are attached even when the item is null, and every row's avatar and name
        // share the one listener.
        viewHolder._imgUser.setOnClickListener(mListener);
        viewHolder.txtUserName.setOnClickListener(mListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView _imgUser;
        private TextView txtDate, txtUserName, txtComment;

        public ViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDateTime_itemComment);
            txtUserName = itemView.findViewById(R.id.txtUserName_itemComment);
            txtComment = itemView.findViewById(R.id.txtCommentDetails_itemComment);
            _imgUser = itemView.findViewById(R.id.imgUseritemComments);
            // Tagging the item view with its holder lets code that has only the view get the
            // holder back.
            itemView.setTag(this);
        }
    }
}
