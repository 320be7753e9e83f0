/*
 * Shows a question and its answers in one RecyclerView. getItemViewType reads each item's
 * view_type: 0 gives the question header, and any other value gives an answer row. Each type
 * inflates its own layout, but both use the same ViewHolder class. In that holder, fields whose
 * ids are not in the inflated layout stay unfilled, and each branch of onBindViewHolder touches
 * only its own layout's fields. Answer rows read scrollPosition and isNavigate from the hosting
 * AmaQuestionDetailActivity so the answer someone navigated to blinks once. The context must
 * therefore be that activity, or the cast throws.
 */
package com.pelmenex.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.AmaQuestionDetailActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdapterAmaQuestionDetail extends RecyclerViewAdapter {

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_ITEM = 1;

    public AdapterAmaQuestionDetail(Context context, View.OnClickListener listener, SafeJSONArray items) {
        super(context, listener, items);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // The viewType passed here comes from getItemViewType, so only TYPE_HEADER selects the
        // question layout.
        if (viewType == TYPE_HEADER) {
            View view = getView(parent, R.layout.item_header_question);
            return new ViewHolder(view);
        } else {
            View view = getView(parent, R.layout.item_ama_detail_answer);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        final SafeJSONObject jObj = getItem(position);
        if (jObj != null) {
            // The type is read again from the item so each branch below binds only the views that
            // exist in its layout.
            int type = getItemViewType(position);
            if (type == TYPE_HEADER) {
                final SafeJSONObject question_creator = jObj.getJSONObject("question_creator");
                if (question_creator != null) {
                    String userName = question_creator.getString("username");
                    String date = jObj.getString("created");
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
                    // This builds the same "user asked . date" line as the question list; a date
                    // that fails to parse leaves the text ending in " . ".
                    userName += " " + ctx.getString(R.string.asked) + " . " + date;
                    viewHolder.txtName.setText(userName);

                    String url = question_creator.getString("profile_image");
                    // Unlike answer rows, the header neither cancels a load nor sets a placeholder
                    // when the path is empty.
                    if (url != null && url.length() > 0) {
                        Picasso.with(ctx).load(URLS.getCompleteUrl(url)).transform(new CircleTransform()).into(viewHolder.imageView);
                    }
                    viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIUtils.navigateToUserDetail(ctx, question_creator.getString("userID"));
                        }
                    });
                }
                // The header's answer count comes from the item's own "length" key and is shown
                // as, for example, "4 " plus the localized "answers" string.
                int length = jObj.getInt("length");
                Log.e(">>>>", "lengthValue: " + length);
                viewHolder.txtAnswer.setText(length + " " + ctx.getString(R.string.answers));


                // JavaScript stays off while the question body is rendered as HTML in a single
                // column.
                viewHolder.webViewHeader.setWebChromeClient(new WebChromeClient());
                viewHolder.webViewHeader.getSettings().setJavaScriptEnabled(false);
                viewHolder.webViewHeader.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                viewHolder.webViewHeader.requestFocus();

                viewHolder.txtTitleQuestion.setText(jObj.getString("title"));

                // Prefix link targets that have no scheme and are not anchors with "http://"
                String body = jObj.getString("body");
                Pattern pattern = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
                Matcher matcher = pattern.matcher(body);
                body = matcher.replaceAll("http://");
                // The base URL is null, so a link target left without a scheme has no page to
                // resolve against.
                viewHolder.webViewHeader.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

            } else {

                // Prefix link targets that have no scheme and are not anchors with "http://"
                String body = jObj.getString("body");
                // This is the same scheme-prefixing rewrite as in the header, applied to the
                // answer body.
                Pattern pattern = Pattern.compile("((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))");
                Matcher matcher = pattern.matcher(body);
                body = matcher.replaceAll("http://");
                viewHolder.webView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);

                viewHolder.txtLikeCount.setText(jObj.getString("upvotes"));
                viewHolder.txtDisLikeCount.setText(jObj.getString("downvotes"));

                // myvote 1 highlights the up arrow and 2 highlights the down arrow. Any other
                // value, including a missing vote, shows both arrows unselected.
                int vote = jObj.getInt("myvote");
                if (vote == 1) {
                    viewHolder.imgLike.setImageResource(R.drawable.vote_up_selected);
                    viewHolder.imgDisLike.setImageResource(R.drawable.vote_down_unselected);
                } else if (vote == 2) {
                    viewHolder.imgLike.setImageResource(R.drawable.vote_up_unselected);
                    viewHolder.imgDisLike.setImageResource(R.drawable.vote_down_selected);
                } else {
                    viewHolder.imgLike.setImageResource(R.drawable.vote_up_unselected);
                    viewHolder.imgDisLike.setImageResource(R.drawable.vote_down_unselected);
                }

                final SafeJSONObject user = jObj.getJSONObject("user");
                if (user != null) {
                    String name = user.getString("username");
                    viewHolder.txtUserName.setText(name);

                    String url = user.getString("profile_image");
                    if (url != null && url.length() > 0) {
                        Picasso.with(ctx).load(URLS.getCompleteUrl(url)).transform(new CircleTransform()).into(viewHolder._imgUser);
                    } else {
                        Picasso.with(ctx).cancelRequest(viewHolder._imgUser);
                        viewHolder._imgUser.setImageResource(R.drawable.shape_avatar);
                    }
                    // The avatar and the username both open the same user's detail screen, with
                    // userID read at click time.
                    viewHolder._imgUser.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIUtils.navigateToUserDetail(ctx, user.getString("userID"));
                        }
                    });
                    viewHolder.txtUserName.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIUtils.navigateToUserDetail(ctx, user.getString("userID"));
                        }
                    });

                }

                // A missing or unparsable creation time leaves the date view empty.
                String date = jObj.getString("created");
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
                viewHolder.txtDate.setText(date);
                // The arrow, like and dislike views share one listener, so that listener has to
                // tell them apart by the clicked view.
                viewHolder.imgArrowDown.setOnClickListener(mListener);
                viewHolder.layoutLike.setOnClickListener(mListener);
                viewHolder.layoutDisLike.setOnClickListener(mListener);

                // The blink animation starts on every answer-row bind, whether or not the row is
                // the navigation target.
                Animation animation = AnimationUtils.loadAnimation(ctx, R.animator.blink);
                viewHolder.itemView.startAnimation(animation);

                // Only the row at the activity's scrollPosition can blink, and only while
                // isNavigate is set. Clearing the flag here means later rebinds of that same
                // position pass false.
                if (position == ((AmaQuestionDetailActivity) ctx).scrollPosition) {
                    if (((AmaQuestionDetailActivity) ctx).isNavigate) {
                        ((AmaQuestionDetailActivity) ctx).isNavigate = false;
                        viewHolder.manageBlinkEffect(true);
                    } else {
                        viewHolder.manageBlinkEffect(false);

                    }
                } else {
                    viewHolder.manageBlinkEffect(false);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        SafeJSONObject object = getItem(position);
        // getItem must return an object for every position, since its type is read without a null
        // check. Only value 0 maps to the header.
        int type = object.getInt("view_type");

        if (type == TYPE_HEADER) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * The class is inner, not static, so it can hand its enclosing adapter to BlinkViewHolder.
     */
    public class ViewHolder extends BlinkViewHolder {

        private ImageView _imgUser;

        private WebView webView, webViewHeader;
        private ImageView imgArrowDown, imgLike, imgDisLike;
        private LinearLayout layoutLike, layoutDisLike;
        private TextView txtLikeCount, txtDisLikeCount, txtUserName, txtDate, txtName, txtTitleQuestion, txtAnswer;
        private ImageView imageView;

        public ViewHolder(View view) {
            super(view, AdapterAmaQuestionDetail.this);

            // Both web view fields use the same id, so whichever layout was inflated, both point
            // at that layout's WebView.
            webView = view.findViewById(R.id.webView);
            this.txtLikeCount = view.findViewById(R.id.txtLikeCount);
            this.txtDisLikeCount = view.findViewById(R.id.txtDisLikeCount);
            this.txtUserName = view.findViewById(R.id.txtUserName);
            this.txtDate = view.findViewById(R.id.txtDate);
            this._imgUser = view.findViewById(R.id.imgUser);
            this.imgArrowDown = view.findViewById(R.id.imgArrowDown);
            this.imgLike = view.findViewById(R.id.imgLike);
            this.imgDisLike = view.findViewById(R.id.imgDisLike);
            this.layoutLike = view.findViewById(R.id.layoutLike);
            this.layoutDisLike = view.findViewById(R.id.layoutDisLike);

            webViewHeader = view.findViewById(R.id.webView);
            txtName = view.findViewById(R.id.txtName);
            txtTitleQuestion = view.findViewById(R.id.txtTitleQuestion);
            txtAnswer = view.findViewById(R.id.txtAnswer);
            imageView = view.findViewById(R.id.imageView);

            // Tagging the view with its holder lets code that has only the row view get the holder
            // back.
            view.setTag(this);
        }
    }
}
