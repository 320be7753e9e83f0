/*
 * Posts a new status, optionally with poll options. A two-page ViewPager holds a status page and a
 * poll page. The check button reads currentText and _optionsArray, which are public and only read
 * here, and rejects empty text. For a poll it first asks how long the poll should stay open.
 * createStatus then builds the form parameters, including a UTC expire time when one was chosen,
 * posts them, and closes with RESULT_OK after the server reports success.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CompatUtils;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.fragements.PollFragment;
import com.pelmenex.app.fragements.StatusFragment;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.PostRequest;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.TimeZone;

public class NewStatusActivity extends ParentActivity {

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_new_status;
    }


    @BindView(R.id.viewPager)
    public ViewPager viewPager;

    /**
     * Status body, which may contain HTML; empty means there is nothing to post.
     */
    public String currentText = "";

    @Override
    protected void setActions() {

    }

    @Override
    protected void setViews() {

    }



    /**
     * Poll options, each an object with a title. A non-empty array makes the post a poll and
     * brings up the expiry dialog.
     */
    public SafeJSONArray _optionsArray=new SafeJSONArray();
    @Override
    protected void setValues() {
        // This screen swaps the back arrow for a cancel icon, plus a check icon that submits.
        findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
        findViewById(R.id.imgBack).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgCancel).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imgCheck)).setImageResource(R.drawable.ic_check_white_24dp);

        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
    }


    public MyPagerAdapter myPagerAdapter;

    @Override
    public void onClick(View v) {

    }


    @OnClick(R.id.imgCheck)
    void imgCheck() {
        // Empty text is rejected even for a poll. The pager is sent back to the status page so the
        // user sees where the text is missing, and the page change is posted so it runs after the
        // current click handling.
        if (currentText == null || currentText.length() <= 0) {
            UIUtils.showErroAlertDialog(mContext, getString(R.string.status_empty));
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(0);
                }
            });
            return;
        }

        if (_optionsArray != null && _optionsArray.length() > 0) {
            showExpireDurationDialog();
        } else {
            createStatus();
        }

    }

    /**
     * Index of the chosen expiry among the dialog's RadioGroup children: 0 is one day, 1 is seven
     * days, and 2 or more means no expiry. It starts at 2 so a status without options never gets
     * an expire time, and it keeps its value between dialogs.
     */
    private int radioSelectedPosition = 2;

    /**
     * Shows a dialog that cannot be dismissed by back or an outside tap. Only Submit goes on to
     * createStatus; Cancel just closes the dialog.
     */
    private void showExpireDurationDialog() {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(NewStatusActivity.this);
        View view = getLayoutInflater().inflate(R.layout.dialog_expire_status, null);

        final RadioGroup radioGroup = view.findViewById(R.id.radioGroup);

        builderSingle.setView(view);
        final Dialog finalDialog = builderSingle.create();
        finalDialog.setCancelable(false);
        finalDialog.setCanceledOnTouchOutside(false);
        // Removes the default dialog background so only the inflated layout is drawn.
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalDialog.show();

        view.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });

        view.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
                // If nothing is checked, the id is -1, findViewById returns null and indexOfChild
                // gives -1, which createStatus handles like index 1 (seven days).
                int selectedId = radioGroup.getCheckedRadioButtonId();

                // find the radiobutton by returned id
                View radioButton = radioGroup.findViewById(selectedId);
                radioSelectedPosition = radioGroup.indexOfChild(radioButton);
                createStatus();

            }
        });
    }

    private void createStatus() {
        String expireTime="";
        // The expiry is now plus one or seven days, formatted as yyyy-MM-dd HH:mm:ss in UTC
        // whatever the device zone. Example: choosing index 0 at 18:30 local time in a UTC+2 zone
        // gives 16:30 on the following day.
        if(radioSelectedPosition<2){
            Calendar c=Calendar.getInstance();

            DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            if(radioSelectedPosition==0){
                c.add(Calendar.DAY_OF_YEAR, 1);
                 expireTime=sdf.format(c.getTime());

            }else{
                c.add(Calendar.DAY_OF_YEAR, 7);
                expireTime=sdf.format(c.getTime());
            }

        }

        /* Hit Server API */
        PostRequest request = new PostRequest(NewStatusActivity.this) {
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                Logger.debug("send-product " + responseCode + " ---" + ": " + result);
                // A null result, or a reply without a response object, is ignored silently. Status
                // 1 shows a success dialog whose OK closes the screen with RESULT_OK; any other
                // status shows the server's message.
                if (result != null) {
                    SafeJSONObject jsonObject = new SafeJSONObject(result);
                    if (jsonObject.has("response")) {
                        SafeJSONObject response = jsonObject.getJSONObject("response");
                        if (response.getInt("status") == 1) {
                            UIUtils.showSuccessAlertDialogWithOkButtonClick(NewStatusActivity.this.mContext, getString(R.string.app_name), getString(R.string.successfully_added), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    if (sDialog != null) {
                                        sDialog.dismiss();
                                    }
                                    setResult(RESULT_OK);
                                    finish();
                                }
                            });
                        } else {
                            UIUtils.showErroAlertDialog(mActivity, response.getString("message"));
                        }

                    }
                }

            }
        };
        HashMap<String, String> params = new HashMap<>();

        // body carries the text as entered; txtbody carries the plain string produced by rendering
        // it through fromHtml.
        params.put("userID", GetUserData.getUserID(NewStatusActivity.this));
        params.put("body", currentText);
        params.put("txtbody", String.valueOf(CompatUtils.fromHtml(currentText)));
        // expire_time is added only after the dialog has set an index below 2.
        if(expireTime!=null && expireTime.length()>0) {
            params.put("expire_time", expireTime);
        }
        if (_optionsArray != null && _optionsArray.length() > 0) {

            SafeJSONArray optionArray = new SafeJSONArray();
            for (int i = 0; i < _optionsArray.length(); i++) {
                SafeJSONObject option = _optionsArray.getJSONObject(i);
                if (option != null) {
                    optionArray.addString(option.getString("title"));
                }
            }
            // options is the JSON text of the titles, such as ["Yes","No"]. It is left out when
            // every entry was null.
            if(optionArray.length()>0) {
                params.put("options", optionArray.toString());
            }
        }

        request.setParams(params);
        request.execute("https://www.studyapp.example/public/api/create_status.php");
    }


    @OnClick(R.id.imgCancel)
    void backClick() {
        finish();
    }

    /**
     * FragmentPagerAdapter keeps the fragments it creates in the FragmentManager and calls getItem
     * only when a page's fragment does not exist yet.
     */
    private class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return 2;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 gets the poll page; with a count of 2, that means only
            // position 1.
            switch (position) {
                case 0: // Fragment # 0 - status
                    return new StatusFragment();
                default:
                    return new PollFragment();
            }
        }

    }
}
