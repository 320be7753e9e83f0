/*
 * Lists questions in a RecyclerView, each row built from one SafeJSONObject. Each row shows a
 * title, a line naming the asker with a reformatted creation date, the asker's avatar, and an
 * answer count. Tapping the avatar opens that user's detail screen through UIUtils. Tapping
 * anywhere else on the row goes to the shared listener from the constructor.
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
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdapterAmaQuestion extends RecyclerViewAdapter {

    public AdapterAmaQuestion(Context context, View.OnClickListener listener, SafeJSONArray items) {
        super(context, listener, items);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        View view = getView(parent, R.layout.item_ama_question);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final SafeJSONObject jObj = getItem(position);
        if (jObj != null) {
            viewHolder._txtTitle.setText(jObj.getString("title"));

            // The asker line, the avatar and the avatar click are all set only when a
            // question_creator object is present.
            final SafeJSONObject question_creator = jObj.getJSONObject("question_creator");
            if (question_creator != null) {
                String userName = question_creator.getString("username");
                String date = jObj.getString("created");
                // A non-empty timestamp in yyyy-MM-dd HH:mm:ss form is parsed with an English
                // locale and reformatted as day, short month name and year. The output formatter
                // uses the device's default locale, so the month name follows the device language.
                if (date != null && date.length() > 0) {
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        Date showDate = inputFormat.parse(date);
                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                        date = outputFormat.format(showDate);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        date = "";
                    } catch (ParseException e) {
                        e.printStackTrace();
                        date = "";
                    }
                } else {
                    date = "";
                }
                // The result is the username, the localized "asked" string, a dot and the date.
                // With a blank date the text ends in " . ".
                userName += " " + ctx.getString(R.string.asked) + " . " + date;
                viewHolder._txtDetail.setText(userName);

                String url = question_creator.getString("profile_image");
                if (url != null && url.length() > 0) {
                    Picasso.with(ctx).load(URLS.getCompleteUrl(url)).transform(new CircleTransform()).into(viewHolder._imgUser);
                } else {
                    Picasso.with(ctx).cancelRequest(viewHolder._imgUser);
                    viewHolder._imgUser.setImageResource(R.drawable.shape_avatar);
                }
                viewHolder._imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // userID is read from the captured creator object when the click happens,
                        // not when the row is bound.
                        UIUtils.navigateToUserDetail(ctx, question_creator.getString("userID"));


                    }
                });
            }
        }

        int length = jObj.getInt("answer_count");
        // Zero answers hides the label with INVISIBLE rather than GONE, so the label keeps its
        // space in the layout. A count of 3 displays as the localized "answers" string followed by
        // " :3".
        if (length > 0) {
            viewHolder._txtAnswer.setVisibility(View.VISIBLE);
            viewHolder._txtAnswer.setText(ctx.getString(R.string.answers) + " :" + length);
        } else {
            viewHolder._txtAnswer.setVisibility(View.INVISIBLE);
        }

        // All rows share one listener.
        viewHolder._layoutMain.setOnClickListener(mListener);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtTitle, _txtDetail, _txtAnswer;
        private ImageView _imgUser;
        private LinearLayout _layoutMain;

        public ViewHolder(View itemView) {
            super(itemView);

            this._txtTitle = itemView.findViewById(R.id.txtTitle);
            this._txtDetail = itemView.findViewById(R.id.txtDetail);
            this._txtAnswer = itemView.findViewById(R.id.txtAnswer);
            this._imgUser = itemView.findViewById(R.id.imgUser);
            this._layoutMain = itemView.findViewById(R.id.layoutMain);
            itemView.setTag(this);
        }
    }
}
