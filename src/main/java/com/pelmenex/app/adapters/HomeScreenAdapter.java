/*
 * Binds a mixed activity feed from a JSON array into a RecyclerView, choosing one of three row
 * layouts from each item's "type" number. getItemViewType maps the type to a view type,
 * getViewHolder inflates the matching layout into one shared ViewHolder class, and
 * onBindViewHolder fills that layout from the item and its nested "user", "post", "verse" or
 * "question" objects. On post and verse rows, the like and comment icons act only when the
 * "isLoggedIN" preference is set; otherwise they ask the user to log in. A successful like or
 * unlike request makes the hosting ActivitesScreen or UserDetailActivity reload its data.
 */
package com.pelmenex.app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.pelmenex.app.ActivitesScreen;
import com.pelmenex.app.CommentLike;
import com.pelmenex.app.LoginActivity;
import com.pelmenex.app.R;
import com.pelmenex.app.UserDetailActivity;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.CompatUtils;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adapter over SafeJSONArray items, relying on the base class for getView, getItem and the shared
 * click listener mListener.
 */
public class HomeScreenAdapter extends RecyclerViewAdapter {
    /**
     * View type for post and verse rows, used for every "type" value that getItemViewType does not
     * map to the other two.
     */
    public static final int VIEW_TYPE = 1;


    /**
     * Host screen kept as an Activity; the like callbacks cast it further to ActivitesScreen or
     * UserDetailActivity.
     */
    Activity ctx;

    /**
     * View type for status rows, which are items of type 9, 10 and 11.
     */
    public static final int VIEW_TYPE_STATUS = 9;
    /**
     * View type for question and answer rows, which are items of type 7 and 8.
     */
    public static final int VIEW_TYPE_7 = 7;

    /**
     * The context must be an Activity, or this cast throws ClassCastException; the like callbacks
     * further need it to be one of the two activities they cast to.
     */
    public HomeScreenAdapter(Context context, View.OnClickListener mListener, SafeJSONArray mArrData) {
        super(context, mListener, mArrData);
        ctx = (Activity) context;


    }

