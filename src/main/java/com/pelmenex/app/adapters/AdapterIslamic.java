/*
 * Binds posts into item_islamictab_new cards. Each JSON item supplies a title, a plain-text
 * txtBody, an HTML body and a lastUpdated timestamp. The HTML body is searched for an inline img
 * tag, and Glide loads its URL into the card's image. The timestamp is reformatted for display.
 * Each card's layoutMain gets the listener passed to the constructor.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelmenex.app.R;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AdapterIslamic extends RecyclerViewAdapter {


    public AdapterIslamic(Context context, View.OnClickListener onClickListener, SafeJSONArray data) {
        super(context, onClickListener, data);


    }


    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(getView(parent, R.layout.item_islamictab_new));

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vHolder = (ViewHolder) holder;

        final SafeJSONObject data = getItem(position);
        if (data != null) {

            final String txtBody = data.getString("txtBody");
            final String title = data.getString("title");
            final String lastUpdated = data.getString("lastUpdated");
            final String body = data.getString("body");


            Logger.debug("imgUrl " + body);
            String src = "";

            // The image view is shown only when the body holds an img tag whose src is in double
            // quotes, the form cut out below; otherwise it is hidden.
            if(body.contains("<img src=\"")){


                String imgTag = "<img src=\"";

                int start = body.indexOf(imgTag);
                int srcStart = start + imgTag.length();
                // end is the last double quote in the whole body, not in the tag, so src can run
                // past the URL. For example, with body <p><img src="a.jpg" alt="x"></p>, src
                // becomes a.jpg" alt="x, and the first quote in it cuts imgUrl down to a.jpg.
                int end = body.lastIndexOf("\"");
                src = body.substring(srcStart, end);


                int srcEnd = src.indexOf("\"");

                // The last quote may already close the src attribute
                final String imgUrl = srcEnd >= 0 ? src.substring(0, srcEnd) : src;

                Logger.debug("imgUrl " + imgUrl);

                if (imgUrl != null && imgUrl.length() > 0) {

                    vHolder._imgPost.setVisibility(View.VISIBLE);
                    Glide.with(ctx).load(imgUrl).into(vHolder._imgPost);
                }

            }else {
                vHolder._imgPost.setVisibility(View.GONE);
            }


            try {

                // The stored value must match yyyy-MM-dd HH:mm:ss. It is shown as day, short month
                // name and year. The output pattern has no explicit locale, so month names follow
                // the device's default locale.
                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
                Date date = inputFormat.parse(lastUpdated);
                String outputText = outputFormat.format(date);

                vHolder._txtDate.setText("Last Updated On: "+outputText);

            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }


            vHolder._txtBody.setText(txtBody);
            vHolder._txtHeader.setText(title);

        }

        // The listener is attached outside the null check, so a row whose item is null is still
        // clickable.
        vHolder._layoutMain.setOnClickListener(mListener);
    }
    /**
     * Looks up the card's views once and stores itself as the item view's tag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView _txtHeader,_txtBody,_txtDate;
        private ImageView _imgPost;
        private RelativeLayout _layoutMain;


        public ViewHolder(View itemView) {
            super(itemView);


            _txtHeader = itemView.findViewById(R.id.txtPostheading);
            _txtBody = itemView.findViewById(R.id.txtPostBody);
            _txtDate = itemView.findViewById(R.id.txtPostUpdate);
            _imgPost = itemView.findViewById(R.id.imgPostUser);
            _layoutMain = itemView.findViewById(R.id.layoutMain);

            itemView.setTag(this);

        }
    }
}
