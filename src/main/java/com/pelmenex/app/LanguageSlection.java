/*
 * Shows a selectable list of Quran translations and keeps the user's choice in shared preferences.
 * On start, setValues reuses the list stored under "LanguagesToDisplay" or calls getDataRequest,
 * which builds it from the server's language and edition lists, stores it and shows it through
 * populateStoredData. The static jsonArray and the field safeJSONArray carry the list between
 * these steps. Tapping a translation row in onClick flips its "isSelected" flag. Before a
 * translation is first selected, requestData downloads its ayat and caches them under "ayatArray"
 * plus the edition ID.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelmenex.app.adapters.AdapterLanguageSelection;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and passes itself to the adapter, so row taps arrive in
 * onClick.
 */
public class LanguageSlection extends Activity implements View.OnClickListener {

    /**
     * These arrays are static, so they outlive this activity instance and are shared by every
     * instance; jsonArray holds the rows that populateStoredData wraps for the adapter.
     */
    static JSONArray jsonArray = new JSONArray();
    static JSONArray jsonArrayLanguageKey = new JSONArray();
    static JSONArray jsonArrayQuranTranslators = new JSONArray();

    private AdapterLanguageSelection _mAdapter;
    int clickPosition;
    /**
     * This is the adapter's current data. onClick and requestData change rows in it and write it
     * back as the stored display list.
     */
    SafeJSONArray safeJSONArray = new SafeJSONArray();
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    String dataStored;
    /**
     * This is the quran_ID of the last tapped translation row.
     */
    String currentQuranID = "";
    ArrayList<JSONObject> jsonObjectsLanguageKeyList = new ArrayList<JSONObject>();
    ArrayList<JSONObject> jsonObjectsQuranTranslatorsList = new ArrayList<JSONObject>();
    int callingActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_style);
        ButterKnife.bind(this);
        setView();
        setValues();
        setActios();

    }

    private void setView() {

    }

    private void setActios() {
    }

    private void setValues() {
        ReadAyatActivity.isShowData=false;
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText("Translation and Style");

        dataStored = UIUtils.getSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay");
        SafeJSONArray savedArray = new SafeJSONArray(dataStored);
        // An empty preference, or a stored array with fewer than two entries, counts as having no
        // list, so the list is fetched again. For example, a stored list holding only one header
        // row triggers a new request.
        if (dataStored.equals("") || savedArray.length() <= 1) {
            getDataRequest();
        } else {
            try {
                jsonArray = new JSONArray(dataStored);
                safeJSONArray = new SafeJSONArray(jsonArray);
                Log.e("data", "json array " + jsonArray.toString());

                Log.e("data", "json array " + dataStored);
                populateStoredData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * This fetches every language and edition and flattens them into rows. A type 1 row is a
     * language header, and a type 2 row is one text translation. The result is persisted and
     * displayed.
     */
    public void getDataRequest() {

        Request request = new Request(this, "https://api.globalquran.com/all");
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, final Dialog progress) {
                // The dialog is dismissed before parsing, so a malformed response leaves it closed
                // and shows no list.
                if (progress != null) {
                    progress.dismiss();

                }
                try {
                    JSONObject jsonObjectOfResponse = new JSONObject(response);
                    // The response must contain "languageList", keyed by language code, and
                    // "quranList", keyed by edition ID. If either is missing, the JSONException is
                    // caught below and nothing is shown.
                    JSONObject languageListObject = jsonObjectOfResponse.getJSONObject("languageList");
                    JSONObject quranListObject = jsonObjectOfResponse.getJSONObject("quranList");

                    Iterator keys = languageListObject.keys();

                    while (keys.hasNext()) {
                        String langKey = (String) keys.next();
                        JSONObject jsonObject = languageListObject.getJSONObject(langKey);
                        // The map key is copied into each entry as "langKey" (or "quranID" below),
                        // so the entries still carry their IDs once they are moved into sortable
                        // lists.
                        jsonObject.put("langKey", langKey);

                        jsonObjectsLanguageKeyList.add(jsonObject);
                    }

                    Iterator keysQuranTranslatorsList = quranListObject.keys();
                    while (keysQuranTranslatorsList.hasNext()) {

                        String qKey = (String) keysQuranTranslatorsList.next();
                        JSONObject jsonObject = quranListObject.getJSONObject(qKey);
                        jsonObject.put("quranID", qKey);
                        jsonObjectsQuranTranslatorsList.add(jsonObject);
                        Log.e("jsonLangKey ", "qKey " + qKey);
                        Log.e("jsonObject", "jsonObject " + jsonObject.toString());

                    }

                    // Both lists are sorted by english_name, so headers and translations come out
                    // in alphabetical order. An entry missing that field compares as equal (0)
                    // instead of stopping the sort.
                    Collections.sort(jsonObjectsLanguageKeyList, new Comparator<JSONObject>() {


                        @Override
                        public int compare(JSONObject lhs, JSONObject rhs) {
                            int compare = 0;
                            try {
                                return lhs.getString("english_name").compareTo(rhs.getString("english_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return compare;
                        }
                    });

                    Collections.sort(jsonObjectsQuranTranslatorsList, new Comparator<JSONObject>() {


                        @Override
                        public int compare(JSONObject lhs, JSONObject rhs) {
                            int compare = 0;
                            try {
                                return lhs.getString("english_name").compareTo(rhs.getString("english_name"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            return compare;
                        }
                    });


                    jsonArrayLanguageKey = new JSONArray(jsonObjectsLanguageKeyList);
                    jsonArrayQuranTranslators = new JSONArray(jsonObjectsQuranTranslatorsList);

                    // Arabic entries are collected separately so they can be listed first
                    JSONArray arabicArray = new JSONArray();
                    // Each language is matched against every edition whose language_code equals
                    // its key. For example, 40 languages and 100 editions mean 4,000 comparisons.
                    for (int j = 0; j < jsonArrayLanguageKey.length(); j++) {
                        String langKey = jsonArrayLanguageKey.getJSONObject(j).getString("langKey");

                        String languageName = jsonArrayLanguageKey.getJSONObject(j).getString("english_name");
                        boolean isHeaderAdded = false;

                        for (int k = 0; k < jsonArrayQuranTranslators.length(); k++) {
                            String languageCode = jsonArrayQuranTranslators.getJSONObject(k).getString("language_code");

                            String quranID = jsonArrayQuranTranslators.getJSONObject(k).getString("quranID");

                            if (languageCode.equals(langKey)) {
                                JSONObject jsonObjectQuran = new JSONObject();
                                String format = jsonArrayQuranTranslators.getJSONObject(k).getString("format");

                                // Only editions with format "text" become rows, so a language with
                                // no text edition gets no header at all.
                                if (format.equalsIgnoreCase("text")) {
                                    // one header row per language, before its first text translation
                                    if (!isHeaderAdded) {
                                        JSONObject headerObject = new JSONObject();

                                        headerObject.put("type", 1);
                                        headerObject.put("languageName", languageName);

                                        // This sets isSelected on the row object, not on the
                                        // header. The field is set again when the row is filled in
                                        // below.
                                        jsonObjectQuran.put("isSelected", false);
                                        // The Arabic header goes only into arabicArray, so it can be
                                        // placed at the top later.
                                        if(langKey.equalsIgnoreCase("ar")){
                                            arabicArray.put(headerObject);
                                        }else {
                                            jsonArray.put(headerObject);
                                        }

                                        isHeaderAdded =true;

                                    }
                                    if(langKey.equalsIgnoreCase("ar")){

                                        // For Arabic, the same object goes into arabicArray and,
                                        // below, into jsonArray. The lines after this overwrite
                                        // its fields, so both lists end up holding one row with
                                        // type 2.
                                        jsonObjectQuran.put("languageName", languageListObject.getJSONObject(langKey).getString("english_name"));
                                        jsonObjectQuran.put("languageID", langKey);
                                        jsonObjectQuran.put("quran_ID", quranID);
                                        jsonObjectQuran.put("type", "item");
                                        jsonObjectQuran.put("tanslator", jsonArrayQuranTranslators.getJSONObject(k).getString("english_name"));

                                        arabicArray.put(jsonObjectQuran);
                                    }

                                    jsonObjectQuran.put("languageName", languageListObject.getJSONObject(langKey).getString("english_name"));
                                    jsonObjectQuran.put("languageID", langKey);
                                    jsonObjectQuran.put("quran_ID", quranID);
                                    jsonObjectQuran.put("type", 2);
                                    // "quran-simple" starts out selected. onClick never lets it be
                                    // deselected, so this edition is always selected.
                                    if (quranID.equalsIgnoreCase("quran-simple")) {
                                        jsonObjectQuran.put("isSelected", true);
                                    } else {
                                        jsonObjectQuran.put("isSelected", false);
                                    }
                                    jsonObjectQuran.put("tanslator", jsonArrayQuranTranslators.getJSONObject(k).getString("english_name"));

                                    jsonArray.put(jsonObjectQuran);
                                }
                            }

                        }
                    }
                    // Final order is the Arabic rows from arabicArray, then every other row from
                    // jsonArray. Rows whose languageName is "Arabic" are skipped here so they are
                    // not listed twice.
                    JSONArray orderedArray = new JSONArray();
                    for (int m = 0; m < arabicArray.length(); m++){
                        orderedArray.put(arabicArray.getJSONObject(m));
                    }
                    for (int n = 0; n < jsonArray.length(); n++){
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(n);
                            // Reading "languageName" can throw on a row that lacks it; the empty
                            // catch then drops that row from the final list.
                            if(!jsonObject.getString("languageName").equalsIgnoreCase("Arabic")){
                                orderedArray.put(jsonObject);
                            }

                        }catch (JSONException e){

                        }

                    }
                    jsonArray=orderedArray;
                    // The ordered list is saved before it is shown, so the next launch takes the
                    // stored branch in setValues if it has at least two entries.
                    UIUtils.setSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay", jsonArray.toString());
                    populateStoredData();


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestError(int code, String message, final Dialog progress) {
                // A failed request only closes the dialog. No adapter is created, so the list
                // stays empty.
                if (progress != null) {
                    progress.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only taps on a row's listLayoutLanguage view are handled. The adapter must have set the
        // row's ViewHolder as the tag of that view's parent, or the cast below fails.
        if (v.getId() == R.id.listLayoutLanguage) {
            AdapterLanguageSelection.ViewHolder viewHolder = (AdapterLanguageSelection.ViewHolder) ((View)
                    v.getParent()).getTag();
            SafeJSONObject jsonObjectClick = _mAdapter.getItem(viewHolder.getAdapterPosition());
            if (jsonObjectClick != null) {

                // Only translation rows (type 2) toggle; taps on headers do nothing.
                if (jsonObjectClick.getInt("type") == 2) {
                    currentQuranID = jsonObjectClick.getString("quran_ID");

                    Log.e("Clicked", "Clicked on layout");
                    if (!currentQuranID.equals("quran-simple")) {
                        // Deselecting needs no download. The flag is cleared, the whole list is
                        // persisted, and the adapter is refreshed.
                        if (jsonObjectClick.getBoolean("isSelected")) {
                            jsonObjectClick.putBoolean("isSelected", false);
                            UIUtils.setSharedPreferencesString(this, "LanguagesToDisplay", safeJSONArray.toString());
                            _mAdapter.setItemsData(safeJSONArray);

                        } else {


                            // The first time a translation is selected, its ayat are fetched. If
                            // "ayatArray" plus the ID is already cached, the row is marked
                            // selected right away.
                            String ayatArray = UIUtils.getSharedPreferencesString(this, "ayatArray" + currentQuranID);
                            if (ayatArray != null && ayatArray.length() > 0) {
                                jsonObjectClick.putBoolean("isSelected", true);
                                UIUtils.setSharedPreferencesString(this, "LanguagesToDisplay", safeJSONArray.toString());
                                _mAdapter.setItemsData(safeJSONArray);
                            } else {
                                requestData(jsonObjectClick, currentQuranID);
                            }

                        }
                    }


                }
            }

        }

    }

    /**
     * This downloads one edition and marks the tapped row selected once a response arrives. It
     * then flattens the edition's ayat into an array, which it caches under "ayatArray" plus
     * editionID.
     */
    private synchronized void requestData(final SafeJSONObject jsonObjectClick, final String editionID) {

        Request request = new Request(this, URLS.getQuran(editionID));
        request.setRequestType("get");

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(final String response, final Dialog progress) {
                // The worker thread only posts its work back with runOnUiThread. Parsing,
                // preference writes and the adapter update therefore all run on the UI thread.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progress != null) {
                                    progress.dismiss();
                                }
                                SafeJSONObject jsonObjectOfResponse = new SafeJSONObject(response);
                                // The row is marked selected and persisted before the response is
                                // checked. A response without this edition's ayat still leaves the
                                // translation selected, with no "ayatArray" entry cached.
                                jsonObjectClick.putBoolean("isSelected", true);
                                UIUtils.setSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay", safeJSONArray.toString());
                                _mAdapter.setItemsData(safeJSONArray);

                                // The expected shape is {"quran": {editionID: {"1": {...}, "2":
                                // {...}, ...}}}.
                                SafeJSONObject quranObject = jsonObjectOfResponse.getJSONObject("quran");
                                if (quranObject != null)
                                    if (quranObject.has(editionID)) {
                                        SafeJSONObject editionObject = quranObject.getJSONObject(editionID);
                                        if (editionObject != null) {

                                            // ayat are keyed "1", "2", ...; collect them in order until a key is missing
                                            SafeJSONArray ayatSafeArray = new SafeJSONArray();
                                            int k = 1;
                                            // k starts at 1 and grows by one for each ayah found,
                                            // so the loop runs until the first missing key. For
                                            // example, with keys "1" and "2" present: i=0 finds
                                            // "1" and k becomes 2, i=1 finds "2" and k becomes 3,
                                            // and i=2 misses "3", so the loop stops with two ayat.
                                            for (int i = 0; i < k; i++) {

                                                if (editionObject.has(String.valueOf(k))) {
                                                    SafeJSONObject jsonObject = editionObject.getJSONObject(String.valueOf(k));
                                                    if (jsonObject != null) {
                                                        // Each ayah records its edition, surah and number
                                                        // under the keys ReadAyatActivity reads.
                                                        jsonObject.putString("quran_ID", editionID);
                                                        // Each ayah's "surah" and "id" values are copied
                                                        // under "sura" and "aya". A missing source key fails
                                                        // inside SafeJSONObject, not with an exception here.
                                                        jsonObject.putInt("sura", jsonObject.getInt("surah"));
                                                        jsonObject.putInt("aya", jsonObject.getInt("id"));


                                                        ayatSafeArray.addJSONObject(jsonObject);

                                                        k++;

                                                    }
                                                }
                                            }
                                            // If a key is missing or the edition is empty, the
                                            // cache holds every ayah found before that point, or
                                            // an empty array.
                                            UIUtils.setSharedPreferencesString(LanguageSlection.this, "ayatArray" + editionID, ayatSafeArray.toString());

                                        }
                                    }
                            }
                        });
                    }
                });
                thread.start();
            }

            @Override
            public void onRequestError(int code, String message, final Dialog progress) {
                // On error the row stays unselected and nothing is cached, so tapping it again
                // repeats the download.
                if (progress != null) {
                    progress.dismiss();
                }


            }

        });


    }

    /**
     * Favourite state is a boolean preference whose key is the edition ID itself.
     */
    private boolean checkFavStatus(String quranIDStr) {
        return UIUtils.getSharedPreferencesBoolean(LanguageSlection.this, quranIDStr);
    }

    /**
     * This toggles an edition in the stored "LanguagesToDisplay" list. A matching entry is removed
     * and its favourite flag cleared; otherwise the row at clickPosition is appended and flagged.
     * "quran-simple" is never removed or added. The method returns true when the edition was added
     * or kept, and false when it was removed.
     */
    private boolean favClick(String quranIDStr, SafeJSONObject jsonObjectClick) {
        String storedList = UIUtils.getSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay");
        boolean isRemoved = false;
        if (storedList != null && storedList.length() > 0) {
            SafeJSONArray storedArray = new SafeJSONArray(storedList);
            if (storedArray.length() > 0) {
                SafeJSONArray keptArray = new SafeJSONArray();
                for (int i = 0; i < storedArray.length(); i++) {
                    SafeJSONObject jsonObject = storedArray.getJSONObject(i);
                    if (jsonObject.getString("quranID").equalsIgnoreCase(quranIDStr) && !quranIDStr.equals("quran-simple")) {
                        UIUtils.setSharedPreferencesBoolean(LanguageSlection.this, quranIDStr, false);
                        isRemoved = true;

                    } else {
                        keptArray.addJSONObject(jsonObject);

                    }
                }

                if(!isRemoved) {
                    SafeJSONObject safeJSONObject = safeJSONArray.getJSONObject(clickPosition);
                    if (!quranIDStr.equals("quran-simple")) {
                        keptArray.addJSONObject(safeJSONObject);
                        UIUtils.setSharedPreferencesBoolean(LanguageSlection.this, quranIDStr, true);
                    }
                }
                if(keptArray.length() > 0) {
                    // An empty result is stored as "", which setValues treats as having no list,
                    // so the next launch fetches again.
                    UIUtils.setSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay", keptArray.toString());
                } else{
                    UIUtils.setSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay", "");
                }
            }
        }
        Log.e("Length", "in selection languagesStr " + UIUtils.getSharedPreferencesString(LanguageSlection.this, "LanguagesToDisplay"));

        return !isRemoved;
    }

    private void populateStoredData() {

        // This wraps whatever jsonArray holds at the time of the call. A new adapter is created on
        // each call, replacing the old one.
        safeJSONArray = new SafeJSONArray(jsonArray);
        Logger.debug("safeJSONArray: " + safeJSONArray.length());

        Logger.debug("safeJSONArray: " + safeJSONArray.length());
        _mAdapter = new AdapterLanguageSelection(this, this, safeJSONArray);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(_mAdapter);
    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }
}
