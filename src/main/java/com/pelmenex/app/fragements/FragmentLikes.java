/*
 * Shows who liked the verse or post and lets the current user toggle their own like with a heart.
 * BaseFragment inflates the layout, then calls setViews, setValues and setActions in that order,
 * so the views exist before the arguments fill the list. A tap on the like row goes through
 * onClick to likeUnlike. likeUnlike picks one of four URLs from the target kind and the isLiked
 * flag, then sends the request. Only a reply whose response.status is 1 makes the host CommentLike
 * reload.
 */
package com.pelmenex.app.fragements;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.CommentLike;
import com.pelmenex.app.R;
import com.pelmenex.app.adapters.AdapterActiveUsers;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

/**
 * Likes tab of CommentLike. Lists the users who liked, and likes or unlikes the verse (quran_ID,
 * verseID, surahID from the arguments) or, when CommentLike.indicator is "post", the post
 * CommentLike.postID. "isLiked" tells which of the two the tap does. After a successful change
 * CommentLike reloads and shows a fresh copy of this fragment.
 */
public class FragmentLikes extends BaseFragment {

    RecyclerView recyclerView;
    ImageView imgLike;

    private AdapterActiveUsers _mAdapter;
    private SafeJSONArray likes = new SafeJSONArray();

    String quranID, verseID, surahID;
    /**
     * Whether the current user has already liked; it picks the heart image and whether a tap
     * removes or adds the like.
     */
    boolean isLiked;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_likes;
    }

    @Override
    protected void setViews() {
        recyclerView = view.findViewById(R.id.recyclerView);
        imgLike = view.findViewById(R.id.imgLike);
    }

    @Override
    protected void setValues() {
        Bundle bundle = getArguments();
        // Without arguments the ids stay null, likes stays empty and isLiked stays false, so the
        // heart shows unselected and a tap adds a like.
        if (bundle != null) {
            // Missing or unparsable "likes" text gives an empty array rather than an exception.
            likes = new SafeJSONArray(bundle.getString("likes"));
            quranID = bundle.getString("quran_ID");
            verseID = bundle.getString("verseID");
            surahID = bundle.getString("surahID");
            isLiked = bundle.getBoolean("isLiked");
        }

        if (isLiked) {
            imgLike.setImageResource(R.drawable.heart_selected);
        } else {
            imgLike.setImageResource(R.drawable.heart_unselected);
        }

        // The adapter receives this fragment as well as the data; the layoutMain case in onClick
        // handles taps from inside its rows.
        _mAdapter = new AdapterActiveUsers(mContext, this, likes);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    protected void setActions() {
        view.findViewById(R.id.layoutLike).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutLike:
                // Only a logged-in user may like; otherwise UIUtils.getLoginCredentials is called
                // and nothing is sent.
                if (UIUtils.getSharedPreferencesBoolean(mContext, "isLoggedIN")) {
                    likeUnlike();
                } else {
                    UIUtils.getLoginCredentials(mContext);
                }
                break;

            case R.id.layoutMain:
                // the user who liked opens in the profile screen
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
                if (holder != null) {
                    // The holder's adapter position maps the tapped row back to its entry in the
                    // adapter's data.
                    SafeJSONObject obj = _mAdapter.getItem(holder.getAdapterPosition());
                    if (obj != null) {
                        UIUtils.navigateToUserDetail(mContext, obj.getString("userID"));
                    }
                }
                break;
        }
    }

    private void likeUnlike() {
        Request request;
        if (CommentLike.indicator.equals("post")) {
            // isLiked true sends the remove URL and false sends the add URL; the verse branch
            // below makes the same choice.
            request = new Request(mActivity, isLiked ? URLS.URL_POST_REMOVE_LIKE : URLS.URL_POST_ADD_LIKE);
            request.setParams("userID", GetUserData.getUserID(mContext));
            request.setParams("postID", String.valueOf(CommentLike.postID));
        } else {
            request = new Request(mActivity, isLiked ? URLS.URL_REMOVE_LIKE : URLS.URL_ADD_LIKE);
            request.setParams("verseID", verseID);
            request.setParams("userID", GetUserData.getUserID(mContext));
            request.setParams("surahID", surahID);
            request.setParams("quranID", quranID);
        }
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                // A reply that is not JSON or has no response object gives null here, and a
                // missing status reads as 0, so either leaves the screen unchanged.
                SafeJSONObject jsonObject = new SafeJSONObject(result).getJSONObject("response");
                if (jsonObject != null && jsonObject.getInt("status") == 1) {
                    // reloads likes and comments, then shows a new likes tab
                    ((CommentLike) mActivity).getLikesComments(true);
                }
            }

            @Override
            public void onRequestError(int errorCode, String result, Dialog dialog) {
                // On failure only the dialog closes; the heart and the list keep their old state.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }
}
