/*
 * Shows the comments on a verse or post and sends the text typed in the comment box. BaseFragment
 * calls setViews, setValues and setActions in that order, so the box and list exist before the
 * arguments fill the adapter. The send button goes through onClick, which checks that the user is
 * logged in and the text is not blank. addComment then picks the post or verse URL, adds the
 * comment and sends it. Only a response.status of 1 clears the box and makes the host CommentLike
 * reload.
 */
package com.pelmenex.app.fragements;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.CommentLike;
import com.pelmenex.app.R;
import com.pelmenex.app.adapters.AdapterComments;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.externalutilities.Utilities;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

/**
 * Comments tab of CommentLike. The comments come in the arguments; a new comment is sent for the
 * verse (quran_ID, verseID, surahID from the arguments) or, when CommentLike.indicator is "post",
 * for the post CommentLike.postID. After a successful send CommentLike reloads and shows a fresh
 * copy of this fragment.
 */
public class Fragment_Comment extends BaseFragment {

    RecyclerView recyclerView;
    EditText txtComment;

    private AdapterComments _mAdapter;
    private SafeJSONArray comments = new SafeJSONArray();

    String quranID, verseID, surahID;

    @Override
    protected int getResLayout() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void setViews() {
        recyclerView = view.findViewById(R.id.recyclerView);
        txtComment = view.findViewById(R.id.eTxtCommentLikes);
    }

    @Override
    protected void setValues() {
        Bundle bundle = getArguments();
        // Without arguments the ids stay null and comments stays empty, so the list shows nothing.
        if (bundle != null) {
            // Missing or invalid "comments" text gives an empty list rather than an exception.
            comments = new SafeJSONArray(bundle.getString("comments"));
            quranID = bundle.getString("quran_ID");
            verseID = bundle.getString("verseID");
            surahID = bundle.getString("surahID");
        }

        // The adapter receives this fragment as well as the data; the author name and photo cases
        // in onClick handle taps from inside its rows.
        _mAdapter = new AdapterComments(mContext, this, comments);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    protected void setActions() {
        view.findViewById(R.id.btnSendCommentLikes).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendCommentLikes:
                if (UIUtils.getSharedPreferencesBoolean(mContext, "isLoggedIN")) {
                    // trim() makes text of only spaces count as empty, so "   " has length 0 and
                    // shows the alert instead of sending.
                    if (txtComment.getText().toString().trim().length() <= 0) {
                        Utilities.showAlertDialog(mContext, "Empty Field", "Comment Can't be empty");
                    } else {
                        addComment();
                    }
                } else {
                    UIUtils.getLoginCredentials(mContext);
                }
                break;

            // The author's name and photo fall through to the same code, so either opens the
            // profile.
            case R.id.txtUserName_itemComment:
            case R.id.imgUseritemComments:
                // the comment's author opens in the profile screen
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(v);
                if (holder != null) {
                    SafeJSONObject obj = _mAdapter.getItem(holder.getAdapterPosition());
                    if (obj != null) {
                        UIUtils.navigateToUserDetail(mContext, obj.getString("userID"));
                    }
                }
                break;
        }
    }

    private void addComment() {
        Request request;
        // A post needs only userID and postID, while a verse is named by verseID, surahID and
        // quranID.
        if (CommentLike.indicator.equals("post")) {
            request = new Request(mActivity, URLS.URL_POST_ADD_COMMENT);
            request.setParams("userID", GetUserData.getUserID(mContext));
            request.setParams("postID", String.valueOf(CommentLike.postID));
        } else {
            request = new Request(mActivity, URLS.URL_ADD_COMMENT);
            request.setParams("verseID", verseID);
            request.setParams("userID", GetUserData.getUserID(mContext));
            request.setParams("surahID", surahID);
            request.setParams("quranID", quranID);
        }
        // The text is sent as typed, not trimmed, so leading and trailing spaces reach the server.
        request.setParams("comment", txtComment.getText().toString());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                // A non-JSON reply or a missing response object gives null, and a missing status
                // reads as 0, so either case keeps the typed text in the box.
                SafeJSONObject jsonObject = new SafeJSONObject(result).getJSONObject("response");
                if (jsonObject != null && jsonObject.getInt("status") == 1) {
                    // The box is cleared only after success, so a failed send leaves the text for
                    // another try.
                    txtComment.setText("");
                    // reloads comments and likes, then shows a new comments tab
                    ((CommentLike) mActivity).getLikesComments(true);
                }
            }

            @Override
            public void onRequestError(int errorCode, String result, Dialog dialog) {
                // On failure only the dialog closes; the comment stays in the box and the list is
                // unchanged.
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }
}
