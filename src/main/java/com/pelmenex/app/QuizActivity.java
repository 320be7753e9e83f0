/*
 * Lists quizzes in a two-column grid and lets the user open one or start a new one. Each onResume
 * fetches the list from the server and hands the returned array to the AdapterQuiz that setValues
 * created. Taps on items with id layoutMain reach onClick, which opens TakeQuizActivity for
 * logged-in users. A saved draft is marked by the "isQuiz" preference: addClick offers to restore
 * it, or else clears the draft keys and asks for a new quiz name in a dialog before starting
 * NewQuizActivity.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.adapters.AdapterQuiz;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.SpacesItemDecoration;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class QuizActivity extends ParentActivity {

    private AdapterQuiz _mAdapter;

    /**
     * Starts as an empty array, so the adapter built in setValues has data to show before the
     * first fetch returns.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;



    @Override
    protected int getLayoutRes() {
        return R.layout.activity_quiz;
    }

    @Override
    protected void setViews() {


    }

    @Override
    protected void setValues() {

        UIUtils.addAdds(this,findViewById(R.id.adView));

        // Membership 1 shows txtAdd; any other value uses INVISIBLE, which hides it but keeps its
        // space in the layout.
        if (GetUserData.getUserMembership(this) ==1){
            findViewById(R.id.txtAdd).setVisibility(View.VISIBLE);
        }else {

            findViewById(R.id.txtAdd).setVisibility(View.INVISIBLE);
        }

        ((TextView)findViewById(R.id.txtTitle)).setText(getString(R.string.quizes));

           //RecyclerViews
        recyclerView.setLayoutManager(new GridLayoutManager(this,2));
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        recyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        // This activity is passed to the adapter as well as the array; later fetches go through
        // setItemsData, because reassigning _mArray alone would not reach the adapter.
        _mAdapter = new AdapterQuiz(this, QuizActivity.this, _mArray);
        recyclerView.setAdapter(_mAdapter);

    }

    @Override
    protected void setActions() {
    }

    @OnClick(R.id.imgBack)
    void backClick(){
        finish();
    }

    @OnClick(R.id.imgShop)
    void addClick(){

        // With a draft saved, "yes" starts NewQuizActivity with an empty title, while "no" blanks
        // the seven draft strings, clears the flag and then asks for a new name.
        if (UIUtils.getSharedPreferencesBoolean(QuizActivity.this, "isQuiz")) {
            UIUtils.showSweetContentDialog(QuizActivity.this, getString(R.string.app_name), getString(R.string.restore_draft), getString(R.string.yes), getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    startActivity(new Intent(QuizActivity.this, NewQuizActivity.class).putExtra("title", ""));
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    if (sweetAlertDialog != null) {
                        sweetAlertDialog.dismiss();
                    }
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "optionsArray", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "counterQuiz", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "quizArray", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "titleQuiz", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "questionQuiz", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "explainationQuiz", "");
                    UIUtils.setSharedPreferencesString(QuizActivity.this, "optionsQuiz", "");
                    UIUtils.setSharedPreferencesBoolean(QuizActivity.this, "isQuiz", false);
                    createQuizDialog();
                }
            });
        } else {
            createQuizDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume makes the list reload when the user returns from another
        // screen.
        getQuizData();
    }

    private void getQuizData() {

        String url = "https://www.app-backend.example/public/api/get_all_quizs.php";

        Request request = new Request(this, url);
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject response = jsonObject.getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        // The list is replaced only on status 1; an error or another status keeps
                        // whatever the grid already shows.
                        _mArray = response.getJSONArray("quizs");
                        _mAdapter.setItemsData(_mArray);

                    }
                }

            }

            @Override
            public void onRequestError(int requestCode, String data, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.layoutMain:
                if (UIUtils.getSharedPreferencesBoolean(QuizActivity.this, "isLoggedIN")) {

                    // Expects the clicked view's tag to hold its AdapterQuiz.ViewHolder, whose
                    // position selects the quiz from the adapter.
                    AdapterQuiz.ViewHolder holder = (AdapterQuiz.ViewHolder) v.getTag();
                    SafeJSONObject jsonObject = _mAdapter.getItem(holder.getAdapterPosition());
                    if (jsonObject != null) {
                        Intent intent = new Intent(QuizActivity.this, TakeQuizActivity.class);
                        // The whole quiz object is passed as a JSON string in the "obj" extra.
                        intent.putExtra("obj", jsonObject.toString());
                        startActivity(intent);
                    }

                } else {
                    // Users who are not logged in get the login prompt instead of the quiz.
                    UIUtils.getLoginCredentials(this);
                }
                break;
        }
    }

    private void createQuizDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater factory = getLayoutInflater();
        final View dialogView = factory.inflate(R.layout.dialpg_create_room, null);
        builder.setView(dialogView);
        final Dialog dialog =  builder.create();
        // Back presses and taps outside cannot close the dialog, so only Cancel or Submit end it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // A transparent window background lets the inflated layout's own shape show at the edges.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        ((TextView)dialogView.findViewById(R.id.txtNameH)).setText(getString(R.string.new_quiz));
        ((TextView)dialogView.findViewById(R.id.txtDetailH)).setText(getString(R.string.enter_name_of_quiz));
        final EditText txtQuizName = dialogView.findViewById(R.id.txtComments);
        dialogView.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name does nothing, so the dialog stays open until a name is typed or
                // Cancel is pressed.
                if (txtQuizName.getText().toString().length() > 0) {
                    dialog.dismiss();
                    startActivity(new Intent(QuizActivity.this,NewQuizActivity.class).
                            putExtra("title", txtQuizName.getText().toString()));
                }
            }
        });
    }
}
