/*
 * Renders a chat thread in two layouts. getItemViewType compares each message's sender userID with
 * the signed-in user's id: the user's own messages use the right layout, and all others use the
 * left. onBindViewHolder converts the UTC created stamp to local time. It shows only the time for
 * today's messages and the date plus the time for earlier ones. It then shows either the message
 * text with tappable links, or the first attached image, which opens in ImageActivity when tapped.
 * The sender's username and round avatar complete the row.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.ImageActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.RoundedCornersTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AdapterPrivateChat extends RecyclerViewAdapter {


    /**
     * Values returned by getItemViewType; getViewHolder gives the left layout only to LEFT and the
     * right layout to any other type.
     */
    private static final int ITEM_VIEWTYPE_LEFT = 1;
    private static final int ITEM_VIEWTYPE_RIGHT = 2;


    public AdapterPrivateChat(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);



    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_VIEWTYPE_LEFT) {
            return new ViewHolder(getView(parent, R.layout.item_chat_left));
        } else {
            return new ViewHolder(getView(parent, R.layout.item_chat_right));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;

        final SafeJSONObject data = getItem(position);
        if (data != null) {

            final String created = data.getString("created");
            final String msgTxt = data.getString("messageTxt");

            try {

                // Server time is UTC; convert to the device's time zone
                SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // The one formatter parses the stamp as UTC and then, switched to the default
                // zone, formats it back. For example, 23:30:00 UTC on a device two hours ahead
                // becomes 01:30:00 on the next day.
                input.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date myDate = input.parse(created);
                input.setTimeZone(TimeZone.getDefault());
                String finalDate = input.format(myDate);



                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH)+1;
                int day = c.get(Calendar.DAY_OF_MONTH);

                // Calendar months start at 0, hence the +1 above. The fields are not zero padded,
                // which the dd MM yyyy parser still accepts for one-digit days and months.
                String todayText = day +" "+month+" "+year;
                SimpleDateFormat df = new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
                SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
                SimpleDateFormat dateOnlyFormatter = new SimpleDateFormat( "dd MM yyyy" );
                SimpleDateFormat displayFormat = new SimpleDateFormat("HH:mm:ss");

                // finalDate is parsed back in the default zone, so messageDate is the original
                // instant. Formatting it as dd MMM yyyy and parsing that again cuts messageDay
                // down to local midnight, for comparison with today's midnight.
                Date messageDate = df.parse(finalDate);
                String messageDayText = sdf.format(df.parse(finalDate));

                Date todayDate = dateOnlyFormatter.parse(todayText);
                Date messageDay = sdf.parse(messageDayText);
                Calendar cal = Calendar.getInstance();
                cal.setTime(messageDate);

                // Messages from earlier days show the date as well as the time
                String date = "";
                // Only days strictly before today get a date; a message whose day is today or
                // later shows the time alone.
                if (messageDay.before(todayDate)) {

                    Logger.debug("msgDate: before");
                    date= sdf.format(messageDate)+" "+
                            UIUtils.getTimeAMPM(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));

                }else {
                    date = UIUtils.getTimeAMPM(cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE));
                    Logger.debug("msgDate: After");
                }

                vHolder.txtDate.setText(date);

            } catch (IllegalArgumentException ex) {
                // A created value that does not match the pattern is only logged, and txtDate is
                // then not set during this bind.
                ex.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }

            final String hasImage = data.getString("hasImage");
            // hasImage equal to "0", ignoring case, marks a text message; any other value is
            // handled as an image message.
            if(hasImage.equalsIgnoreCase("0")){

                vHolder.imgChat.setVisibility(View.GONE);

                vHolder.txtCommentNew.setVisibility(View.VISIBLE);
                vHolder.imgPointer.setVisibility(View.VISIBLE);


                // LinkMovementMethod makes link spans in the text respond to taps, and the
                // transparent highlight hides the colour shown while a link is pressed.
                vHolder.txtCommentNew.setMovementMethod(LinkMovementMethod.getInstance());
                vHolder.txtCommentNew.setHighlightColor(Color.TRANSPARENT);

                vHolder.txtCommentNew.setText(msgTxt);

            }else {

                vHolder.imgChat.setVisibility(View.VISIBLE);

                vHolder.txtCommentNew.setVisibility(View.GONE);
                vHolder.imgPointer.setVisibility(View.GONE);

                final SafeJSONArray images = data.getJSONArray("images");
                if (images != null && images.length() > 0) {

                    // Only the first entry of images is shown. The tap passes its raw filename,
                    // not the full URL, to ImageActivity as the image extra.
                    final SafeJSONObject object = images.getJSONObject(0);
                    if(object != null){
                        final String filename = object.getString("filename");

                        if(filename != null && filename.length() >0 ){

                            Picasso.with(ctx).load(
                                    URLS.getCompleteUrl(filename))
                                    .transform(new RoundedCornersTransform())
                                    .into(vHolder.imgChat);


                            vHolder.imgChat.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    ctx.startActivity(new Intent(ctx, ImageActivity.class).putExtra("image",filename));
                                }
                            });

                        }
                    }



                }
            }



            // With an empty profile_image no avatar request is made.
            final SafeJSONObject userData = data.getJSONObject("sender");
            if(userData != null){
                final String profile_image = userData.getString("profile_image");
                vHolder.txtUserName.setText(userData.getString("username"));

                if(profile_image !=null && profile_image.length()>0){


                    Picasso.with(ctx).load(
                            URLS.getCompleteUrl(profile_image))
                            .transform(new CircleTransform())
                            .into(vHolder.imgUser);

                }

            }

        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, a null sender or a different userID all fall through to LEFT.
        SafeJSONObject jsonObject = getItem(position);
        if (jsonObject != null){
            SafeJSONObject sender = jsonObject.getJSONObject("sender");
            if(sender != null){

                String id = sender.getString("userID");
                if(id.equalsIgnoreCase(GetUserData.getUserID(ctx))){
                    return ITEM_VIEWTYPE_RIGHT;
                }

            }
        }
        return ITEM_VIEWTYPE_LEFT;
    }

    /**
     * Serves both chat layouts, so each layout needs these ids for binding to reach its views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView txtUserName,txtDate,txtCommentNew;
        private ImageView imgUser,imgChat,imgPointer;
        private RelativeLayout backLayoutCell;


        public ViewHolder(View itemView) {
            super(itemView);

            txtDate = itemView.findViewById(R.id.txtDateTime_itemComment);
            txtUserName = itemView.findViewById(R.id.txtUserName_itemComment);
            imgUser = itemView.findViewById(R.id.imgUseritemComments);

            imgChat = itemView.findViewById(R.id.imgChat);
            imgPointer = itemView.findViewById(R.id.imgPointer);

            txtCommentNew = itemView.findViewById(R.id.txtCommentDetails_itemComment);
            backLayoutCell = itemView.findViewById(R.id.backLayoutCell);

            itemView.setTag(this);

        }
    }
}
