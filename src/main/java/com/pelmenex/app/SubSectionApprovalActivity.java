package com.pelmenex.app;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubSectionApprovalActivity extends AppCompatActivity {
    /**
     * Starts as an empty object so the field always holds a value, and is replaced by the parsed
     * extra when one is present.
     */
    SafeJSONObject obj = new SafeJSONObject();
    /**
     * Id of the pending edit, sent as editID; it stays empty when the extra has no post_edit
     * object.
     */
    String subID = "";

    @BindView(R.id.webView)
    WebView mWebView;
    @BindView(R.id.webView2)
    WebView mEditWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sectionstatus);
        // Binding must follow setContentView, because it looks up views in that layout, and it
        // must precede setValues, which uses both web views.
        ButterKnife.bind(this);
        setViews();
        setValues();
        setActions();
    }

    private void setActions() {

    }

    private void setViews() {
    }

    private void setValues() {

        ImageView imgCheck = findViewById(R.id.imgCheck);
        // INVISIBLE hides the check icon but keeps its space in the header.
        imgCheck.setVisibility(View.INVISIBLE);

        AdView adView = findViewById(R.id.adView);
        UIUtils.addAdds(this, adView);

        mWebView.setWebChromeClient(new WebChromeClient());
        // JavaScript is off in both views, so the bodies from the server render as static HTML.
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mWebView.requestFocus();

        mEditWebView.setWebChromeClient(new WebChromeClient());
        mEditWebView.getSettings().setJavaScriptEnabled(false);
        mEditWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        mEditWebView.requestFocus();

        if(getIntent()!=null){

            String strObj = getIntent().getStringExtra("obj");
            if(strObj != null && strObj.length()>0){

                obj = new SafeJSONObject(strObj);
                if(obj != null){

                    SafeJSONObject postEdit = obj.getJSONObject("post_edit");
                    if(postEdit!=null){

                        subID = postEdit.getString("id");

                        String text = postEdit.getString("body");

                        // Prefixes "http://" to link targets that have no scheme and are not anchors
                        String HTML_TAG_PATTERN = "((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))";

                        Pattern pattern= Pattern.compile(HTML_TAG_PATTERN);
                        Matcher matcher = pattern.matcher(text);
                        String formatedText = matcher.replaceAll("http://");

                        // With a null base URL, relative targets have no page to resolve against,
                        // which is why bare targets get a scheme first.
                        mEditWebView.loadDataWithBaseURL(null, formatedText, "text/html", "UTF-8", null);
                    }

                    // These fields are filled whether or not post_edit was present; title appears
                    // both in the header and in the recipe text view.
                    TextView txtTitle = findViewById(R.id.txtTitle);
                    txtTitle.setText(obj.getString("title"));
                    TextView txtVerse = findViewById(R.id.ingredient_textview);
                    txtVerse.setText(obj.getString("verse"));
                    TextView txtTitleRecipe = findViewById(R.id.recipe_textview);
                    txtTitleRecipe.setText(obj.getString("title"));

                    String text = obj.getString("body");

                    // Same scheme prefixing as for the edit body, applied here to the current
                    // post's body.
                    String HTML_TAG_PATTERN = "((?<=(<a href=\"))(?![a-zA-Z][a-zA-Z0-9+-]*:|#))";

                    Pattern pattern= Pattern.compile(HTML_TAG_PATTERN);
                    Matcher matcher = pattern.matcher(text);
                    String formatedText = matcher.replaceAll("http://");

                    mWebView.loadDataWithBaseURL(null, formatedText, "text/html", "UTF-8", null);

                    String created = obj.getString("created");
                    if(created != null && created.length()>0){

                        try {
                            // Input is read in English as yyyy-MM-dd HH:mm:ss, while the output
                            // day, abbreviated month and year use the device's default locale.
                            SimpleDateFormat input = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                            SimpleDateFormat output = new SimpleDateFormat("dd MMM yyyy");
                            Date d = input.parse(created);

                            String formatted = output.format(d);

                            TextView txtCreated = findViewById(R.id.txtDate);
                            txtCreated.setText(formatted);

                        } catch (IllegalArgumentException ex) {
                            ex.printStackTrace();
                        } catch (ParseException exc) {
                            exc.printStackTrace();
                        }
                    }

                    SafeJSONObject userObj = obj.getJSONObject("user");
                    if(userObj!=null){

                        TextView txtUserName = findViewById(R.id.txtUserName);
                        txtUserName.setText(userObj.getString("username"));

                        ImageView imgUser = findViewById(R.id.imgUser);
                        // The thumbnail path is turned into a full URL before loading and cropped
                        // to a circle; with an empty or absent path the image view keeps its
                        // layout image.
                        if(userObj.getString("profile_thumb")!=null && userObj.getString("profile_thumb").length()>0){

                            Picasso.with(this).load(URLS.getCompleteUrl(userObj.getString("profile_thumb")))
                                    .transform(new CircleTransform()).into(imgUser);
                        }
                    }
                }
            }
        }
    }

    @OnClick(R.id.imgBack)
    void backClick(){

        // Leaves without sending any decision about the edit.
        finish();
    }

    @OnClick(R.id.btnApprove)
    void approveClick(){

        String url = "https://www.app-host.example/public/api/accept_edit_post.php";
        // Approve and decline differ only in the endpoint they pass to approvalRequest.
        approvalRequest(url);
    }

    @OnClick(R.id.btnDecline)
    void rejectClick(){

        String url = "https://www.app-host.example/public/api/reject_edit_post.php";
        approvalRequest(url);
    }

    /**
     * Posts the user id and subID to the given endpoint; both callbacks first dismiss any dialog
     * the request hands back.
     */
    private void approvalRequest(String url){

        Request request = new Request(this, url);

        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("editID", subID);

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if(dialog != null){

                    dialog.dismiss();
                }

                // The reply is read as {"response":{"status":...}}; a missing response object or
                // any status other than 1 leaves the screen open with no message.
                SafeJSONObject completeObj = new SafeJSONObject(response);
                SafeJSONObject result = completeObj.getJSONObject("response");

                if(result != null){

                    int status = result.getInt("status");
                    if(status == 1){

                        SubSectionApprovalActivity.this.finish();
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String message, Dialog dialog) {
                // On error only the dialog is dismissed, so the user stays on the screen and can
                // tap again.
                if(dialog != null){

                    dialog.dismiss();
                }
            }
        });
    }
}
