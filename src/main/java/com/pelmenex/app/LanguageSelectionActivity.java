/*
 * Shows Quran translations grouped under language headers and lets the user tick which ones to
 * display, keeping the choice in shared preferences under "LanguagesToDisplay". onCreate binds the
 * views, attaches the adapter to mArray and calls getData, which fetches the list, builds header
 * and translation rows and ticks rows whose quran_ID was stored earlier. Row clicks arrive in
 * onClick, which changes the row's isSelected flag and languagesArray together. A translation
 * whose verses are not cached yet is fetched by requestData, whose callbacks either save the
 * choice with the verses or take it back. Newly ticked rows are added to languagesArray as the
 * same objects that sit in mArray, so a flag change on one shows in the other.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.adapters.AdapterLanguageSelectionNew;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.Comparator;

public class LanguageSelectionActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Flat row list for the adapter: each header row (type 1, languageName) is followed by that
     * language's translation rows (type 2). getData only appends to it and never clears it.
     */
    private SafeJSONArray mArray = new SafeJSONArray();
    private AdapterLanguageSelectionNew _mAdapter;

    /**
     * quran_ID of the most recently clicked translation row; onClick uses it to filter
     * languagesArray and to build the cache key.
     */
    String currentQuranID = "";
    /**
     * Selected translations in the form saved under "LanguagesToDisplay". It is loaded in getData,
     * rebuilt or appended in onClick, and filtered again in requestData on error. Entries are
     * compared only by quran_ID, ignoring case.
     */
    SafeJSONArray languagesArray = new SafeJSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_style);
        // Binding has to come before setValues, which uses recyclerView straight away.
        ButterKnife.bind(this);
        setView();
        setValues();
        setActios();
    }

    private void setValues() {

        ReadAyatActivity.isShowData = false;

        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Translation and Style");

        findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgBack).setVisibility(View.VISIBLE);

        // The adapter starts with the still-empty mArray. The rows appear only when getData's
        // callback fills mArray and calls setItemsData.
        _mAdapter = new AdapterLanguageSelectionNew(LanguageSelectionActivity.this, LanguageSelectionActivity.this, mArray);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(LanguageSelectionActivity.this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(_mAdapter);
        getData();
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    private void setActios() {


    }

    private void setView() {

    }

    /**
     * Requests the full translation list and turns it into adapter rows. It sorts the entries,
     * collects the distinct language names, emits a header plus matching entries per language, and
     * then ticks the entries that were saved earlier.
     */
    private void getData() {

        String url = "https://www.backend.example/public/api/list_qurans.php";
        Request request = new Request(LanguageSelectionActivity.this, url);
        request.setRequestType("get");
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog progDialog) {

                if (null != progDialog) {
                    progDialog.dismiss();
                }
                // Rows are built only when there is a "response" object holding a non-empty
                // "qurans" array. Otherwise the list stays empty and no message is shown.
                SafeJSONObject jsonObject = new SafeJSONObject(result);
                SafeJSONObject responseJSONObject = jsonObject.getJSONObject("response");

                if (responseJSONObject != null) {

                    SafeJSONArray qurans = responseJSONObject.getJSONArray("qurans");
                    SafeJSONArray languageArray = new SafeJSONArray();
                    if (qurans != null && qurans.length() > 0) {
                        // The first pass orders the entries alphabetically by translation name.
                        qurans.sortArray(new Comparator<SafeJSONObject>() {
                            public int compare(SafeJSONObject one, SafeJSONObject two) {
                                return one.getString("translation").compareTo(two.getString("translation"));
                            }
                        });

                        // Arabic entries sort first (type 1), all other translations after (type 2)
                        for (int i = 0; i < qurans.length(); i++) {
                            SafeJSONObject object = qurans.getJSONObject(i);

                            if (object != null) {

                                if (object.getString("translation").equalsIgnoreCase("Arabic")) {
                                    object.putInt("type", 1);
                                } else {
                                    object.putInt("type", 2);
                                }
                            }
                        }


                        // The type values are compared as strings, which puts "1" before "2" only
                        // because both are single digits.
                        qurans.sortArray(new Comparator<SafeJSONObject>() {
                            public int compare(SafeJSONObject one, SafeJSONObject two) {
                                return one.getString("type").compareTo(two.getString("type"));
                            }
                        });


                        Logger.debug("qurans: " + qurans);


                        // Collects distinct language names in the order they now appear, comparing
                        // without regard to case. For example, "English", "english", "Urdu" gives
                        // ["English", "Urdu"], keeping the first spelling.
                        for (int p = 0; p < qurans.length(); p++) {
                            SafeJSONObject object = qurans.getJSONObject(p);

                            String translation = object.getString("translation");

                            if (translation != null && translation.length() > 0) {

                                if (languageArray.length() > 0) {
                                    boolean isExist = false;
                                    for (int i = 0; i < languageArray.length(); i++) {
                                        String languageName = languageArray.getString(i);

                                        if (languageName != null && languageName.length() > 0) {

                                            if (languageName.equalsIgnoreCase(translation)) {
                                                isExist = true;
                                            }
                                        }
                                    }

                                    if (!isExist) {
                                        languageArray.addString(translation);
                                    }
                                } else {

                                    languageArray.addString(translation);
                                }
                            }
                        }

                        Logger.debug("translationArray: " + languageArray.toString());

                        if (languageArray.length() > 0) {

                            // Each language gets a header row (type 1) followed by its translations (type 2)
                            for (int i = 0; i < languageArray.length(); i++) {
                                String languageName = languageArray.getString(i);


                                SafeJSONObject labelObject = new SafeJSONObject();
                                labelObject.putInt("type", 1);
                                labelObject.putString("languageName", languageName);
                                labelObject.putBoolean("isSelected", false);
                                // A header row never carries a quran_ID, so the restore loop below
                                // has no stored id that matches it.
                                mArray.addJSONObject(labelObject);

                                if (qurans != null && qurans.length() > 0) {
                                    // Each language scans the whole list again, so building rows
                                    // takes time proportional to languages times entries.
                                    for (int i1 = 0; i1 < qurans.length(); i1++) {
                                        SafeJSONObject quranObject = qurans.getJSONObject(i1);

                                        if (quranObject != null) {

                                            String quranTranslation = quranObject.getString("translation");

                                            if (quranTranslation.equalsIgnoreCase(languageName)) {
                                                // This overwrites the type, so Arabic entries marked
                                                // 1 above become ordinary translation rows here. The
                                                // earlier type value only served the ordering.
                                                quranObject.putInt("type", 2);

                                                mArray.addJSONObject(quranObject);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Restores the earlier choice, a JSON array of quran objects. Each stored
                        // quran_ID is matched against every row. A stored id with no matching row
                        // stays in languagesArray but ticks nothing.
                        String selectedLanguageArray = UIUtils.getSharedPreferencesString(LanguageSelectionActivity.this, "LanguagesToDisplay");

                        if (selectedLanguageArray != null && selectedLanguageArray.length() > 0) {

                            languagesArray = new SafeJSONArray(selectedLanguageArray);

                            if (languagesArray != null && languagesArray.length() > 0) {

                                for (int j=0; j<languagesArray.length(); j++) {
                                    SafeJSONObject storedObject = languagesArray.getJSONObject(j);

                                    String quranID = storedObject.getString("quran_ID");

                                    if (quranID != null && quranID.length() > 0) {

                                        if (mArray != null && mArray.length() > 0) {
                                            for (int k = 0; k < mArray.length(); k++) {

                                                SafeJSONObject labelObject = mArray.getJSONObject(k);

                                                if (labelObject != null) {

                                                    if (labelObject.getString("quran_ID").equalsIgnoreCase(quranID)) {

                                                        labelObject.putBoolean("isSelected", true);
                                                    }
                                                }

                                            }
                                        }
                                    }

                                }
                            }
                        }

                        // A single refresh after all rows are built and ticked.
                        _mAdapter.setItemsData(mArray);

                    }

                }
            }

            // On error the callback only closes the dialog, so the list stays empty.
            @Override
            public void onRequestError(int error, String msg, Dialog progDialog) {
                if (null != progDialog) {
                    progDialog.dismiss();
                }
            }
        });
    }

    /**
     * Toggles a translation row. Unticking removes it from the saved list right away. Ticking
     * saves at once when that translation's verses are already cached, and otherwise starts a
     * download and shows a progress dialog.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.listLayoutLanguage:
                // The ViewHolder is read from the tag of the clicked view's parent, so the adapter
                // has to set that tag for row clicks to work.
                View parentView = (View) v.getParent();
                AdapterLanguageSelectionNew.ViewHolder holder = (AdapterLanguageSelectionNew.ViewHolder) parentView.getTag();
                SafeJSONObject labelObject = _mAdapter.getItem(holder.getAdapterPosition());

                // Header rows (type 1) and a null item do nothing.
                if (labelObject != null && labelObject.getInt("type") == 2) {
                    currentQuranID = labelObject.getString("quran_ID");
                    // The entry with id "quran-simple" cannot be toggled either way.
                    if (!currentQuranID.equals("quran-simple")) {

                        // Unticking rebuilds languagesArray without any entry whose id matches,
                        // ignoring case, so duplicates of the id are dropped too. The result is
                        // saved immediately.
                        if (labelObject.getBoolean("isSelected")) {


                            labelObject.putBoolean("isSelected", false);

                            SafeJSONArray previousArray = languagesArray;
                            languagesArray = new SafeJSONArray();

                            if (previousArray != null && previousArray.length() > 0) {

                                for (int i = 0; i < previousArray.length(); i++) {

                                    SafeJSONObject jsonObject = previousArray.getJSONObject(i);

                                    if (jsonObject != null && !jsonObject.getString("quran_ID").equalsIgnoreCase(currentQuranID)) {

                                        languagesArray.addJSONObject(jsonObject);

                                    }
                                }
                            }

                            UIUtils.setSharedPreferencesString(LanguageSelectionActivity.this, "LanguagesToDisplay", languagesArray.toString());
                            _mAdapter.setItemsData(mArray);
                        } else {

                            // Verses are cached under "ayatArray" plus the id. For example,
                            // quran_ID X uses the key "ayatArrayX". A non-empty cached value means
                            // no download is needed.
                            String cachedAyat = UIUtils.getSharedPreferencesString(LanguageSelectionActivity.this, "ayatArray" + currentQuranID);

                            if (cachedAyat != null && cachedAyat.length() > 0) {


                                labelObject.putBoolean("isSelected", true);
                                languagesArray.addJSONObject(labelObject);

                                UIUtils.setSharedPreferencesString(LanguageSelectionActivity.this, "LanguagesToDisplay", languagesArray.toString());
                                _mAdapter.setItemsData(mArray);

                            } else {
                                // If it is not cached yet, the choice shows as selected but is
                                // saved only when requestData gets a response object. A failed
                                // download takes the choice back, so it is neither shown nor saved.
                                labelObject.putBoolean("isSelected", true);
                                languagesArray.addJSONObject(labelObject);
                                _mAdapter.setItemsData(mArray);
                                requestData(labelObject, currentQuranID);

                                // The dialog closes on a 2500 ms timer whether or not requestData
                                // has finished, and the user can also cancel it.
                                final SweetAlertDialog dialog = new SweetAlertDialog(LanguageSelectionActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                                dialog.getProgressHelper().setBarColor(Color.parseColor("#0F3779"));
                                dialog.setTitleText(getResources().getString(R.string.string_progress_msg));
                                dialog.setCancelable(true);
                                dialog.show();

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (dialog != null) {
                                            dialog.dismissWithAnimation();
                                        }
                                    }
                                }, 2500);
                            }

                        }
                    }
                }

                break;
        }


    }

    /**
     * Downloads one translation's verses by id, with the request's own progress dialog turned off.
     * On success it saves languagesArray and caches the verses. On error it unticks the row object
     * passed in. The synchronized keyword covers only starting the request, not the callbacks.
     */
    private synchronized void requestData(SafeJSONObject object, final String quranID) {

        String url = "https://www.backend.example/public/api/get_quran_by_id.php";

        Request request = new Request(LanguageSelectionActivity.this, url);
        request.setParams("quran_ID", quranID);
        request.showProgressDialog(false);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(final String result, final Dialog progDialog) {

                // The worker thread hands all its work straight back to the UI thread, so parsing
                // and preference writes run on the main thread.
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                if (null != progDialog) {
                                    progDialog.dismiss();
                                }

                                SafeJSONObject jsonObject = new SafeJSONObject(result);
                                SafeJSONObject responseJSONObject = jsonObject.getJSONObject("response");

                                if (responseJSONObject != null) {

                                    // This saves languagesArray as it stands when the response
                                    // arrives, including this id added in onClick and any later
                                    // toggles.
                                    UIUtils.setSharedPreferencesString(LanguageSelectionActivity.this, "LanguagesToDisplay", languagesArray.toString());

                                    SafeJSONArray array = responseJSONObject.getJSONArray("qurans");
                                    // Caching the verses here means the next tick of this id takes
                                    // the cached path in onClick.
                                    UIUtils.setSharedPreferencesString(LanguageSelectionActivity.this, "ayatArray" + quranID, array.toString());
                                }
                            }
                        });

                    }
                });
                thread.start();
            }

            @Override
            public void onRequestError(int error, String msg, Dialog progDialog) {
                if (null != progDialog) {
                    progDialog.dismiss();
                }
                // Unticks the row and drops every entry with this id from languagesArray.
                // Preferences are not written, because nothing was saved for this choice.
                object.putBoolean("isSelected", false);
                SafeJSONArray previousArray = languagesArray;
                languagesArray = new SafeJSONArray();
                for (int i = 0; i < previousArray.length(); i++) {
                    SafeJSONObject jsonObject = previousArray.getJSONObject(i);
                    if (jsonObject != null && !jsonObject.getString("quran_ID").equalsIgnoreCase(quranID)) {
                        languagesArray.addJSONObject(jsonObject);
                    }
                }
                _mAdapter.setItemsData(mArray);
            }
        });
    }

}
