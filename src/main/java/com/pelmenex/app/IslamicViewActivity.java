/*
 * Shows one post in a WebView with its last editor, date, share, like and comment counts, and a
 * comment list, and lets a logged-in user like, comment on, share it or open AddSubSectionActivity
 * with it. onResume takes the post passed in the intent's "obj" extra, reads its ID and calls
 * getSubSectionData, which fetches the full post, fills the views and rebuilds the comment
 * adapter. Liking is a loop: addRemoveLike picks its endpoint from isLiked and refetches when
 * done, and the refetch updates isLiked. Sharing opens a chooser with request code 1, and
 * onActivityResult then records the share on the server.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.android.gms.ads.AdView;
import com.pelmenex.app.adapters.AdapterComments;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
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
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IslamicViewActivity extends AppCompatActivity implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Comment list from the latest successful fetch. It is replaced on each fetch and handed to
     * the adapter.
     */
    private SafeJSONArray comments=new SafeJSONArray();
    @BindView(R.id.webView)
    WebView mWebView;

    @BindView(R.id.imgLike)
     ImageView imgLike;

    @BindView(R.id.imgComment)
     ImageView imgComment;

    @BindView(R.id.recyclerViewComments)
    RecyclerView recyclerViewComments;
    @BindView(R.id.imgCheck)
    ImageView imgCheck;
    /**
     * 1 when the last fetch reported is_liked as 1. It decides whether a heart tap calls the
     * remove or the add endpoint.
     */
    int isLiked = 0;
    /**
     * Holds the intent's post after onResume and the server's post after each successful fetch.
     * createSubSection passes on whichever is current.
     */
    SafeJSONObject obj = new SafeJSONObject();
    /**
     * Post ID as text, set in onResume. It goes with every request and into the share link, and is
     * parsed to an int only for CommentLike.
     */
    String postID = "";
    /**
     * Each successful fetch appends two entries: the post tagged type 1 and a type 2 object
     * holding only its ID.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();

    AdapterComments adapterComments;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islmaic_view);
        // Binding must come before setValues and setActions, because they use the bound imgCheck,
        // imgLike and imgComment fields.
        ButterKnife.bind(this);
        setViews();
        setValues();
        setActions();
    }

    private void setViews() {
    }

    private void setValues() {
        AdView mAdView = findViewById(R.id.adView);
        UIUtils.addAdds(IslamicViewActivity.this, mAdView);
        // Shows imgCheck with the edit icon; the binding routes its taps to createSubSection.
        imgCheck.setVisibility(View.VISIBLE);
        imgCheck.setImageResource(R.drawable.edit_white_large);
    }

    private void setActions() {
        imgLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A logged-out user gets the login prompt. Otherwise isLiked from the last fetch
                // chooses between removing and adding the like.
                if (UIUtils.getSharedPreferencesBoolean(IslamicViewActivity.this, "isLoggedIN")) {
                    if (isLiked == 1) {

                        addRemoveLike("https://www.content-site.example/public/api/remove_post_like.php"); // remove like

                    } else {

                        addRemoveLike("https://www.content-site.example/public/api/add_post_like.php"); // add like

                    }
                } else {
                    UIUtils.getLoginCredentials(IslamicViewActivity.this);
                }
            }
        });
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UIUtils.getSharedPreferencesBoolean(IslamicViewActivity.this, "isLoggedIN")) {

                    // CommentLike gets the list endpoint, the post ID as an int and the "post"
                    // indicator.
                    Intent intent = new Intent(IslamicViewActivity.this, CommentLike.class);
                    intent.putExtra("URL", "https://www.content-site.example/public/api/likes_comments_for_post.php");
                    intent.putExtra("postID", Integer.parseInt(postID));
                    intent.putExtra("indicator", "post");
                    startActivity(intent);

                } else {
                    UIUtils.getLoginCredentials(IslamicViewActivity.this);
                }
            }
        });
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        this.finish();
    }

    @OnClick(R.id.imgCheck)
    void createSubSection() {

        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            Intent intent = new Intent(IslamicViewActivity.this, AddSubSectionActivity.class);
            // Passes the current post as JSON text. After a fetch, this includes the "type" 1 key
            // added there.
            intent.putExtra("obj", obj.toString());
            startActivity(intent);
        } else {
            UIUtils.getLoginCredentials(this);
        }
    }


    private void getSubSectionData() {
        // Sends the post and user IDs. Views change only when the reply's "response" object has
        // status 1 and a "post" object.
        Request request = new Request(this, "https://www.content-site.example/public/api/get_post_by_id.php");
        request.setParams("postID", postID);
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                // Dismisses the progress dialog, if one was shown, before the reply is parsed.
                if (dialog != null) {
                    dialog.dismiss();
                }

            Log.e("Response ","Response "+ response);

            SafeJSONObject json = new SafeJSONObject(response);
            SafeJSONObject resp = json.getJSONObject("response");

            if (resp != null) {

                if (resp.getInt("status") == 1) {

                    // The server's post replaces obj, so later edits and the like state follow the
                    // fetched copy.
                    obj = resp.getJSONObject("post");
                    if(obj != null)
                    {
                        TextView txtNumOfShare=findViewById(R.id.txtNumOfShare);
                        txtNumOfShare.setText(obj.getString("share_count"));

                        Logger.debug("obj: " + obj.toString());
                        // Type 1 marks the post entry in _mArray. The type 2 entry added after it
                        // carries just the post's ID.
                        obj.putInt("type", 1);

                        _mArray.addJSONObject(obj);

                        SafeJSONObject newObject = new SafeJSONObject();

                        newObject.putInt("type", 2);
                        newObject.putString("ID", obj.getString("ID"));

                        _mArray.addJSONObject(newObject);

                        String body = obj.getString("body");

                        Logger.debug("body: " + body);

                        // prefix links that have no scheme and are not anchors with "http://"
                        Pattern pattern;
                        String regex = "((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))";
                        pattern = Pattern.compile(regex);
                        Matcher matcher = pattern.matcher(body);
                        String fixedBody = matcher.replaceAll("http://");
                        Logger.debug("body Final: " + fixedBody);

                        // With no base URL, a relative href has nothing to resolve against; the
                        // prefixing above makes such links absolute.
                        mWebView.loadDataWithBaseURL(null, fixedBody, "text/html", "UTF-8", null);
                        TextView txtTitle = findViewById(R.id.txtTitle);

                        txtTitle.setText(obj.getString("title"));
                        // A new client is set on every fetch and replaces the previous one.
                        mWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {

                                super.onPageFinished(view, url);

                            }

                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                                Logger.debug("url: " + url);

                                // links open in an external viewer; one without a scheme as http
                                if (url.contains("http") || Uri.parse(url).getScheme() != null) {
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(url));
                                    startActivity(i);
                                    return true;
                                } else {
                                    String newUrl = "http://" + url;

                                    Intent i =new Intent(Intent.ACTION_VIEW);
                                    i.setData(Uri.parse(newUrl));
                                    startActivity(i);
                                    return true;

                                }

                            }
                        });

                        // is_liked sets both the heart icon and which endpoint the next heart tap
                        // uses.
                        isLiked = obj.getInt("is_liked");
                        if (isLiked == 1) {
                            imgLike.setImageResource(R.drawable.heart_selected);
                        } else {
                            imgLike.setImageResource(R.drawable.heart_unselected);
                        }
                            obj.getJSONObject("post_creator");
                            SafeJSONObject lastUpdater = obj.getJSONObject("last_updater");

                            // With a last_updater, its name fills both user labels and a non-empty
                            // thumb path is loaded as a circle-cropped image. Without one, the
                            // last-user label is hidden.
                            if (lastUpdater != null) {

                                TextView txtUserName = findViewById(R.id.txtUserName);
                                txtUserName.setText(lastUpdater.getString("username"));

                                if (lastUpdater.getString("profile_thumb") != null && lastUpdater.getString("profile_thumb").length() > 0) {

                                    Picasso.with(getApplicationContext()).load(URLS.getCompleteUrl(lastUpdater.getString("profile_thumb")))
                                            .transform(new CircleTransform())
                                            .into(((ImageView) findViewById(R.id.imgUser)));

                                }
                                findViewById(R.id.txtlastUser).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.txtlastUser)).setText(lastUpdater.getString("username"));

                            } else {
                                findViewById(R.id.txtlastUser).setVisibility(View.GONE);
                            }


                            // The comment and like counts are the lengths of the returned arrays.
                            // The share count comes from its own field.
                            comments = obj.getJSONArray("comments");

                            int numOfComments = comments.length();
                            ((TextView) findViewById(R.id.txtNumOfComments)).setText(numOfComments + "");

                            SafeJSONArray likes = obj.getJSONArray("likes");

                            int numOfLikes = likes.length();

                            ((TextView) findViewById(R.id.txtNumOfLikes)).setText(numOfLikes + "");

                            String createDate = obj.getString("created");
                            if (createDate != null && createDate.length() > 0) {
                                // Input is year-month-day with 24-hour time, parsed in English.
                                // The output pattern (day, short month name, year) has no locale,
                                // so the month name follows the device's default locale.
                                SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");

                                // A date that fails to parse is logged, and txtDate keeps its
                                // previous text.
                                try {
                                    String formattedDate = outputFormat.format(inputFormat.parse(createDate));
                                    ((TextView) findViewById(R.id.txtDate)).setText(formattedDate);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The adapter is rebuilt after every successful fetch so it shows that
                            // fetch's comments.
                            initializeAdapter();
                        }

                    }

                }
            }

            @Override
            public void onRequestError(int errorCode, String response, Dialog dialog) {
                // On failure only the dialog is dismissed, and the views keep what they showed.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        // Handles taps from comment rows. Each case climbs three parents from the tapped view to
        // the row whose tag holds its ViewHolder, then opens that commenter's profile with
        // "userID" as the "id" extra. This relies on adapterComments, which initializeAdapter sets
        // before any row exists.
        switch (v.getId()) {

            case R.id.txtUserName_itemComment:
                View p1 = (View) v.getParent().getParent().getParent();
                AdapterComments.ViewHolder vh = (AdapterComments.ViewHolder) p1.getTag();
                SafeJSONObject obj = adapterComments.getItem(vh.getAdapterPosition());
                if(obj!=null)
                {
                    startActivity(new Intent(this,UserDetailActivity.class).putExtra("id",obj.getString("userID")));
                }

                break;

            case R.id.imgUseritemComments:
                View p2 = (View) v.getParent().getParent().getParent();
                AdapterComments.ViewHolder vh2 = (AdapterComments.ViewHolder) p2.getTag();
                SafeJSONObject obj2 = adapterComments.getItem(vh2.getAdapterPosition());
                if(obj2!=null)
                {
                     startActivity(new Intent(this,UserDetailActivity.class).putExtra("id",obj2.getString("userID")));
                }
        }

    }

    @Override
    public boolean onLongClick(View v) {
        Logger.debug("positionTag: " + true);
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so coming back from the comment or
        // AddSubSectionActivity screens re-reads the intent's post and fetches it again.
        String objString = getIntent().getStringExtra("obj");

            if (objString != null && objString.length() > 0) {
                obj = new SafeJSONObject(objString);
            }

        SafeJSONObject response = obj;  // unwrap a nested "post" object if present
        if (response.has("post")) {
            obj = response.getJSONObject("post");
        }
            mWebView.setWebChromeClient(new WebChromeClient());

            // JavaScript stays off, and the single-column layout fits the post's HTML to the
            // view's width.
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.requestFocus();

            if (obj != null) {
                postID = obj.getString("ID");
                // Without a non-empty ID no fetch is made and the views stay as laid out.
                if (postID != null && postID.length() > 0) {

                    getSubSectionData();
                }
            }
        }


   public void editSubSection(int position)
    {


    }



    /**
     * Sends the user and post IDs to the given add or remove endpoint without a progress dialog.
     * When it completes, the post is refetched so the heart, counts and isLiked reflect the
     * change. A failed request refreshes nothing.
     */
    private void addRemoveLike(String url) {
        Request request = new Request(this, url);
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("postID", String.valueOf(postID));
        request.showProgressDialog(false);
        request.executeString(new AsyncTaskCallBack() {

            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

                Log.e("response","response "+ response);

                getSubSectionData();
            }

            @Override
            public void onRequestError(int errorCode, String response, Dialog dialog) {
            }
        });



    }


    @OnClick(R.id.imgShare)
    void shareClick() {
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {

            // The shared text is the share endpoint with the post ID as its p parameter.
            String shareBody = "https://www.content-site.example/public/api/share.php" +"?p="+postID;

            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            // Request code 1 is the value onActivityResult checks before registering the share.
            this.startActivityForResult(Intent.createChooser(sharingIntent, "Share Using"), 1);

        } else {
            UIUtils.getLoginCredentials(this);
        }


    }

    private void initializeAdapter() {


        // Passes this activity for the first two arguments, then hands the same comments array
        // over again through setItemsData.
        adapterComments= new AdapterComments(this,this,comments);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerViewComments.setLayoutManager(layoutManager);
        recyclerViewComments.setAdapter(adapterComments);
        recyclerViewComments.setNestedScrollingEnabled(false);


        adapterComments.setItemsData(comments);


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult: onActivityResult");
        // send targets seldom set a result, so the chooser comes back CANCELED after a share too
        if (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == 1) {

                // Records the share for this user and post. The reply or error is only logged, and
                // the share count on screen is not updated here.
                AndroidNetworking.post("https://www.content-site.example/public/api/register_share.php")
                        .addBodyParameter("userID", GetUserData.getUserID(this))
                        .addBodyParameter("postID", postID)
                        .build().getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {

                        Logger.debug("response: " + response);

                    }

                    @Override
                    public void onError(ANError anError) {

                        Logger.debug("response_ anError: " + anError.getMessage());

                    }
                });
            }


        } else {
            Logger.debug("onActivityResult: " + false);
        }
    }


}
