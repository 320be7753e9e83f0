/*
 * Loads the logged-in user's feed from the server each time the screen comes to the front and
 * hands the returned array to the list adapter. setValues gives the adapter an empty array.
 * requestData then replaces _mArray and the adapter data only when the response carries status 1,
 * so a failed or rejected request leaves the list as it was. Taps on rows are passed with this
 * adapter to UserDetailActivity.openFeedItem.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelmenex.app.adapters.HomeScreenAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

/**
 * The activity feed of the logged-in user (home_feed.php), shown with HomeScreenAdapter. The
 * adapter calls requestData(true) to reload after a like or unlike, as UserDetailActivity does
 * with getUserDetail(true). A tapped row opens its item as on UserDetailActivity.
 */
public class ActivitesScreen extends ParentActivity {

    /**
     * Found in setViews; setValues attaches the adapter to it.
     */
    RecyclerView recyclerView;
    /**
     * Created once in setValues; each successful reload passes new data to it rather than
     * replacing it.
     */
    private HomeScreenAdapter _mAdapter;

    /**
     * Starts empty so the adapter has non-null data before the first response arrives.
     */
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
        // Reloading in onResume, not in setValues, refreshes the feed whenever the user returns
        // from another screen, for example after liking an item there.
        requestData(true);
    }

    /**
     * showProgress decides whether a progress dialog is shown while the request runs; userID comes
     * from GetUserData.
     */
    public void requestData(boolean showProgress) {
        Request request = new Request(this, URLS.URL_HOME_SCREEN);
        request.setParams("userID", GetUserData.getUserID(this));
        request.showProgressDialog(showProgress);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progress_dialog) {
                // The dialog is null-checked because the callback may receive none.
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
                SafeJSONObject JSON = new SafeJSONObject(result);
                SafeJSONObject response = JSON.getJSONObject("response");
                // A missing "response" object or any status other than 1 is ignored, so the old
                // feed stays on screen.
                if (response != null && response.getInt("status") == 1) {
                    // The new "feed" array replaces the field as well, so the field always matches
                    // what the adapter shows.
                    _mArray = response.getJSONArray("feed");
                    _mAdapter.setItemsData(_mArray);
                }
            }

            @Override
            public void onRequestError(int errorCode, String status, Dialog progress_dialog) {
                // On a network or server error only the dialog is closed; nothing is shown to the
                // user and the list is unchanged.
                if (progress_dialog != null) {
                    progress_dialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        UserDetailActivity.openFeedItem(this, _mAdapter, v);
    }
}