    /**
     * All three layouts share one ViewHolder, so views whose ids are absent from the inflated
     * layout are null in that holder.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_STATUS) {
            return new ViewHolder(getView(parent, R.layout.item_user_profile_type_status));
        } else if (viewType == VIEW_TYPE_7) {
            return new ViewHolder(getView(parent, R.layout.item_user_profile_type_seven));
        } else {

            return new ViewHolder(getView(parent, R.layout.item_homescreen));
        }
    }


    /**
     * Fills a row in one of three branches, keyed on getItemViewType, which reads the same item's
     * "type".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SafeJSONObject data = getItem(pos);
        Log.e("data", "data " + data.toString());


        // no need to do anything if data not available
        if (data == null)
            return;

        // Status row: the header is the bold black user name, shown as "You" when the user's id
        // matches the logged-in id case-insensitively, followed by an action string.
        if (getItemViewType(pos) == VIEW_TYPE_STATUS) {
            String strUserName = "";
            SafeJSONObject user = data.getJSONObject("user");
            if (user != null) {
                strUserName = "<b>" + (user.getString("userID").equalsIgnoreCase(GetUserData.getUserID(ctx)) ? "You" : user.getString("username")) + "</b>";
                strUserName = "<font color='#000000'>" + strUserName + "</font>";
                int noti_type = data.getInt("type");
                // Only types 9, 10 and 11 reach this branch, each mapped to its created, voted or
                // liked string.
                switch (noti_type) {
                    case 9:
                        strUserName = strUserName + " " + ctx.getString(R.string.created_status);
                        break;
                    case 10:
                        strUserName = strUserName + " " + ctx.getString(R.string.voted_on_poll);
                        break;
                    case 11:
                        strUserName = strUserName + " " + ctx.getString(R.string.like_status);
                        break;
                }
                // UIUtils.fromHtml renders the <b> and <font> tags built above.
                viewHolder._txtUserComment.setText(UIUtils.fromHtml(strUserName));

            }
            viewHolder.txtBody.setText(data.getString("txtbody"));
            // The server timestamp is parsed with an English locale and shown as day, short month
            // and year in the default locale; if it is missing or fails to parse, strCreatedAt
            // stays empty and only the name and separator are shown.
            String strCreated = data.getString("created");
            String strCreatedAt = "";
            if (strCreated != null && strCreated.length() > 0) {
                try {

                    SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                    SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");
                    Date dateCreated = serverFormat.parse(strCreated);
                    strCreatedAt = displayFormat.format(dateCreated);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (ParseException e) {

                    e.printStackTrace();
                }
            }
            String userName = "";

            if (user != null) {
                // The date line uses the raw username, not the "You" substitution used in the
                // header.
                userName = user.getString("username");
                viewHolder._txtTitle2.setText(user.getString("full_name"));
                String imgURL = user.getString("profile_image");
                // A Picasso load with a circular crop starts only when a profile image path is
                // present.
                if (imgURL != null && imgURL.length() > 0) {
                    Picasso.with(ctx).load(URLS.getCompleteUrl(imgURL)).transform(new CircleTransform()).into(viewHolder._imgUser);
                }
            }
            viewHolder._txtDate.setText(userName + " . " + strCreatedAt);
            // Row taps go to the listener passed to the constructor.
            viewHolder._layoutMain2.setOnClickListener(mListener);

        } else if (getItemViewType(pos) == VIEW_TYPE_7) {
            SafeJSONObject user = data.getJSONObject("user");
            if (user != null) {
                // Lowercase "you" because the name begins the "asked" or "answered" sentence.
                String userName = user.getString("userID").equalsIgnoreCase(GetUserData.getUserID(ctx)) ? "you" : user.getString("username");
                String strCreated = data.getString("created");
                String strCreatedAt = "";
                if (strCreated != null && strCreated.length() > 0) {
                    try {
                        SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy");


                        Date dateCreated = serverFormat.parse(strCreated);


                        strCreatedAt = displayFormat.format(dateCreated);

                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


                int type = data.getInt("type");


                // Type 7 gives "<name> asked . <date>"; any other type reaching here (8) gives
                // "answered".
                if (type == 7) {
                    viewHolder._txtDate.setText(userName + " " + ctx.getString(R.string.asked) + " . " + strCreatedAt);
                } else {
                    viewHolder._txtDate.setText(userName + " " + ctx.getString(R.string.answered) + " . " + strCreatedAt);
                }


                // check if we've provided a custom avatar
                String imgURL = user.getString("profile_image");
                if (imgURL != null && imgURL.length() > 0) {
                    Picasso.with(ctx).load(URLS.getCompleteUrl(imgURL)).transform(new CircleTransform()).into(viewHolder._imgUser);
                }


            }
            // Type is read again outside the user check, so body and title are filled even when
            // "user" is absent.
            int type = data.getInt("type");
            // The body is HTML and rendered through CompatUtils.fromHtml.
            viewHolder._txtDetail.setText(CompatUtils.fromHtml(data.getString("body")));
            if (type == 7) {

                viewHolder._txtTitle2.setText(data.getString("title"));

            } else {
                // Answers take their title from the nested question object instead of the item
                // itself.
                SafeJSONObject question = data.getJSONObject("question");

                if (question != null) {
                    viewHolder._txtTitle2.setText(question.getString("title"));

                }
            }


            viewHolder._layoutMain2.setOnClickListener(mListener);


        } else {


            // Post and verse row: "lastUpdated" drives the relative time shown further down.
            String strlastUpdated = data.getString("lastUpdated");
            String userProfileImage = "";
            String strUserName = "";

            int type = data.getInt("type");
            // Types below 5 are post activities (1 comment, 2 like, 3 edit, 4 share, as labelled
            // in the switch below), using the "post" object and "postID".
            if (type < 5) {
                SafeJSONObject postDetail = data.getJSONObject("post");
                final int postID = data.getInt("postID");

                if (postDetail != null) {
                    // is_liked is captured as final so the like click handler decides add or
                    // remove from the state seen at bind time.
                    final int isLiked = postDetail.getInt("is_liked");
                    if (isLiked == 1) {
                        viewHolder._imgLike.setImageResource(R.drawable.heart_selected);
                    } else {
                        viewHolder._imgLike.setImageResource(R.drawable.heart_unselected);
                    }

                    // Type 1 shows the user's comment in italics and the comment colour; the other
                    // post types show the post's own body in normal gray text.
                    if (type == 1) {
                        viewHolder._txtBody.setText(data.getString("comment"));
                        viewHolder._txtBody.setTypeface(null, Typeface.ITALIC);
                        viewHolder._txtBody.setTextColor(ContextCompat.getColor(ctx, R.color.commentColor));
                    } else {
                        viewHolder._txtBody.setText(postDetail.getString("txtBody"));
                        viewHolder._txtBody.setTypeface(null, Typeface.NORMAL);
                        viewHolder._txtBody.setTextColor(ContextCompat.getColor(ctx, android.R.color.darker_gray));
                    }

                    viewHolder._txtTitle.setText(postDetail.getString("title"));
                    //set number of comments
                    SafeJSONArray commentsArray = postDetail.getJSONArray("comments");
                    //set number of likes
                    SafeJSONArray likesArray = postDetail.getJSONArray("likes");
                    // The counts shown are the lengths of the comments and likes arrays embedded
                    // in the post.
                    viewHolder._txtComments.setText("" + commentsArray.length());

                    viewHolder._txtLikes.setText("" + likesArray.length());

                    // When logged in, the comment icon opens CommentLike with the post lookup
                    // endpoint, the postID and the indicator "post".
                    viewHolder._imgComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UIUtils.getSharedPreferencesBoolean(ctx, "isLoggedIN")) {
                                Intent i = new Intent(ctx, CommentLike.class);

                                i.putExtra("URL", "https://www.api-host.example/public/api/get_post_by_id.php");
                                i.putExtra("postID", postID);
                                i.putExtra("indicator", "post");
                                ctx.startActivity(i);


                            } else {
                                UIUtils.getLoginCredentials(ctx);
                            }
                        }
                    });
                    // The like icon toggles: a liked post is sent to the remove endpoint, an
                    // unliked one to the add endpoint.
                    viewHolder._imgLike.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UIUtils.getSharedPreferencesBoolean(ctx, "isLoggedIN")) {


                                if (isLiked == 1) {

                                    postLikeUnlike("https://www.api-host.example/public/api/remove_post_like.php", postID);

                                } else {
                                    postLikeUnlike("https://www.api-host.example/public/api/add_post_like.php", postID);
                                }

                            } else {
                                UIUtils.getLoginCredentials(ctx);
                            }
                        }
                    });

                }


            } else {

                // Items of type 5 or more are filled only when they carry a "verse" object.
                if (data.has("verse")) {
                    Logger.debug("type: has verse");
                    final SafeJSONObject quranVerse = data.getJSONObject("verse");


                    if (quranVerse != null) {
                        // The title joins the translation name and the English translator name
                        // with a colon.
                        viewHolder._txtTitle.setText(quranVerse.getString("translation") + " : " + quranVerse.getString("translator_english"));
                        SafeJSONArray commentsArray = quranVerse.getJSONArray("comments");
                        SafeJSONArray likesArray = quranVerse.getJSONArray("likes");
                        viewHolder._txtComments.setText("" + commentsArray.length());
                        viewHolder._txtLikes.setText("" + likesArray.length());

                        final int isLiked = quranVerse.getInt("is_liked");
                        if (isLiked == 1) {
                            viewHolder._imgLike.setImageResource(R.drawable.heart_selected);
                        } else {
                            viewHolder._imgLike.setImageResource(R.drawable.heart_unselected);
                        }

                        // Type 5 shows the verse text itself; other verse types show the user's
                        // comment in italics.
                        if (type == 5) {
                            viewHolder._txtBody.setText(quranVerse.getString("verse"));
                            viewHolder._txtBody.setTypeface(null, Typeface.NORMAL);
                            viewHolder._txtBody.setTextColor(ContextCompat.getColor(ctx, android.R.color.darker_gray));
                        } else {
                            viewHolder._txtBody.setText(data.getString("comment"));
                            viewHolder._txtBody.setTypeface(null, Typeface.ITALIC);
                            viewHolder._txtBody.setTextColor(ContextCompat.getColor(ctx, R.color.commentColor));
                        }

                        viewHolder._imgComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UIUtils.getSharedPreferencesBoolean(ctx, "isLoggedIN")) {
                                    Intent i = new Intent(ctx, CommentLike.class);

                                    // The verse is identified by quran_ID, aya and sura, while
                                    // languageID comes from the item's own "quranID". postID 0 and
                                    // indicator "ayat" mark the request as a verse.
                                    i.putExtra("quranID", quranVerse.getString("quran_ID"));
                                    i.putExtra("verseID", quranVerse.getString("aya"));
                                    i.putExtra("surahID", quranVerse.getString("sura"));
                                    i.putExtra("languageID", data.getString("quranID"));
                                    i.putExtra("verse", quranVerse.getString("verse"));
                                    i.putExtra("postID", 0);
                                    i.putExtra("indicator", "ayat");
                                    i.putExtra("URL", "https://www.api-host.example/public/api/get_verse_info.php");
                                    ctx.startActivity(i);


                                } else {
                                    UIUtils.getLoginCredentials(ctx);
                                }
                            }
                        });

                        viewHolder._imgLike.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (UIUtils.getSharedPreferencesBoolean(ctx, "isLoggedIN")) {


                                    // Same toggle as for posts, but identified by aya, sura and
                                    // quran_ID and sent through postVerseLikeUnlike.
                                    if (isLiked == 1) {

                                        postVerseLikeUnlike("https://www.api-host.example/public/api/remove_like.php", quranVerse.getString("aya"), quranVerse.getString("sura"), quranVerse.getString("quran_ID"));


                                    } else {
                                        postVerseLikeUnlike("https://www.api-host.example/public/api/add_like.php", quranVerse.getString("aya"), quranVerse.getString("sura"), quranVerse.getString("quran_ID"));

                                    }


                                } else {
                                    UIUtils.getLoginCredentials(ctx);
                                }
                            }
                        });


                    }
                }
            }


            try {
                // The timestamp is parsed as UTC to get the real instant.
                SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                fmt.setTimeZone(TimeZone.getTimeZone("UTC"));
                Date date = fmt.parse(strlastUpdated);

                Date dateCurrent = new Date();


                // The formatter is switched to the default zone, so createdAtString is local
                // wall-clock text. Parsing it again with the same formatter gives the same
                // instant, and the Calendar then reads the local hour and minute.
                fmt.setTimeZone(TimeZone.getDefault());
                String createdAtString = fmt.format(date);


                // The absolute difference means a timestamp in the future is treated like an
                // equally distant past one.
                long timeInterval = Math.abs(dateCurrent.getTime() - date.getTime());


                // The interval is split into whole days, leftover hours and leftover minutes. For
                // example, 9,000,000 ms gives days 0, hours 2 and min 30, shown as "2 hours" and
                // "30 min ago".
                long days = timeInterval / (1000 * 60 * 60 * 24);
                long hours = ((timeInterval - (days * 1000 * 60 * 60 * 24)) / (1000 * 60 * 60));
                long min = (timeInterval - (days * 1000 * 60 * 60 * 24) - hours * 1000 * 60 * 60) / (1000 * 60);
                // Older than a day: the date view shows day and short month, and the time view
                // shows the local time through UIUtils.getTimeAMPM.
                if (days > 0) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");

                    Date date2 = fmt.parse(createdAtString);

                    String dateDisplay = sdf.format(date2);

                    Calendar c = Calendar.getInstance();
                    c.setTime(date2);
                    viewHolder._txtDate.setText(dateDisplay);
                    viewHolder._txtTime.setText(UIUtils.getTimeAMPM(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)));
                } else if (hours > 0) {
                    Date date2 = fmt.parse(createdAtString);
                    Calendar c = Calendar.getInstance();
                    c.setTime(date2);
                    viewHolder._txtDate.setText(hours + " hours");
                    viewHolder._txtTime.setText(min + " min ago");
                } else {

                    // Under an hour the date view is cleared; under a minute, for example 45,000
                    // ms giving min 0, the time reads "just now".
                    viewHolder._txtDate.setText("");
                    if (min > 0)
                        viewHolder._txtTime.setText(min + " min ago");
                    else
                        viewHolder._txtTime.setText("just now");


                }


            } catch (IllegalArgumentException e) {
                // Parse failures are only printed, and the header below is still filled.
                e.printStackTrace();
            } catch (ParseException e) {

                e.printStackTrace();
            }


            // Header for post and verse rows, built like the status header but with an action
            // icon.
            SafeJSONObject user = data.getJSONObject("user");
            if (user != null) {
                userProfileImage = user.getString("profile_thumb");
                strUserName = "<b>" + (user.getString("userID").equalsIgnoreCase(GetUserData.getUserID(ctx)) ? "You" : user.getString("username")) + "</b>";
                strUserName = "<font color='#000000'>" + strUserName + "</font>";


                // Types 2 and 5 both read "Liked this", and the default covers type 6, higher
                // types and types below 1.
                int noti_type = data.getInt("type");
                switch (noti_type) {
                    case 1:
                        strUserName = strUserName + " Commented on this";
                        // Every branch, default included, replaces the profile_thumb value with a
                        // drawable resource id turned into a string.
                        userProfileImage = R.drawable.comment_large + "";
                        break;
                    case 2:
                        strUserName = strUserName + " Liked this";
                        userProfileImage = R.drawable.heart_large + "";
                        break;
                    case 3:
                        strUserName = strUserName + " Edited this";
                        userProfileImage = R.drawable.edit_large + "";

                        break;
                    case 4:
                        strUserName = strUserName + " Shared it";
                        userProfileImage = R.drawable.share_large + "";
                        break;
                    case 5:
                        strUserName = strUserName + " Liked this";
                        userProfileImage = R.drawable.heart_large + "";

                        break;
                    default:
                        strUserName = strUserName + " Commented on this";
                        userProfileImage = R.drawable.comment_large + "";
                        break;
                }

                // " post" is appended in every case, for example "You Liked this post".
                strUserName = strUserName + " post";
                viewHolder._txtUserComment.setText(UIUtils.fromHtml(strUserName));


                // Integer.valueOf turns the stored id string back into a resource id for Glide to
                // load into the avatar.
                Glide.with(ctx).load(Integer.valueOf(userProfileImage)).into(viewHolder._imgAvatar);
                viewHolder._layoutMain.setOnClickListener(mListener);
            }
        }

    }


    /**
     * Sends userID and postID to the given add or remove endpoint; when the response's "response"
     * object has status 1, the host screen reloads.
     */
    private void postLikeUnlike(String URL, int postID) {


        Request request = new Request(ctx, URL);

        request.setParams("userID", GetUserData.getUserID(ctx));
        request.setParams("postID", String.valueOf(postID));
        // executeString runs asynchronously, and only one of the two callbacks below handles the
        // outcome.
        request.executeString(new AsyncTaskCallBack()   // callback for web service response
        {
            @Override
            public void onRequestComplete(String response, Dialog progressDialog) {

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // The body is wrapped in SafeJSONObject and its "response" object read; when that
                // object is null nothing happens.
                SafeJSONObject jsonObjectResponse = new SafeJSONObject(response).getJSONObject("response");

                if (jsonObjectResponse != null) {
                    int status = jsonObjectResponse.getInt("status");
                    if (status == 1) {
                        // Any host other than ActivitesScreen is cast to UserDetailActivity, so
                        // the adapter must be hosted by one of these two.
                        if (ctx instanceof ActivitesScreen) {

                            ((ActivitesScreen) ctx).requestData(true);
                        } else {


                            ((UserDetailActivity) ctx).getUserDetail(true);
                        }
                    }
                }
            }

            // On error the dialog is dismissed and nothing else changes, so the icon keeps its
            // bound state.
            @Override
            public void onRequestError(int errorCode, String response, Dialog progressDialog) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

    }

    /**
     * Shows a two-button log-in prompt; confirming dismisses it and starts LoginActivity.
     */
    private void getLoginCredentials() {
        UIUtils.showSweetContentDialog(ctx, "Do You want to Log In", "Log In?", "Not Now", new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismiss();
                Intent i = new Intent(ctx, LoginActivity.class);

                ctx.startActivity(i);


            }
        });
    }

