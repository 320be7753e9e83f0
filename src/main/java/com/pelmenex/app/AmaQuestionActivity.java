/*
 * Shows a list of questions in a RecyclerView, first from a JSON string cached in shared
 * preferences and then from a server request made on every resume. setAdapter wraps _mArray in the
 * adapter once. After that, onResume and the request callback each replace _mArray and pass the
 * new array to the adapter through setItemsData. Tapping a row opens the detail screen for that
 * row's ID. The add button opens the new-question screen only when the stored login flag is set.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.adapters.AdapterAmaQuestion;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class AmaQuestionActivity extends ParentActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private AdapterAmaQuestion _mAdapter;
    /**
     * Starts as an empty array so the adapter built in setAdapter has a list before any data
     * arrives.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ama_question;
    }

    @Override
    protected void setViews() {
    }

    @Override
    protected void setActions() {
    }

    @Override
    protected void setValues() {
        UIUtils.addAdds(this, findViewById(R.id.adView));
        ((TextView)findViewById(R.id.txtTitle)).setText(getString(R.string.questions));

        setAdapter();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutMain) {
            // The ViewHolder is read from the tag of the clicked view's parent, so the clickable
            // layout must sit directly inside the view that carries the tag.
            AdapterAmaQuestion.ViewHolder holder = (AdapterAmaQuestion.ViewHolder) ((View) v.getParent()).getTag();
            SafeJSONObject data = (SafeJSONObject) _mAdapter.getItem(holder.getAdapterPosition());
            if (data != null) {
                // The row's integer ID goes out as the "ID" extra, which the detail screen reads
                // with a default of 0.
                startActivity(new Intent(this, AmaQuestionDetailActivity.class).putExtra("ID",data.getInt("ID")));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        String tempData = UIUtils.getSharedPreferencesString(this, "AmaQuestionActivity");
        // The progress dialog appears only when no usable cache exists. With a cached "[]" the
        // array is empty and isShowProgress stays true; with one cached question it becomes false
        // and the refresh runs silently.
        boolean isShowProgress = true;
        if (tempData != null && tempData.length() > 0) {
            _mArray = new SafeJSONArray(tempData);
            // _mAdapter is used here, so setAdapter must already have run.
            _mAdapter.setItemsData(_mArray);
            if (_mArray != null && _mArray.length() > 0){
                isShowProgress = false;
            }
        }
        getAmaQusData(isShowProgress);
    }

    private void setAdapter(){
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        _mAdapter = new AdapterAmaQuestion(this, this, _mArray);
        recyclerView.setAdapter(_mAdapter);
    }

    private void getAmaQusData(boolean isShowProgress) {
        Request request = new Request(this, "https://www.app-server.example/public/api/get_ama_questions.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.showProgressDialog(isShowProgress);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(response);
                SafeJSONObject responseObj = json.getJSONObject("response");
                // Only status 1 replaces the list; any other status or a request error leaves the
                // cached items on screen.
                if (responseObj != null && responseObj.getInt("status") == 1) {
                    _mArray = responseObj.getJSONArray("questions");
                    _mAdapter.setItemsData(_mArray);
                    if (_mArray != null) {
                        // Saved under the key onResume reads, so the next visit can draw this list
                        // before the request returns.
                        UIUtils.setSharedPreferencesString(AmaQuestionActivity.this, "AmaQuestionActivity", _mArray.toString());
                    }

                }
            }

            @Override
            public void onRequestError(int statusCode, String error, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @OnClick(R.id.txtAdd)
    void addClick() {
        // Without the isLoggedIN flag the user is sent to getLoginCredentials instead of the
        // new-question screen.
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            startActivity(new Intent(this, AmaNewQuestionActivity.class));
        } else {
            UIUtils.getLoginCredentials(this);
        }

    }
}
