package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.adapters.HomeScreenAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

/**
 * The activity feed of the logged-in user (home_feed.php), shown with HomeScreenAdapter. The
 * adapter calls requestData(true) to reload after a like or unlike, as UserDetailActivity does
 * with getUserDetail(true).
 */
public class ActivitesScreen extends ParentActivity {

    RecyclerView recyclerView;
    private HomeScreenAdapter _mAdapter;

    private SafeJSONArray _mArray = new SafeJSONArray();

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_activites_screen;
    }

    @Override
    protected void setViews() {
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    protected void setValues() {
        _mAdapter = new HomeScreenAdapter(this, this, _mArray);
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    protected void setActions() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        requestData(true);
    }

    public void requestData(boolean showProgress) {
        Request request = new Request(this, URLS.URL_HOME_SCREEN);
        request.setParams("userID", GetUserData.getUserID(this));
        request.showProgressDialog(showProgress);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject JSON = new SafeJSONObject(result);
                SafeJSONObject response = JSON.getJSONObject("response");
                if (response != null && response.getInt("status") == 1) {
                    _mArray = response.getJSONArray("feed");
                    _mAdapter.setItemsData(_mArray);
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    // Rows open the same screens as in UserDetailActivity's feed.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutMain:
                HomeScreenAdapter.ViewHolder holder = (HomeScreenAdapter.ViewHolder) v.getTag();
                SafeJSONObject object = _mAdapter.getItem(holder.getAdapterPosition());
                if (object != null) {
                    int type = object.getInt("type");
                    if (type < 5) {
                        Intent i = new Intent(this, IslamicViewActivity.class);
                        i.putExtra("obj", object.toString());
                        startActivity(i);
                    } else {
                        if (object.has("verse")) {
                            SafeJSONObject verseObject = object.getJSONObject("verse");
                            if (verseObject != null) {
                                if (UIUtils.getSharedPreferencesBoolean(this,"isLoggedIN")) {
                                    Intent intent = new Intent(this, CommentLike.class);
                                    intent.putExtra("quranID", verseObject.getString("quran_ID"));
                                    intent.putExtra("verseID", verseObject.getString("aya"));
                                    intent.putExtra("surahID", verseObject.getString("sura"));
                                    intent.putExtra("languageID", object.getString("quranID"));
                                    intent.putExtra("verse", verseObject.getString("verse"));
                                    intent.putExtra("postID", 0);
                                    intent.putExtra("indicator", "ayat");
                                    intent.putExtra("URL", URLS.URL_COMMENTS_LIKES);
                                    startActivity(intent);
                                } else {
                                    UIUtils.getLoginCredentials(this);
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.layoutMain2:
                View parentView = (View) v.getParent();
                HomeScreenAdapter.ViewHolder viewholder = (HomeScreenAdapter.ViewHolder) parentView.getTag();
                SafeJSONObject mObject = _mAdapter.getItem(viewholder.getAdapterPosition());
                if (mObject != null) {
                    if (viewholder.getItemViewType() == 9) {
                        Intent intent = new Intent(this, StatusAndPollActivity.class);
                        intent.putExtra("id",mObject.getString("id"));
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(this, AmaQuestionDetailActivity.class);
                        boolean isNavigate = false;
                        int id = 0;
                        if (mObject.getInt("type") == 7) {
                            id = mObject.getInt("ID");
                        } else {
                            isNavigate = true;
                            SafeJSONObject object1 = mObject.getJSONObject("question");
                            if (object1 != null)
                                id = object1.getInt("ID");
                            intent.putExtra("answerID", mObject.getInt("ID"));
                        }
                        intent.putExtra("ID", id);
                        intent.putExtra("isNavigate", isNavigate);
                        startActivity(intent);
                    }
                }

        }
    }
}