    /**
     * Verse counterpart of postLikeUnlike: it sends verseID, userID, surahID and quranID to the
     * given add or remove endpoint.
     */
    private void postVerseLikeUnlike(String URL, String verseID, String suraID, String quranID) {


        Request req = new Request(ctx, URL);
        req.setParams("verseID", verseID);
        req.setParams("userID", GetUserData.getUserID(ctx));
        req.setParams("surahID", suraID);
        req.setParams("quranID", quranID);


        // Called with false before execution, which the post like request does not do.
        req.showProgressDialog(false);
        req.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String buffer, Dialog progressDialog) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                Log.e("OnRequestComplete ", "Remove Likes Responce = " + buffer);
                // Reads "status" from the "response" object; status 1 reloads the host the same
                // way as for posts.
                SafeJSONObject jsonObject = new SafeJSONObject(buffer).getJSONObject("response");
                int status = jsonObject.getInt("status");
                if (status == 1) {
                    if (ctx instanceof ActivitesScreen) {

                        ((ActivitesScreen) ctx).requestData(true);
                    } else {


                        ((UserDetailActivity) ctx).getUserDetail(true);
                    }

                }
            }

            // Unlike the post request, an error here also shows an alert with the response text.
            @Override
            public void onRequestError(int errorCode, String buffer, Dialog progressDialog) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                UIUtils.showErroAlertDialog(ctx, buffer);
            }
        });


    }


    /**
     * Maps the item's "type" to a view type. For example, 10 gives VIEW_TYPE_STATUS, 8 gives
     * VIEW_TYPE_7 and 3 gives VIEW_TYPE.
     */
    @Override
    public int getItemViewType(int pos) {
        int type = getItem(pos).getInt("type");

        if (type == 9 || type == 10 || type == 11) {
            return VIEW_TYPE_STATUS;
        } else if (type == 7 || type == 8) {
            return VIEW_TYPE_7;
        } else {
            return VIEW_TYPE;
        }

    }


    /**
     * One holder for all three layouts; each bind branch should touch only the views present in
     * its own layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {


        private TextView _txtDate;
        private TextView _txtTitle;
        private TextView _txtBody;
        private TextView txtBody;
        private TextView _txtLikes;
        private TextView _txtComments;
        private ImageView _imgAvatar;
        private TextView _txtUserComment;
        private TextView _txtTime;
        private ImageView _imgLike;
        private ImageView _imgComment;
        private ImageView _imgBackGround;
        private ProgressBar _progressBarLikes;
        private RelativeLayout _layoutMain;
        private TextView _txtTitle2;
        private TextView _txtDetail;
        private TextView _txtAnswer;
        private ImageView _imgUser;
        private LinearLayout _layoutMain2;
        private ProgressBar _progressBarComments;


        /**
         * Looks up every known id, so any id missing from the inflated layout leaves its field
         * null.
         */
        public ViewHolder(View v) {
            super(v);
            _txtDate = v.findViewById(R.id.txtDate);
            _txtTitle = v.findViewById(R.id.txtCommentTitle);
            _txtBody = v.findViewById(R.id.txtCommentDetails);
            txtBody = v.findViewById(R.id.txtBody);
            _txtLikes = v.findViewById(R.id.txtNumOfLikes);
            _txtComments = v.findViewById(R.id.txtNumOfComments);
            _imgAvatar = v.findViewById(R.id.imgAvatar);
            _txtUserComment = v.findViewById(R.id.txtUserCommented);
            _txtTime = v.findViewById(R.id.txtTime);
            _imgLike = v.findViewById(R.id.imgLike_itemHomeScreen);
            _imgComment = v.findViewById(R.id.imgComment_itemHomeScreen);
            _imgBackGround = v.findViewById(R.id.backGroundImage);
            _progressBarLikes = v.findViewById(R.id.progressBarPost);
            _layoutMain = v.findViewById(R.id.layoutMain);

            _txtTitle2 = v.findViewById(R.id.txtTitle);
            _txtDetail = v.findViewById(R.id.txtDetail);
            _txtAnswer = v.findViewById(R.id.txtAnswer);
            _imgUser = v.findViewById(R.id.imgUser);
            _layoutMain2 = v.findViewById(R.id.layoutMain2);


            // store the views in a cache to prevent excessive lookups
            v.setTag(this);

        }
    }
}
