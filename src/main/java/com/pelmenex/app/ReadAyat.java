/*
 * Shows one verse at a time of a chosen Quran edition in a vertical pager, with a surah spinner, a
 * quick-jump list, translator switching by horizontal swipes, and per-verse like and comment
 * counts. Each edition's text is downloaded once, cached in shared preferences under its URL, and
 * flattened into quranArray, which both the pager and the quick list read. positionSelection is
 * the shared index of the current verse. Vertical swipes, spinner picks and list taps move it, and
 * getLikesComments fetches counts for the verse at that index. positionTranslator indexes
 * jsonArrayLanguages, and changeTranslator swaps quranArray for that edition while keeping the
 * index. Opening likes or comments needs a stored user; otherwise a login dialog posts credentials
 * and, on success, opens CommentLike for the verse.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.adapters.ViewPagerAdapter;
import com.pelmenex.app.externalutilities.MyProgressDialog;
import com.pelmenex.app.externalutilities.OnSwipeTouchListener;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.externalutilities.Utilities;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;

import java.util.ArrayList;
import java.util.List;

import me.kaelaela.verticalviewpager.VerticalViewPager;

public class ReadAyat extends Activity {

    /**
     * The static view fields are overwritten by setViews on each creation, so they always refer to
     * the views of the most recently created instance.
     */
    public static Spinner spinnerSurah;
    /**
     * Edition id used as the cache key, for the edition lookup inside a response, and as the
     * quranID sent with counts and to CommentLike. Because it is static, a new instance starts
     * from the last edition chosen rather than from this initial value.
     */
    public static String currentQuranID = "quran-simple";
    TextView txtTranslator;
    static Button btnNumberOfComments;
    static Button btnNumberOfLikes;
    static ProgressBar progressBar1, progressBar2;
    Button btnAddMore;
    VerticalViewPager viewPager;
    MyProgressDialog progressDialog;
    String email;
    String password;
    SafeJSONObject userjsonObject;
    ImageView imgBack;
    Dialog dialog;
    /**
     * True only while a spinner selection made by code is pending, so onItemSelected can skip the
     * jump it would otherwise make.
     */
    boolean isScroll;
    ArrayAdapter mSurahAdapter;
    List<String> surahNameList = new ArrayList<>();
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Per-surah rows from URLS. Each row's "tname" fills the spinner, and its "ayas" count is
     * summed to find the first verse index of each later surah.
     */
    SafeJSONArray jsonArraySurahList = new SafeJSONArray();
    ListView listQuick;
    GeneralAdapter generalAdapter;
    RelativeLayout layout_comment_bottom;
    /**
     * Index into quranArray of the shown verse, not a verse number from the data; 0 is the first
     * entry.
     */
    public int positionSelection = 0;
    /**
     * Index into jsonArrayLanguages of the edition currently shown.
     */
    int positionTranslator = 0;
    /**
     * Cached response text for currentQuranID, read in setValues. An empty value makes onCreate
     * download the edition instead.
     */
    String alreadySavedQuran = "";
    static Activity mActivity;
    /**
     * Both arrays are replaced by each counts response, and their lengths are the numbers the two
     * buttons show.
     */
    static SafeJSONArray jsonArrayComments = new SafeJSONArray();
    static SafeJSONArray jsonArrayLikes = new SafeJSONArray();
    /**
     * Flat list of the current edition's verse objects, read in key order "1" to "6236". The pager
     * and the quick list both take this array, so positionSelection means the same verse in each.
     */
    SafeJSONArray quranArray = new SafeJSONArray();
    /**
     * Id taken from the stored user JSON, or empty when no user is stored. It is sent with every
     * counts request.
     */
    static String userID;
    String languages;
    /**
     * Editions the horizontal swipes move between; each row must carry "quran_ID" and "tanslator"
     * for changeTranslator.
     */
    SafeJSONArray jsonArrayLanguages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surah_translation);
        mActivity = this;

        // Order matters: setValues fills the spinner found by setViews, and setActions attaches
        // listeners to those same views.
        setViews();
        setValues();
        setActions();

        // When nothing is cached, the download runs asynchronously and its callback builds the
        // pager. Otherwise the cached text is parsed synchronously here.
        if (alreadySavedQuran.equals("")) {
            getDataByQuranID(currentQuranID);
        } else {
            Log.e("simpleQuran", "simpleQuran " + alreadySavedQuran);

            // The cached text has the same shape as a download: "quran", then the edition id, then
            // one object per verse keyed by its number as a string.
            SafeJSONObject simpleQuranJsonObject = new SafeJSONObject(alreadySavedQuran);
            SafeJSONObject quranJsonObject = simpleQuranJsonObject.getJSONObject("quran");
            SafeJSONObject editionObject = quranJsonObject.getJSONObject(currentQuranID);

            // Keys are read in ascending order, so index i in quranArray holds key i+1.
            for (int i = 1; i <= 6236; i++) {
                String value = String.valueOf(i);
                SafeJSONObject verseJsonObject = editionObject.getJSONObject(value);
                quranArray.addJSONObject(verseJsonObject);
            }

            // The pager gets the same array the quick list gets later, so an index means the same
            // verse in both.
            viewPagerAdapter = new ViewPagerAdapter(this);
            viewPagerAdapter.setArray(quranArray);
            viewPager.setAdapter(viewPagerAdapter);
            layout_comment_bottom.setVisibility(View.VISIBLE);
            // getLikesComments reads quranArray at positionSelection, so it must run after the
            // fill loop.
            getLikesComments();
            setListData();
            Log.e("Quran Array ", "Quran Array " + quranArray.length());
        }
    }

    private void setViews() {
        spinnerSurah = findViewById(R.id.spinnerSurah);
        txtTranslator = findViewById(R.id.txtTranslatorName);
        btnAddMore = findViewById(R.id.btnAddMore);
        viewPager = findViewById(R.id.viewPager);
        btnNumberOfComments = findViewById(R.id.btnCommentReading);
        btnNumberOfLikes = findViewById(R.id.btnLikesReading);
        progressBar1 = findViewById(R.id.progressBar1);
        progressBar2 = findViewById(R.id.progressBar2);
        listQuick = findViewById(R.id.listQuickSelection);
        layout_comment_bottom = findViewById(R.id.layout_comment_bottom);
        imgBack = findViewById(R.id.imgBack);
    }

    private void setValues() {
        // setUserID runs first so that the very first counts request already carries the stored
        // user id.
        setUserID();
        jsonArraySurahList = URLS.getQuranSurahArray();
        // The key is the edition URL, the same key getDataByQuranID writes after a successful
        // download.
        alreadySavedQuran = Utilities.getSharedPreferencesString(this, URLS.getQuran(currentQuranID));

        // A null or empty surah list leaves the spinner with no entries.
        if (jsonArraySurahList != null && jsonArraySurahList.length() > 0) {
            for (int i = 0; i < jsonArraySurahList.length(); i++) {
                SafeJSONObject jsonObjectSurah = jsonArraySurahList.getJSONObject(i);
                String tname = jsonObjectSurah.getString("tname");
                surahNameList.add(tname);
            }
        }

        mSurahAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, surahNameList);
        spinnerSurah.setAdapter(mSurahAdapter);

        languages = Utilities.getSharedPreferencesString(this, "LanguagesToDisplay");

        if (!languages.equals("")) {
            // LanguageSlection saves all its rows there: only the chosen editions are read.
            SafeJSONArray savedRows = new SafeJSONArray(languages);
            jsonArrayLanguages = new SafeJSONArray();
            for (int i = 0; i < savedRows.length(); i++) {
                SafeJSONObject row = savedRows.getJSONObject(i);
                // A null row is skipped. If no row is both type 2 and selected, the list stays
                // empty and the pager's horizontal swipes return early.
                if (row != null && row.getInt("type") == 2 && row.getBoolean("isSelected")) {
                    jsonArrayLanguages.addJSONObject(row);
                }
            }
        } else {
            // Without a saved choice, the only edition is the default Arabic text under
            // "quran-simple", the id currentQuranID starts with. Its translator value "Simple"
            // makes changeTranslator clear the label.
            jsonArrayLanguages = new SafeJSONArray();
            SafeJSONObject jsonObjectArabic = new SafeJSONObject();
            jsonObjectArabic.putString("languageName", "Arabic");
            jsonObjectArabic.putString("languageID", "ar");
            jsonObjectArabic.putString("quran_ID", "quran-simple");
            jsonObjectArabic.putString("type", "item");
            jsonObjectArabic.putString("tanslator", "Simple");
            jsonArrayLanguages.addJSONObject(jsonObjectArabic);
        }

        Log.e("Data", "jsonArrayLanguages " + languages);
    }

    /**
     * Wires every gesture and click. Each handler moves positionSelection or positionTranslator,
     * then refreshes the pager, the counts or the list from quranArray.
     */
    private void setActions() {

        btnNumberOfComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("currentQuranID", "currentQuranID Clieck " + quranArray.getJSONObject(positionSelection).toString());
                // With no stored user, the login dialog appears. requestLogin opens the same
                // CommentLike screen once the login succeeds.
                if (UIUtils.getSharedPreferencesString(ReadAyat.this, "user").equals("")) {
                    getLoginCredentials();
                } else {
                    // Both count buttons send CommentLike the same extras for the verse at
                    // positionSelection: the edition id, the verse's id, surah and text, the
                    // "ayat" indicator and the counts endpoint.
                    SafeJSONObject verseObject = quranArray.getJSONObject(positionSelection);
                    Intent intent = new Intent(ReadAyat.this, CommentLike.class);
                    intent.putExtra("quranID", currentQuranID);
                    intent.putExtra("verseID", verseObject.getString("id"));
                    intent.putExtra("surahID", verseObject.getString("surah"));
                    intent.putExtra("verse", verseObject.getString("verse"));
                    intent.putExtra("indicator", "ayat");
                    intent.putExtra("URL", "https://www.api.example/public/api/get_verse_info.php");
                    startActivity(intent);
                }
            }
        });

        btnNumberOfLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the comments button: login dialog without a stored user,
                // CommentLike otherwise.
                if (Utilities.getSharedPreferencesString(ReadAyat.this, "user").equals("")) {
                    getLoginCredentials();
                } else {
                    SafeJSONObject verseObject = quranArray.getJSONObject(positionSelection);
                    Intent intent = new Intent(ReadAyat.this, CommentLike.class);
                    intent.putExtra("quranID", currentQuranID);
                    intent.putExtra("verseID", verseObject.getString("id"));
                    intent.putExtra("surahID", verseObject.getString("surah"));
                    intent.putExtra("verse", verseObject.getString("verse"));
                    intent.putExtra("indicator", "ayat");
                    intent.putExtra("URL", "https://www.api.example/public/api/get_verse_info.php");
                    startActivity(intent);
                }
            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // btnAddMore becomes visible when a pager swipe runs past either end of the edition list,
        // and changeTranslator hides it again.
        btnAddMore.setOnTouchListener(new OnSwipeTouchListener(ReadAyat.this) {

            @Override
            public void OnSingleTaped() {
                // finish() closes this screen. The edition list is read only in setValues at
                // creation, so a changed selection takes effect only in a newly created instance.
                Intent intent = new Intent(ReadAyat.this, LanguageSlection.class);
                intent.putExtra("callingActivity", 1);
                startActivity(intent);
                finish();
            }

            @Override
            public void onSwipeRight() {
                Log.e("Quran Array ", "btnAddMore onSwipeRight positionTranslator " + positionTranslator);
                // From the last entry it steps back one, from the first it wraps to the last, and
                // from a middle entry it stays put. With three editions, 2 becomes 1, 0 becomes 2
                // and 1 stays 1; with one edition, 0 stays 0.
                if (positionTranslator == (jsonArrayLanguages.length() - 1) && positionTranslator > 0) {
                    Log.e("onSwipeRight", "btnAddMore onSwipeRight at max");
                    positionTranslator--;
                } else if (positionTranslator == 0) {
                    Log.e("onSwipeRight", "btnAddMore onSwipeRight at min");
                    positionTranslator = (jsonArrayLanguages.length() - 1);
                }

                // The pager is shown again before changeTranslator swaps its content.
                viewPager.setVisibility(View.VISIBLE);
                changeTranslator();
            }

            @Override
            public void onSwipeLeft() {
                Log.e("Quran Array ", "btnAddMore onSwipeLeft positionTranslator " + positionTranslator);
                // From the first entry it steps forward when there is more than one edition, from
                // the last it wraps to 0, and a middle entry stays. With three editions, 0 becomes
                // 1 and 2 becomes 0; with one edition, 0 stays 0.
                if (positionTranslator == 0 && jsonArrayLanguages.length() > 1) {
                    Log.e("onSwipeRight", "btnAddMore onSwipeLeft at min");
                    positionTranslator++;
                } else if (positionTranslator == (jsonArrayLanguages.length() - 1)) {
                    Log.e("onSwipeRight", "btnAddMore onSwipeLeft at min");
                    positionTranslator = 0;
                }
                viewPager.setVisibility(View.VISIBLE);
                changeTranslator();
            }
        });

        // On the pager, horizontal swipes change the edition, vertical swipes move one verse, a
        // long press copies the verse and a double tap opens the quick list.
        viewPager.setOnTouchListener(new OnSwipeTouchListener(ReadAyat.this) {

            @Override
            public void onLongPressed() {
                Log.e("onSwipeRight", "onLongPressed");
                SafeJSONObject ayatObject = quranArray.getJSONObject(positionSelection);
                String surahID = ayatObject.getString("surah");
                String ayatNo = ayatObject.getString("id");
                String textAyat = ayatObject.getString("verse");

                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // The copied text has the form "( id|surah ): verse". With id "5" and surah "2",
                // it starts "( 5|2 ): " followed by the verse text.
                ClipData clip = ClipData.newPlainText("label", "( " + ayatNo + "|" + surahID + " ): " + textAyat);

                clipboard.setPrimaryClip(clip);

                Toast.makeText(ReadAyat.this, "Verse Copied", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDoubleTaped() {
                // The list is backed by quranArray too, so setSelection with the pager index
                // scrolls to the same verse.
                viewPager.setVisibility(View.GONE);
                listQuick.setVisibility(View.VISIBLE);

                listQuick.setSelection(positionSelection);

            }

            @Override
            public void onSwipeRight() {
                Log.e("Quran Array ", "onSwipeRight ");
                Log.e("Quran Array ", "onSwipeRight just swipe positionTranslator " + positionTranslator);
                Log.e("Quran Array ", "onSwipeRight just swipe jsonArrayLanguages " + jsonArrayLanguages.length());


                // With an empty edition list, horizontal swipes do nothing at all.
                if (jsonArrayLanguages == null || jsonArrayLanguages.length() <= 0) {
                    return;
                } else {
                    // A right swipe goes back one edition. At index 0 there is none, so the pager
                    // is hidden, btnAddMore is offered instead, and positionTranslator stays 0.
                    if (positionTranslator > 0) {
                        positionTranslator--;
                        Animation anim = AnimationUtils.loadAnimation(ReadAyat.this, R.anim.anim_slide_in_right);
                        viewPager.startAnimation(anim);
                        changeTranslator();
                    } else {
                        btnAddMore.setVisibility(View.VISIBLE);
                        txtTranslator.setText("");
                        viewPager.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSwipeLeft() {
                Log.e("Quran Array ", "onSwipeLeft ");
                Log.e("Quran Array ", "onSwipeLeft just swipe positionTranslator " + positionTranslator);
                Log.e("Quran Array ", "onSwipeLeft just swipe jsonArrayLanguages " + jsonArrayLanguages.length());

                if (jsonArrayLanguages == null || jsonArrayLanguages.length() <= 0) {
                    return;
                } else {
                    // A left swipe goes to the next edition. At the last one, the pager is hidden,
                    // btnAddMore is shown, and positionTranslator is unchanged.
                    if (positionTranslator < (jsonArrayLanguages.length() - 1)) {
                        positionTranslator++;
                        Animation anim = AnimationUtils.loadAnimation(ReadAyat.this, R.anim.anim_slide_in_left);
                        viewPager.startAnimation(anim);
                        changeTranslator();
                    } else {
                        btnAddMore.setVisibility(View.VISIBLE);
                        txtTranslator.setText("");
                        viewPager.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onSwipeTop() {
                Log.e("onwipe executed", "onswipe");

                // The bound keeps positionSelection from passing the last index of quranArray.
                if (positionSelection < quranArray.length() - 1) {
                    // Refreshing userID here lets a login made in the dialog reach the next counts
                    // request.
                    setUserID();
                    positionSelection++;

                    SafeJSONObject ayatObject = quranArray.getJSONObject(positionSelection);
                    // "surah" is 1-based while spinner positions are 0-based, so surah 3 selects
                    // position 2.
                    int surahID = ayatObject.getInt("surah");
                    // The spinner calls back only when its surah changes.
                    isScroll = spinnerSurah.getSelectedItemPosition() != surahID - 1;
                    spinnerSurah.setSelection(surahID - 1);
                    // The pager is moved to the new index, then counts are fetched for the verse
                    // there.
                    viewPager.setCurrentItem(positionSelection);
                    getLikesComments();


                }
            }

            @Override
            public void onSwipeBottom() {
                Log.e("onwipe executed", "onswipe");

                // Stops at index 0; otherwise this mirrors onSwipeTop, one verse back.
                if (positionSelection > 0) {
                    setUserID();
                    positionSelection--;

                    SafeJSONObject ayatObject = quranArray.getJSONObject(positionSelection);

                    int surahID = ayatObject.getInt("surah");
                    // The spinner calls back only when its surah changes.
                    isScroll = spinnerSurah.getSelectedItemPosition() != surahID - 1;
                    spinnerSurah.setSelection(surahID - 1);
                    viewPager.setCurrentItem(positionSelection);
                    getLikesComments();
                }
            }
        });


        spinnerSurah.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A selection made by code during a vertical swipe is consumed here, and the flag
                // is cleared. Without this, the pager would jump back to the first verse of the
                // surah.
                if (isScroll){
                    isScroll = false;
                    return;
                }else {
                    // first verse of the selected surah: sum of the verses of all preceding surahs
                    int ayat = 0;
                    // If the first two surah rows have "ayas" 5 and 10, picking position 2 gives
                    // 15, the index of the first verse of the third row. Position 0 adds nothing
                    // and gives index 0.
                    for (int i = 0; i < position; i++) {
                        SafeJSONObject jsonObject = jsonArraySurahList.getJSONObject(i);
                        int ayas = jsonObject.getInt("ayas");
                        ayat += ayas;
                    }
                    positionSelection = ayat;
                    isScroll = false;
                    viewPager.setCurrentItem(positionSelection);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        listQuick.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row index equals the quranArray index, so it becomes positionSelection
                // directly before the pager returns.
                positionSelection = position;
                listQuick.setVisibility(View.GONE);
                viewPager.setVisibility(View.VISIBLE);
                viewPager.setCurrentItem(positionSelection);
            }
        });
    }

    /**
     * Parses the stored "user" JSON on every call, so the static userID follows logins and
     * logouts. With no stored user the id is empty, and getLikesComments still sends it.
     */
    private void setUserID() {
        String userString = Utilities.getSharedPreferencesString(ReadAyat.this, "user");

        if (!(userString.equals(""))) {
            userjsonObject = new SafeJSONObject(userString);
            userID = userjsonObject.getString("id");
        } else {
            userID = "";
        }
    }


    /**
     * Downloads one edition behind a blocking progress dialog that either callback dismisses. The
     * raw response is cached under the edition URL, so later loads of the same edition skip the
     * network.
     */
    private void getDataByQuranID(final String quranID) {
        startdialog();
        AndroidNetworking.get(URLS.getQuran(quranID))
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();

                        Utilities.setSharedPreferencesString(ReadAyat.this, URLS.getQuran(quranID), response);

                        SafeJSONObject jsonObject = new SafeJSONObject(response);
                        SafeJSONObject quranJsonObject = jsonObject.getJSONObject("quran");
                        // The edition is looked up under currentQuranID, not quranID, so callers
                        // must set currentQuranID first; changeTranslator does so before calling.
                        SafeJSONObject editionObject = quranJsonObject.getJSONObject(currentQuranID);

                        // A fresh array replaces the previous edition's verses instead of
                        // appending to them.
                        quranArray = new SafeJSONArray();

                        for (int i = 1; i <= 6236; i++) {
                            String value = String.valueOf(i);
                            SafeJSONObject verseJsonObject = editionObject.getJSONObject(value);
                            quranArray.addJSONObject(verseJsonObject);
                        }

                        // Each successful download builds a new pager adapter, and setListData
                        // builds a new list adapter over the new array.
                        viewPagerAdapter = new ViewPagerAdapter(ReadAyat.this);
                        viewPagerAdapter.setArray(quranArray);
                        viewPager.setAdapter(viewPagerAdapter);
                        layout_comment_bottom.setVisibility(View.VISIBLE);
                        setListData();
                        getLikesComments();
                    }

                    @Override
                    public void onError(ANError error) {
                        progressDialog.dismiss();
                        // On failure nothing is cached, and quranArray keeps its previous
                        // contents.
                        Utilities.showAlertDialog(ReadAyat.this, "Error", "Server Not responding");
                    }
                });
    }


    /**
     * Makes the edition at positionTranslator current. It updates currentQuranID and the
     * translator label, then loads that edition's verses from the cache or the network.
     */
    private void changeTranslator() {
        btnAddMore.setVisibility(View.GONE);
        SafeJSONObject object = jsonArrayLanguages.getJSONObject(positionTranslator);
        String quranIDChange = object.getString("quran_ID");
        currentQuranID = quranIDChange;
        String translator = object.getString("tanslator");

        if (translator.equals("Simple")) {
            txtTranslator.setText("");
        } else {
            txtTranslator.setText("By: " + translator);
        }

        // This local variable shadows the field, so only the cache of the newly chosen edition is
        // checked.
        String alreadySavedQuran = Utilities.getSharedPreferencesString(ReadAyat.this, URLS.getQuran(quranIDChange));

        if (alreadySavedQuran.equals("")) {
            // Download path: the callback rebuilds both adapters and requests counts, so nothing
            // more happens here.
            getDataByQuranID(quranIDChange);
        } else {
            SafeJSONObject jsonObject = new SafeJSONObject(alreadySavedQuran);
            SafeJSONObject quranJsonObject = jsonObject.getJSONObject("quran");
            SafeJSONObject editionObject = quranJsonObject.getJSONObject(currentQuranID);

            quranArray = new SafeJSONArray();

            for (int i = 1; i <= 6236; i++) {
                String value = String.valueOf(i);
                SafeJSONObject verseJsonObject = editionObject.getJSONObject(value);
                quranArray.addJSONObject(verseJsonObject);
            }
            Log.e("Quran change", "Quran Chnge to ID "+currentQuranID);

            // The cached path reuses the existing adapters, so an earlier load must have created
            // them. Setting the adapter again makes the pager take the new array, and
            // setCurrentItem keeps the same index in the new edition.
            viewPagerAdapter.setArray(quranArray);
            viewPager.setAdapter(viewPagerAdapter);
            viewPager.setCurrentItem(positionSelection);
            generalAdapter.setArray(quranArray);
        }

    }

    /**
     * Builds the quick list adapter over quranArray. Each row is inflated fresh and shows
     * "id|surah: verse", for example "5|2: " followed by the text.
     */
    private void setListData() {
        generalAdapter = new GeneralAdapter(ReadAyat.this, new GeneralAdapterListener() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View view = getLayoutInflater().inflate(R.layout.item_list_quick, parent, false);

                TextView txtAyat = view.findViewById(R.id.txtAyatList);

                // Rows are read through generalAdapter, so after setArray in changeTranslator they
                // show the new edition.
                SafeJSONObject ayatObject = generalAdapter.getItem(position);
                String surahID = ayatObject.getString("surah");
                String ayatID = ayatObject.getString("id");
                String text = ayatObject.getString("verse");
                String rowText = ayatID + "|" + surahID + ": " + text;

                txtAyat.setText(rowText);

                return view;
            }
        });

        generalAdapter.setArray(quranArray);
        listQuick.setAdapter(generalAdapter);
    }

    /**
     * Fetches like and comment data for the verse at positionSelection in currentQuranID. Both
     * count buttons are hidden behind progress bars until the request ends.
     */
    public void getLikesComments() {

        SafeJSONObject ayatObject = quranArray.getJSONObject(positionSelection);
        Log.e("Adapter POsition", "Adapter object changeAyat " + ayatObject.toString());

        // surahID and verseID are final copies, so the callback logs the verse that was requested
        // even if the user has moved on.
        final String surahID = ayatObject.getString("surah");
        final String verseID = ayatObject.getString("id");

        btnNumberOfLikes.setVisibility(View.GONE);
        btnNumberOfComments.setVisibility(View.GONE);
        progressBar1.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.VISIBLE);

        AndroidNetworking.post("https://www.api.example/public/api/get_verse_info.php")
                .addBodyParameter("verseID", verseID)
                .addBodyParameter("userID", userID)
                .addBodyParameter("quranID", currentQuranID)
                .addBodyParameter("surahID", surahID)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            progressBar1.setVisibility(View.GONE);
                            progressBar2.setVisibility(View.GONE);
                            btnNumberOfLikes.setVisibility(View.VISIBLE);
                            btnNumberOfComments.setVisibility(View.VISIBLE);

                            Log.e("getLikesComments();", "surahID " + surahID);
                            Log.e("getLikesComments();", "verseID " + verseID);
                            Log.e("getLikesComments();", "simpleQuranID " + currentQuranID);
                            Log.e("OnRequestComplete ", "Likes Responce = " + response);


                            // The counts shown are the lengths of the "comments" and "likes"
                            // arrays under "response"; the arrays themselves are kept in the
                            // static fields.
                            SafeJSONObject rootObject = new SafeJSONObject(response);
                            SafeJSONObject jsonObject = rootObject.getJSONObject("response");
                            jsonArrayComments = jsonObject.getJSONArray("comments");
                            jsonArrayLikes = jsonObject.getJSONArray("likes");
                            btnNumberOfLikes.setText(String.valueOf(jsonArrayLikes.length()));
                            btnNumberOfComments.setText(String.valueOf(jsonArrayComments.length()));
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On error the buttons come back with whatever count text they had before.
                        progressBar1.setVisibility(View.GONE);
                        progressBar2.setVisibility(View.GONE);
                        btnNumberOfLikes.setVisibility(View.VISIBLE);
                        btnNumberOfComments.setVisibility(View.VISIBLE);
                        Log.e("OnError ", "Error = " + error.toString());
                    }
                });
    }

    /**
     * The dialog cannot be cancelled, so the screen stays blocked until a download callback
     * dismisses it. It is kept in the field shared with requestLogin.
     */
    private void startdialog() {
        progressDialog = new MyProgressDialog(this);
        progressDialog.setContentView(R.layout.loading);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
    }

    /**
     * Builds a new login dialog on each call. The text fields are read again on every Login click,
     * so whatever the user typed is what gets sent.
     */
    public void getLoginCredentials() {
        dialog = new Dialog(this);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_login_dialog, null);
        dialog.setContentView(view);
        dialog.show();

        Button btnLogin = view.findViewById(R.id.btn_Login_dialog);
        Button btnCancel = view.findViewById(R.id.btn_Cancel_dialog);
        final EditText eTxtEmail = view.findViewById(R.id.txtEmailLogin_dialog);
        final EditText eTxtPassword = view.findViewById(R.id.txtPasswordLogin_dialog);
        email = eTxtEmail.getText().toString();
        password = eTxtPassword.getText().toString();

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                email = eTxtEmail.getText().toString();
                password = eTxtPassword.getText().toString();
                requestLogin();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the verse screen is left unchanged.
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts the email and password captured from the dialog, with platform "Android", behind a
     * progress dialog that cannot be cancelled.
     */
    public void requestLogin() {
        progressDialog = new MyProgressDialog(this);
        progressDialog.setContentView(R.layout.loading);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait...");
        progressDialog.show();
        AndroidNetworking.post("https://www.api.example/public/api/login.php")
                .addBodyParameter("email", email)
                .addBodyParameter("password", password)
                .addBodyParameter("platform", "Android")
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        if (response != null) {
                            progressDialog.dismiss();
                            Log.e("OnRequestComplete ", "Responce = " + response);
                            SafeJSONObject jsonObject = new SafeJSONObject(response).getJSONObject("response");
                            SafeJSONObject userJsonObject = jsonObject.getJSONObject("user");
                            Log.e("user", "user " + userJsonObject);
                            // A "status" of 0 shows the server's message and keeps the login
                            // dialog open for another try.
                            final int status = jsonObject.getInt("status");
                            String message = jsonObject.getString("message");

                            if (status == 0 /*fail*/) {
                                Utilities.showAlertDialog(ReadAyat.this, "Error", message);
                            } else {
                                // On success it stores the credentials, the user JSON that
                                // setUserID and the count buttons read, and a logged-in flag. It
                                // then opens CommentLike for the current verse with the same
                                // extras the count buttons send.
                                Utilities.setSharedPreferencesString(ReadAyat.this, "email", email);
                                Utilities.setSharedPreferencesString(ReadAyat.this, "password", password);
                                Utilities.setSharedPreferencesString(ReadAyat.this, "user", userJsonObject.toString());
                                UIUtils.setSharedPreferencesBoolean(ReadAyat.this, "isLoggedIN", true);
                                dialog.dismiss();
                                SafeJSONObject verseObject = quranArray.getJSONObject(positionSelection);
                                Intent intent = new Intent(ReadAyat.this, CommentLike.class);
                                intent.putExtra("quranID", currentQuranID);
                                intent.putExtra("verseID", verseObject.getString("id"));
                                intent.putExtra("surahID", verseObject.getString("surah"));
                                intent.putExtra("verse", verseObject.getString("verse"));
                                intent.putExtra("indicator", "ayat");
                                intent.putExtra("URL", "https://www.api.example/public/api/get_verse_info.php");
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        // On error only the progress dialog closes; the login dialog stays open
                        // for another attempt.
                        progressDialog.dismiss();
                        Log.e("Error", "Server Not Respondong");
                    }
                });
    }
}
