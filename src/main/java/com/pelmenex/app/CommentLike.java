/*
 * Shows the likes and comments for either a verse or a post, chosen by the "indicator" extra
 * ("ayat" or "post"). onCreate binds views, reads the intent extras, wires the two tab buttons and
 * then requests data from the URL passed in the "URL" extra. The response fills the static comment
 * and like arrays and isLiked. Both the tab clicks and the response handler build a fresh
 * Fragment_Comment or FragmentLikes from those arrays and swap it into frameLayout through the
 * static changeFragment. That method depends on fragmentManager, which setValues assigns.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.fragements.FragmentLikes;
import com.pelmenex.app.fragements.Fragment_Comment;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.Locale;

public class CommentLike extends AppCompatActivity {


    @BindView(R.id.btnComment)
    RelativeLayout btnComment;

    @BindView(R.id.btnLike)
    RelativeLayout btnLike;

    @BindView(R.id.txtComments)
    TextView txtComment;

    @BindView(R.id.txtLikes)
    TextView txtLikes;

    /**
     * Static, so changeFragment can be called without an instance; setValues must run before any
     * tab switch.
     */
    static FragmentManager fragmentManager;
    static FragmentTransaction fragmentTransaction;
    boolean isLiked;

    String languageID , quranID, verseID, surahID, URLLIKES, textVerse, userID;
    /**
     * Static and shared by every instance of this screen, so until a response arrives they hold
     * whatever an earlier response stored, or an empty array.
     */
    static SafeJSONArray jsonArrayComments= new SafeJSONArray();
    static SafeJSONArray jsonArrayLikes= new SafeJSONArray();
    TextView txtAyatSelected;
    /**
     * Also static and assigned from the intent in setValues; getLikesComments and its callback
     * branch on indicator.
     */
    public static int postID;
    public static String indicator;
    Fragment_Comment fragment_comment;
    FragmentLikes fragment_likes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_likes_comments);
        ButterKnife.bind(this);
        // The order matters: setValues writes into txtAyatSelected, which setViews finds, and
        // getLikesComments needs URLLIKES, userID and indicator, which setValues reads.
        setViews();
        setValues();
        setActions();
        // Passing true shows a progress dialog for the first load.
        getLikesComments(true);
    }

    private void setViews()
    {
        txtAyatSelected = findViewById(R.id.txtAyatSelected);
        // Lets a long verse scroll inside the header instead of being cut off.
        txtAyatSelected.setMovementMethod(new ScrollingMovementMethod());
    }


    private void setValues() {
        AdView mAdView = findViewById(R.id.adView);
        UIUtils.addAdds(this, mAdView);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.likes_and_comments));
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();

        this.textVerse = getIntent().getStringExtra("verse");
        this.quranID = getIntent().getStringExtra("quranID");
        this.verseID = getIntent().getStringExtra("verseID");
        this.surahID = getIntent().getStringExtra("surahID");
        // Falls back to 0 when the caller passes no post id.
        this.postID = getIntent().getIntExtra("postID", 0);
        this.languageID = getIntent().getStringExtra("languageID");
        this.URLLIKES = getIntent().getStringExtra("URL");
        this.indicator = getIntent().getStringExtra("indicator");
        Log.e("postID","postID "+postID);
        Log.e("postID","postID "+languageID);
        // Post mode hides the verse header, but the text below is still set.
        if(indicator.equals("post"))
        {
            txtAyatSelected.setVisibility(View.GONE);
        }
        // For example, surah "2", verse "255" and text "abc" give "( 2:255 ): abc".
        txtAyatSelected.setText("( " + this.surahID + ":" + this.verseID + " ): " + this.textVerse);
        this.userID = GetUserData.getUserID(this);

        // Arabic text gets a font loaded from the app's assets; any other language keeps the
        // default typeface.
        if (languageID != null && languageID.length() > 0 && languageID.equalsIgnoreCase("ar")) {
            Typeface myFont = Typeface.createFromAsset(getApplicationContext().getAssets(), String.format(Locale.US, "fonts/%s", "UthmanicHafs1-Ver09.otf"));
            txtAyatSelected.setTypeface(myFont);
        }
    }

    private void setActions() {

        // The comments tab turns its own button white on the selected background, resets the likes
        // button, and shows a new comments fragment built from the current arrays.
        btnComment.setOnClickListener((v) -> {
            txtLikes.setTextColor(ContextCompat.getColor(this,R.color.black));
            btnLike.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_like_unselected));
            txtComment.setTextColor(ContextCompat.getColor(this, R.color.white));
            btnComment.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_comment_selected));
            fragment_comment = new Fragment_Comment();
            Bundle bundle = new Bundle();
            bundle.putString("comments", jsonArrayComments.toString());
            bundle.putString("quran_ID", quranID);
            bundle.putString("verseID", verseID);
            bundle.putString("surahID", surahID);
            fragment_comment.setArguments(bundle);
            changeFragment(fragment_comment);
        });

        btnLike.setOnClickListener((v) -> {
            txtComment.setTextColor(ContextCompat.getColor(this, R.color.black));
            btnComment.setBackground(ContextCompat.getDrawable(this, R.drawable.btn_comment_unselected));
            txtLikes.setTextColor(ContextCompat.getColor(this,R.color.white));
            btnLike.setBackground(ContextCompat.getDrawable(this,R.drawable.btn_like_slected));
            fragment_likes = new FragmentLikes();
            Bundle likesBundle = new Bundle();
            likesBundle.putString("likes",jsonArrayLikes.toString());
            likesBundle.putString("quran_ID",quranID);
            likesBundle.putString("verseID",verseID);
            likesBundle.putString("surahID",surahID);
            // The likes fragment receives the current like state along with the list.
            likesBundle.putBoolean("isLiked",isLiked);
            fragment_likes.setArguments(likesBundle);
            changeFragment(fragment_likes);
        } );

    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    /**
     * The request always sends userID, adds verse, Quran and surah ids for "ayat" or the post id
     * for "post", and sends only userID for any other indicator.
     */
    public void getLikesComments( final boolean isProgress){

        Request request = new Request(this,URLLIKES);
        request.setParams("userID",userID);
        if(indicator.equals("ayat"))
        {
            request.setParams("verseID",this.verseID);
            request.setParams("quranID",this.quranID);
            request.setParams("surahID",this.surahID);
        }
        else if(indicator.equals("post"))
        {
            request.setParams("postID",String.valueOf(postID));
            Log.e("postID","setParams "+postID);
        }
        request.showProgressDialog(isProgress);
        // The reply arrives later through the callback, so the arrays and fragments change only
        // after this method has returned.
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                // The user has left this screen before the answer came: nothing to show it in.
                if (isFinishing())
                    return;

                Log.e("OnRequestComplete ", "Likes Responce = " + result);
                SafeJSONObject mainObject = new SafeJSONObject(result);

                SafeJSONObject jsonObject = mainObject.getJSONObject("response");

                // Verse replies carry the fields directly under "response"; post replies nest them
                // in a "post" object.
                if(indicator.equals("ayat") && jsonObject!=null)
                {
                    // An is_liked of 1 means liked; any other value counts as not liked.
                    isLiked = jsonObject.getInt("is_liked")==1;
                    jsonArrayComments = jsonObject.getJSONArray("comments");
                    jsonArrayLikes = jsonObject.getJSONArray("likes");

                    // Refresh whichever tab is currently shown
                    if(fragment_likes != null && fragment_likes.isVisible()) {
                        fragment_likes = new FragmentLikes();
                        Bundle likesBundle = new Bundle();
                        likesBundle.putString("likes", jsonArrayLikes.toString());
                        likesBundle.putString("quran_ID", quranID);
                        likesBundle.putString("verseID", verseID);
                        likesBundle.putString("surahID", surahID);
                        likesBundle.putBoolean("isLiked", isLiked);
                        fragment_likes.setArguments(likesBundle);
                        changeFragment(fragment_likes);
                    }else {
                        // This branch covers both a visible comments tab and the first load, when
                        // no tab has been chosen yet, so the screen opens on comments.
                        fragment_comment = new Fragment_Comment();
                        Bundle bundle = new Bundle();
                        bundle.putString("comments", jsonArrayComments.toString());
                        bundle.putString("quran_ID", quranID);
                        bundle.putString("verseID", verseID);
                        bundle.putString("surahID", surahID);
                        fragment_comment.setArguments(bundle);
                        changeFragment(fragment_comment);
                    }
                }
               else if(indicator.equals("post") && jsonObject!=null)
                {
                    SafeJSONObject postObject = jsonObject.getJSONObject("post");
                    // Without a "post" object the arrays stay as they were and no fragment is
                    // shown.
                    if(postObject!=null) {
                        jsonArrayComments = postObject.getJSONArray("comments");
                        jsonArrayLikes = postObject.getJSONArray("likes");
                        isLiked = postObject.getInt("is_liked")==1;
                        if(fragment_likes != null && fragment_likes.isVisible()) {
                            fragment_likes = new FragmentLikes();
                            Bundle likesBundle = new Bundle();
                            likesBundle.putString("likes", jsonArrayLikes.toString());
                            likesBundle.putString("quran_ID", quranID);
                            likesBundle.putString("verseID", verseID);
                            likesBundle.putString("surahID", surahID);
                            likesBundle.putBoolean("isLiked", isLiked);
                            fragment_likes.setArguments(likesBundle);
                            changeFragment(fragment_likes);
                        }else {
                            fragment_comment = new Fragment_Comment();
                            Bundle bundle = new Bundle();
                            bundle.putString("comments", jsonArrayComments.toString());
                            bundle.putString("quran_ID", quranID);
                            bundle.putString("verseID", verseID);
                            bundle.putString("surahID", surahID);
                            fragment_comment.setArguments(bundle);
                            changeFragment(fragment_comment);
                        }
                    }
                }
                }

                // On error only the dialog closes; the arrays and the shown fragment stay
                // unchanged.
                @Override
                public void onRequestError(int errortype, String result, Dialog dialog) {
                    if (dialog != null)
                        dialog.dismiss();
                }
            });
        }

    /**
     * Each call replaces whatever fragment is in frameLayout; commit schedules the swap instead of
     * running it at once.
     */
    public static void changeFragment(Fragment fragment) {

        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();

    }
}
