/*
 * Shows the verse text of several selected translations side by side in a ViewPager: one page per
 * translation, plus a placeholder page at each end that makes swiping wrap around. Each page
 * scrolls a RecyclerView of verses. The verse JSON for each translation is cached in shared
 * preferences under "ayatArray" plus its quran_ID, and every handler uses that cache to turn a
 * RecyclerView position into a verse object. That verse's IDs feed the bottom bar of like and
 * comment counts, the like toggle, the comment screen and the clipboard copy. onCreate binds the
 * views. The first onResume builds the pager through setData, and later resumes only refresh the
 * bottom bar for the verse currently on screen.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.adapters.InfinitePagerAdapter;
import com.pelmenex.app.adapters.ReadAyatViewPagerAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

/**
 * Screen controller for reading verses. The pager pages call back into its public methods
 * (doubleTapClick, longTapClick, setScrollPosition, onItemClick) to switch modes and keep every
 * page at the same verse.
 */
public class ReadAyatActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    Context mContext;

   /**
    * The like and comment counts are hidden while a verse-info request is running, and the
    * progress bars are shown in their place.
    */
   @BindView(R.id.txtNumberOfLikes)     public TextView txtNoOfLikes;
   @BindView(R.id.txtNumberOfComments)  public TextView txtNoOfComments;
   @BindView(R.id.imgLikesReading) public ImageView imgLike;
   @BindView(R.id.layoutComment)  public RelativeLayout layoutComment;
   @BindView(R.id.layoutLikes)    public RelativeLayout layoutLike;
   @BindView(R.id.progressBar1)   public ProgressBar progressBar1;
   @BindView(R.id.progressBar2)   public ProgressBar progressBar2;
   @BindView(R.id.txtTranslatorName) public TextView txtTranslatorName;
   @BindView(R.id.bottomBar) public RelativeLayout bottomBar;


   /**
    * Replaced wholesale in onResume and again in requestData each time a translation finishes
    * downloading. Its pageMap is read by pager position to find a page's root view.
    */
   public ReadAyatViewPagerAdapter _viewPagerAdapter;

   /**
    * Surah list shown in the top picker dialog. Each entry is read for its "tname" display name
    * and its "ayas" verse count.
    */
   public SafeJSONArray _jsonArraySurahList = new SafeJSONArray();
   @BindView(R.id.txtSurahName)   public TextView txtSurahName;
   @BindView(R.id.viewPager)    public ViewPager viewPager;


    /**
     * Number of pager taps seen within the current 500 ms window. The delayed check in setActions
     * resets it to 0.
     */
    int clickCount = 0;
    /**
     * Page entries in pager order. Index 0 and the last index are placeholder objects carrying
     * "fake", and the real translation entries sit between them.
     */
    public SafeJSONArray _mArray = new SafeJSONArray();
    private GeneralAdapter generalAdapter;
    /**
     * Pager index of the page the user is reading. It starts at 1 because index 0 is a
     * placeholder, and it is updated in onPageSelected.
     */
    public  int translatorSelectPosition = 1;
    private SafeJSONArray languageArray = new SafeJSONArray();



    /**
     * Static, so it is shared by every instance of this activity. It is false until the first
     * onResume builds the pager, and true afterwards so that later resumes only refresh the bottom
     * bar.
     */
    public  static boolean isShowData = false;
    /**
     * Pager index whose verse info was last loaded. The idle-scroll handler skips a reload when it
     * still equals translatorSelectPosition.
     */
    public int previousPagePosition = 1;
    /**
     * Holds the most recent verse-info request so that a page change can cancel it before starting
     * a new one.
     */
    private ANRequest.PostRequestBuilder postRequestBuilder;


    /**
     * The three setup calls run in this order so that the views are bound before setActions
     * attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read_ayat);
        ButterKnife.bind(this);
        mContext = ReadAyatActivity.this;
        setViews();
        setValues();
        setActions();

    }









    /**
     * 1 when the last verse-info response reported the verse as liked, otherwise 0. The like
     * button uses it to choose between removing and adding a like.
     */
    int isLiked = 0;
    private void setViews() {

    }

    private void setValues() {
        isShowData = false;
    }

    /**
     * suraNo is 1-based and the surah list is 0-based, so sura 3 reads list item 2. This requires
     * generalAdapter to exist, which setData ensures before any page event can call here.
     */
    public void setSurahName(int suraNo){
        String surahName = generalAdapter.getItem(suraNo-1).getString("tname");
        txtSurahName.setText(surahName);

    }






    private void setActions() {
        // Opens a dialog listing every surah from the top of the screen. Picking one scrolls all
        // pages to that surah's first verse.
        txtSurahName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogPlus.newDialog(ReadAyatActivity.this)
                        .setAdapter(generalAdapter)
                        .setGravity(Gravity.TOP)
                        .setOnItemClickListener(new OnItemClickListener() {
                            // Running verse offset. It is a field of this listener object, so its
                            // value carries over from one pick to the next while the dialog lives.
                            int totalSkip = 0;
                            @Override
                            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                String surahName = generalAdapter.getItem(position).getString("tname");
                                // The surah's first verse position is the sum of the "ayas" counts
                                // of all surahs before it. For example, picking position 2 when
                                // items 0 and 1 have 5 and 10 verses adds 15.
                                for (int i = 0; i < position; i++) {
                                    totalSkip = totalSkip + generalAdapter.getItem(i).getInt("ayas");
                                }
                                Log.e("totalSkip: ","totalSkip = " + totalSkip);
                                if(_viewPagerAdapter != null) {
                                    View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                                    if (pageView != null) {
                                        final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
                                        Logger.debug("view != null: ");
                                        if (recyclerView != null) {
                                            // Posting to the RecyclerView defers the scroll until
                                            // the view can handle it. setScrollPosition then moves
                                            // every other page to the same verse.
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    recyclerView.scrollToPosition(totalSkip);
                                                    setScrollPosition(totalSkip);
                                                    // The 500 ms delay gives the scroll time to take
                                                    // effect before the first visible position is read
                                                    // and mapped to a verse for the bottom bar.
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
                                                            if(data != null) {
                                                                String finalQuranID = data.getString("quran_ID");
                                                                if (finalQuranID != null && finalQuranID.length() > 0) {
                                                                    LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                                    int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                                                                    String ayatArrayStr = UIUtils.getSharedPreferencesString(ReadAyatActivity.this, "ayatArray" + finalQuranID);
                                                                    if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                                                        SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                                                        if (ayatArray.length() > 0) {
                                                                            SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                                                            if (verseObj != null) {
                                                                                String verseID = verseObj.getString("aya");
                                                                                String verseQuranID = verseObj.getString("quran_ID");
                                                                                calculateBottomBar(verseID, verseObj.getString("sura"), verseQuranID);
                                                                            }

                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    },500);
                                                }
                                            });
                                        }
                                    }
                                }
                                txtSurahName.setText(surahName);
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(true)
                        .create().show();
            }
        });

        layoutComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading comments requires a login. Otherwise the shared login prompt is shown.
                Boolean isLoggedIN =  UIUtils.getSharedPreferencesBoolean(mContext, "isLoggedIN");
                if(isLoggedIN){
                    getCommentLikeActivity();
                }else if(!isLoggedIN){
                    UIUtils.getLoginCredentials(ReadAyatActivity.this);
                }
            }
        });
        layoutLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Boolean isLoggedIN =  UIUtils.getSharedPreferencesBoolean(mContext, "isLoggedIN");
                Logger.debug("isLoggedIN: " + isLoggedIN);
                // isLiked holds the state from the last verse-info response, so a tap removes an
                // existing like or adds a new one.
                if(isLoggedIN){
                    Logger.debug("is_Liked: " + isLiked);
                    if(isLiked == 1){
                        postLikeUnlike("https://api.versereader.example/public/api/remove_like.php");
                    }else{
                        postLikeUnlike("https://api.versereader.example/public/api/add_like.php");
                    }
                }else if(!isLoggedIN){
                    UIUtils.getLoginCredentials(ReadAyatActivity.this);
                }
            }
        });
        // Tells single and double taps apart by counting taps that arrive within 500 ms. Every tap
        // posts its own delayed check. For example, with two taps 200 ms apart, the first check at
        // 500 ms sees 2, shows the double-tap toast and resets the count, so the second check at
        // 700 ms sees 0 and does nothing.
        viewPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickCount = clickCount +1;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(clickCount==1){
                            Toast.makeText(mContext, "Single Cliked", Toast.LENGTH_SHORT).show();
                        }
                        else if(clickCount==2){
                            Toast.makeText(mContext, "Double Cliked", Toast.LENGTH_SHORT).show();
                        }
                        clickCount = 0;
                    }
                },500);
            }
        });






    }






    /**
     * Sends a like or unlike for the first fully visible verse of the current page, to the
     * endpoint the caller passes. The verse is found by mapping that RecyclerView position into
     * the cached verse array of the page's quran_ID. If any lookup along the way comes back null
     * or empty, nothing is sent.
     */
    private void postLikeUnlike(String URL){
        Logger.debug("translatorSelectPosition: " +translatorSelectPosition);
        SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
        Logger.debug("data: " + data);
        if(data != null){
            if(_viewPagerAdapter != null) {
                View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                if (pageView != null) {
                    final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
                    Logger.debug("view != null: ");
                    if (recyclerView != null) {
                        Logger.debug("recyclerView != null: ");
                        String finalQuranID = data.getString("quran_ID");
                        if (finalQuranID != null && finalQuranID.length() > 0) {
                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            // This uses the first completely visible item, while the bottom-bar
                            // refreshes use the first item that is even partly visible.
                            int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                            Logger.debug("positionTag: " + lm.findFirstCompletelyVisibleItemPosition());
                            String ayatArrayStr = UIUtils.getSharedPreferencesString(this, "ayatArray" + finalQuranID);
                            if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                if (ayatArray.length() > 0) {
                                    SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                    Logger.debug("verseObj: " + verseObj);
                                    if (verseObj != null) {
                                        final String verseID = verseObj.getString("aya");
                                        final String surahID = verseObj.getString("sura");

                                        Request request = new Request(this,URL);
                                        request.setParams("verseID",verseID);
                                        request.setParams("userID",GetUserData.getUserID(this));
                                        request.setParams("surahID",surahID);
                                        request.setParams("quranID",finalQuranID);
                                        request.showProgressDialog(false);

                                        // A status of 1 means the change was accepted. The verse
                                        // info is then fetched again, which refreshes the heart
                                        // icon, the counts and isLiked for the next tap.
                                        request.executeString(new AsyncTaskCallBack() {
                                            @Override
                                            public void onRequestComplete(String response, Dialog progressDialog) {
                                                if(progressDialog!=null){
                                                    progressDialog.dismiss();
                                                }
                                                Log.e("OnRequestComplete ","Remove Likes Responce = " + response);
                                                SafeJSONObject resultObj = new SafeJSONObject(response);
                                                SafeJSONObject statusObj = resultObj.getJSONObject("response");
                                                int status = statusObj.getInt("status");

                                                if(status == 1) {

                                                    calculateBottomBar(verseID, surahID, finalQuranID);

                                                }

                                            }

                                            @Override
                                            public void onRequestError(int error, String message, Dialog progressDialog) {
                                                if(progressDialog!=null){
                                                    progressDialog.dismiss();
                                                }
                                                // On failure the likes count is shown again and its
                                                // progress bar hidden, so the bar does not stay in
                                                // the loading state.
                                                txtNoOfLikes.setVisibility(View.VISIBLE);
                                                progressBar1.setVisibility(View.GONE);
                                            }

                                        });

                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * The first resume after onCreate builds fresh pages from the saved language choices. Any
     * later resume keeps the pages and only reloads the surah title and the bottom bar for the
     * verse now at the top of the current page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("isShowData:" +isShowData);
        if(!isShowData) {
            bottomBar.setVisibility(View.VISIBLE);
            _mArray = new SafeJSONArray();
            if (_viewPagerAdapter != null) {
                _viewPagerAdapter.notifyDataSetChanged();
            }

            _viewPagerAdapter = new ReadAyatViewPagerAdapter(this, _mArray,ReadAyatActivity.this);
            InfinitePagerAdapter infinitePagerAdapter = new InfinitePagerAdapter(_viewPagerAdapter);
            viewPager.setAdapter(infinitePagerAdapter);
            viewPager.setAdapter(_viewPagerAdapter);
            // This is set before setData runs, so a resume during loading does not rebuild the
            // pages a second time.
            isShowData = true;
            setData();

        }else{
            SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
            if (data != null) {
                if (_viewPagerAdapter != null) {
                    View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                    if (pageView != null) {
                        final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
                        if (recyclerView != null) {
                            String finalQuranID = data.getString("quran_ID");
                            if (finalQuranID != null && finalQuranID.length() > 0) {
                                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                                String ayatArrayStr = UIUtils.getSharedPreferencesString(this, "ayatArray" + finalQuranID);
                                if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                    SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                    if (ayatArray.length() > 0) {
                                        SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                        if (verseObj != null) {
                                            String verseID = verseObj.getString("aya");
                                            int sura = verseObj.getInt("sura");
                                            String verseQuranID = verseObj.getString("quran_ID");
                                            setSurahName(sura);
                                            // Recording the page whose info is being loaded lets
                                            // the idle-scroll handler skip a duplicate request for
                                            // the same page.
                                            previousPagePosition = translatorSelectPosition;
                                            calculateBottomBar(verseID, verseObj.getString("sura"), verseQuranID);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Both blocks are called from onResume on the UI thread, so runOnUiThread runs each one at
     * once and in order. The surah list and generalAdapter therefore exist before the pager
     * listener can call setSurahName.
     */
    private void setData() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _jsonArraySurahList = URLS.getQuranSurahArray();
                txtSurahName.setText("Al-Faatiha");


                // Rows are inflated fresh on every call and show only the surah's "tname".
                generalAdapter = new GeneralAdapter(ReadAyatActivity.this, new GeneralAdapterListener() {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = getLayoutInflater().inflate(R.layout.item_top_sheet, parent, false);
                        TextView txtTopsheet = view.findViewById(R.id.txtTopSheet);
                        txtTopsheet.setText(generalAdapter.getItem(position).getString("tname"));
                        return view;
                    }
                });
                generalAdapter.setArray(_jsonArraySurahList);

            }
        });


         runOnUiThread(new Runnable() {
            @Override
            public void run() {

                translatorSelectPosition = 1; // index 0 holds a placeholder page
                previousPagePosition = translatorSelectPosition ;
                languageArray = new SafeJSONArray();
                _mArray = new SafeJSONArray();
                // The saved list of languages the user picked. When it is missing or empty, no
                // pages are added and _mArray stays empty.
                String languagesStr = UIUtils.getSharedPreferencesString(ReadAyatActivity.this, "LanguagesToDisplay");

                Log.e("Length","languagesStr "+languagesStr);
                if (languagesStr != null && languagesStr.length() > 0) {
                    SafeJSONArray languagesArray = new SafeJSONArray(languagesStr);
                    if (languagesArray.length() > 0) {
                        languageArray = new SafeJSONArray();

                        // placeholder pages at both ends let the pager wrap around
                        SafeJSONObject fakeObj = new SafeJSONObject();
                        fakeObj.putBoolean("fake", true);
                        languageArray.addJSONObject(fakeObj);

                        // The Arabic text entry is always page 1. Saved entries with the same
                        // quran_ID are skipped below so that it does not appear twice.
                        SafeJSONObject languageObj = new SafeJSONObject("{\"languageName\":\"Arabic\",\"languageID\":\"ar\",\"quran_ID\":\"quran-simple\",\"type\":2,\"isSelected\":true,\"tanslator\":\"Simple\"}");
                        languageArray.addJSONObject(languageObj);

                        for (int i = 0; i < languagesArray.length(); i++) {
                            SafeJSONObject savedLanguage = languagesArray.getJSONObject(i);
                            // Only entries marked isSelected are paged. The quran_ID comparison
                            // ignores case.
                            if (savedLanguage != null && savedLanguage.getBoolean("isSelected") && !savedLanguage.getString("quran_ID").equalsIgnoreCase("quran-simple")) {
                                languageArray.addJSONObject(savedLanguage);
                            }

                            // The closing placeholder is added once, after the last saved entry
                            // has been checked. The length check above guarantees that the loop
                            // runs at least once.
                            if(i == languagesArray.length()-1){
                                SafeJSONObject fakeObj1 = new SafeJSONObject();
                                fakeObj1.putBoolean("fake", true);
                                languageArray.addJSONObject(fakeObj1);
                            }
                        }

                        // The offscreen limit equals the page count, so the pager keeps every page
                        // created and their views stay reachable through pageMap while swiping.
                        viewPager.setOffscreenPageLimit(languageArray.length());

                        if (languageArray != null && languageArray.length() > 0) {
                            for(int i = 0;i<languageArray.length();i++){
                                _mArray.addJSONObject(languageArray.getJSONObject(i));
                            }
                            for (int i = 0; i < languageArray.length(); i++) {
                                SafeJSONObject item = languageArray.getJSONObject(i);
                                if (item != null && !item.has("fake")) {
                                    // A translation whose verses are already cached is handed
                                    // straight to the adapter. Otherwise requestData downloads it
                                    // and rebuilds the adapter when it arrives.
                                    String ayatArrayStr = UIUtils.getSharedPreferencesString(ReadAyatActivity.this, "ayatArray" + item.getString("quran_ID"));
                                    if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                        _mArray.addJSONObject(item,i);
                                        _viewPagerAdapter.setItemsData(_mArray);
                                    } else {
                                        requestData(item, i);
                                    }
                                }else{
                                    _mArray.addJSONObject(item,i);
                                    _viewPagerAdapter.setItemsData(_mArray);
                                }
                            }
                        }
                    }
                    txtTranslatorName.setText("");
                    Log.e("Length","_mArray "+_mArray.length());
                    Log.e("Length","_mArray "+_mArray.toString());
                }

                viewPager.setCurrentItem(1); // first real page

                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(final int position)
                    {

                        // Wraparound happens here: landing on a placeholder jumps to the real page
                        // at the other end. For example, when _mArray has length 5, index 0 jumps
                        // to 3 and index 4 jumps to 1.
                        if (position == 0) {    // get last real position and go to last real position
                            viewPager.setCurrentItem(_mArray.length() - 2, true);
                        }

                        if (position == _mArray.length() - 1) {  //get first real position and go to first real position

                            viewPager.setCurrentItem(1, true);
                        }

                        // The posted runnable records the new page and sets the translator label.
                        // "Simple" clears the label, any other non-empty name shows "By: " plus
                        // the name, and an empty name leaves the label as it was.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                translatorSelectPosition = position;
                                SafeJSONObject selectedObj = _mArray.getJSONObject(translatorSelectPosition);
                                if(selectedObj!= null){
                                    if(selectedObj.getString("tanslator").equalsIgnoreCase("Simple")){
                                        txtTranslatorName.setText("");
                                    }else if(selectedObj.getString("tanslator").length() > 0) {
                                        txtTranslatorName.setText("By: " + selectedObj.getString("tanslator"));
                                    }
                                }

                            }
                        });
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                        // Verse info is reloaded only once a swipe has fully settled. Nothing is
                        // loaded while the bottom bar is hidden in quick-selection mode, or when
                        // the settled page is the one already loaded.
                        if(state == ViewPager.SCROLL_STATE_IDLE)
                        {
                            if(bottomBar.getVisibility() != View.VISIBLE){
                                return;
                            }
                            Logger.debug("previousPagePosition = "+previousPagePosition+" & translatorSelectPosition = "+translatorSelectPosition);
                            if(previousPagePosition == translatorSelectPosition){
                                return;
                            }
                            // Cancelling the pending request keeps a slow response for the old
                            // page from overwriting the counts for the new one.
                            if(postRequestBuilder != null) {
                                AndroidNetworking.cancel(postRequestBuilder);
                            }
                            findViewById(R.id.bottomBar).setVisibility(View.VISIBLE);

                            SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
                            if(data != null) {
                                if (_viewPagerAdapter != null) {
                                    final View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                                    if (pageView != null) {
                                        final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);

                                        if (recyclerView != null) {
                                            String finalQuranID = data.getString("quran_ID");
                                            if (finalQuranID != null && finalQuranID.length() > 0) {
                                                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                                                int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                                                String ayatArrayStr = UIUtils.getSharedPreferencesString(ReadAyatActivity.this, "ayatArray" + finalQuranID);
                                                if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                                    SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                                    if (ayatArray.length() > 0) {
                                                        SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);

                                                        if (verseObj != null) {
                                                            String verseID = verseObj.getString("aya");
                                                            int sura = verseObj.getInt("sura");
                                                            String verseQuranID = verseObj.getString("quran_ID");
                                                            setSurahName(sura);
                                                            previousPagePosition = translatorSelectPosition;
                                                            calculateBottomBar(verseID, verseObj.getString("sura"), verseQuranID);
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                });
            }
        });
    }

    /**
     * Downloads the verses for one translation entry and caches them as a JSON string under
     * "ayatArray" plus its quran_ID. Every verse lookup in this class reads that key.
     */
    private synchronized void requestData( final SafeJSONObject item,final int position) {
                final String currentQuranID = item.getString("quran_ID");
                Request request = new Request(this,"https://api.versereader.example/public/api/get_quran_by_id.php");
                request.setParams("quran_ID",currentQuranID);
                request.executeString(new AsyncTaskCallBack() {
                    @Override
                    public void onRequestComplete(String response, Dialog progressDialog) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing, caching and the adapter swap run on the UI thread
                                // because they touch the pager.
                                ReadAyatActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        SafeJSONObject resultObj = new SafeJSONObject(response);
                                        final SafeJSONObject data = resultObj.getJSONObject("response");
                                        if (data != null) {
                                            SafeJSONArray quranData = data.getJSONArray("qurans");
                                            UIUtils.setSharedPreferencesString(ReadAyatActivity.this, "ayatArray" + currentQuranID, quranData.toString());
                                            _mArray.addJSONObject(item,position);
                                            // A new adapter is built over the updated _mArray so
                                            // that the downloaded page shows its verses. The pager
                                            // is then reset to the first real page.
                                            _viewPagerAdapter = new ReadAyatViewPagerAdapter(ReadAyatActivity.this, _mArray, ReadAyatActivity.this);
                                            viewPager.setAdapter(_viewPagerAdapter);
                                            viewPager.setCurrentItem(1);
                                        }
                                    }
                                });
                            }
                        }).start();
                    }

                    @Override
                    public void onRequestError(int error, String message, Dialog progressDialog) {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }


    @OnClick(R.id.btnBack) void  backButtonClick(){
        ReadAyatActivity.this.finish();
    }

    /**
     * Loads the like state and the comment and like counts for one verse. It returns at once when
     * the user is not logged in, leaving the bar unchanged. The builder is kept in
     * postRequestBuilder so that the idle-scroll handler can cancel it.
     */
    public void calculateBottomBar(final String verseID, String surahID, String quranID){
        Logger.debug("calculateBottomBar: true");

        Boolean isLoggedIN =  UIUtils.getSharedPreferencesBoolean(mContext, "isLoggedIN");
        if(!isLoggedIN){
            return;
        }

        progressBar1.setVisibility(View.VISIBLE);
        progressBar2.setVisibility(View.VISIBLE);
        txtNoOfComments.setVisibility(View.GONE);
        txtNoOfLikes.setVisibility(View.GONE);
        postRequestBuilder = AndroidNetworking.post("https://api.versereader.example/public/api/get_verse_info.php");
        postRequestBuilder.addBodyParameter("userID",GetUserData.getUserID(this));
        postRequestBuilder.addBodyParameter("verseID",verseID);
        postRequestBuilder.addBodyParameter("quranID",quranID);
        postRequestBuilder.addBodyParameter("surahID",surahID);

        postRequestBuilder.build().getAsString(new StringRequestListener() {
            @Override
            public void onResponse(String response) {
                // A null body is treated as an unresponsive server and shown as an error alert.
                if(response == null ){
                    String alert_message = getResources().getString(R.string.string_alert_msg_server_not_responding);
                    UIUtils.showErroAlertDialog(ReadAyatActivity.this, alert_message);
                }else{
                    SafeJSONObject resultObj = new SafeJSONObject(response);
                    SafeJSONObject data = resultObj.getJSONObject("response");
                    if(data != null){

                        int status = data.getInt("status");
                        if(status == 1) {
                            // is_liked drives both the heart icon and the add-or-remove choice of
                            // the like button.
                            isLiked = data.getInt("is_liked");
                            progressBar1.setVisibility(View.GONE);
                            progressBar2.setVisibility(View.GONE);
                            txtNoOfComments.setVisibility(View.VISIBLE);
                            txtNoOfLikes.setVisibility(View.VISIBLE);

                            if(isLiked == 1){
                                imgLike.setImageResource(R.drawable.heart_selected);
                            }else{
                                imgLike.setImageResource(R.drawable.heart_unselected);
                            }

                            // The counts are the lengths of the returned arrays. For example,
                            // three entries in "comments" shows "3".
                            SafeJSONArray comments = data.getJSONArray("comments");
                            SafeJSONArray likes = data.getJSONArray("likes");
                            txtNoOfComments.setText(comments.length()+"");
                            txtNoOfLikes.setText(likes.length()+"");
                        }
                    }
                }
            }
            @Override
            public void onError(ANError anError) {
                progressBar1.setVisibility(View.GONE);
                progressBar2.setVisibility(View.GONE);
                UIUtils.showErroAlertDialog(ReadAyatActivity.this, getResources().getString(R.string.string_alert_msg_server_not_responding));
            }
        });
    }



    /**
     * Asks whether to log in, and opens LoginActivity when the user confirms.
     */
    private void getLoginCredentials() {
        UIUtils.showSweetContentDialog(mContext,"Do You want to Log In","Log In?","Not Now",new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(ReadAyatActivity.this, LoginActivity.class);
                startActivity(intent);

            }
        });
    }

    /**
     * Opens the comment screen for the first fully visible verse of the current page. The quranID
     * extra comes from the verse object, while languageID comes from the page entry. postID 0 and
     * indicator "ayat" are passed along with the verse text and the verse-info endpoint.
     */
    private void getCommentLikeActivity(){
        Logger.debug("Current Position "+translatorSelectPosition);
        Logger.debug("Current Position "+viewPager.getCurrentItem());

        SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
        Logger.debug("data: " + data);
        if(data != null){
            if(_viewPagerAdapter != null) {
                View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                if (pageView != null) {
                    final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
                    Logger.debug("view != null: ");
                    if (recyclerView != null) {
                        Logger.debug("recyclerView != null: ");
                        String quranID = data.getString("quran_ID");
                        if (quranID != null && quranID.length() > 0) {
                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                            Logger.debug("positionTag: " + lm.findFirstCompletelyVisibleItemPosition());
                            String ayatArrayStr = UIUtils.getSharedPreferencesString(this, "ayatArray" + quranID);
                            if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                if (ayatArray.length() > 0) {
                                    SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                    Logger.debug("verseObj: " + verseObj);
                                    if (verseObj != null) {
                                        final String verseID = verseObj.getString("aya");
                                        String finalQuranID = verseObj.getString("quran_ID");
                                        Logger.debug("finalQuranID: " + finalQuranID);

                                        final String surahID = verseObj.getString("sura");

                                        Intent intent = new Intent(ReadAyatActivity.this,CommentLike.class);
                                        intent.putExtra("quranID",finalQuranID);
                                        intent.putExtra("verseID",verseID);
                                        intent.putExtra("surahID",surahID);
                                        intent.putExtra("languageID",data.getString("languageID"));
                                        intent.putExtra("verse",verseObj.getString("verse"));
                                        intent.putExtra("postID",0);
                                        intent.putExtra("indicator","ayat");
                                        intent.putExtra("URL","https://api.versereader.example/public/api/get_verse_info.php");
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    }
                }else{
                    Logger.debug("view = null");
                }
            }
        }
    }

    /**
     * Opens language selection, where the set of paged translations is chosen.
     */
    @OnClick(R.id.addButton) void addClick() {
        Intent intent = new Intent(this, LanguageSelectionActivity.class);
        startActivity(intent);
    }






    /**
     * Enters quick-selection mode. The bottom bar is hidden, and the current page's ListView is
     * shown at the verse that was fully visible at the top, in place of its RecyclerView. Every
     * other page then gets the same visibility switch.
     */
    public void doubleTapClick() {
        findViewById(R.id.bottomBar).setVisibility(View.GONE);
        View currentPagerView = getCurrentPagerView();
        if(currentPagerView != null) {
            RecyclerView recyclerView = currentPagerView.findViewById(R.id.recyclerView);
            final ListView listView = currentPagerView.findViewById(R.id.listQuickSelection);
            if (recyclerView != null) {
                LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                // Posting to the ListView makes setSelection happen after the view is made
                // visible.
                listView.post(new Runnable() {
                    @Override
                    public void run() {
                        listView.setVisibility(View.VISIBLE);
                        listView.setSelection(firstVisiblePosition);
                        recyclerView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        }
        setPagerItemVisibilities(View.INVISIBLE,View.VISIBLE);
    }

    /**
     * Sets the verse RecyclerView and the quick-selection ListView of each page to the given
     * visibilities. It looks up pageMap keys 0 through size minus 1, and skips missing entries or
     * views.
     */
    private void setPagerItemVisibilities(int recyclerVisibility,int listVisibility) {
        if(_viewPagerAdapter.pageMap != null && _viewPagerAdapter.pageMap.size() > 0){
            for(int i = 0;i< _viewPagerAdapter.pageMap.size();i++){
                View item = _viewPagerAdapter.pageMap.get(i);
                if(item != null){
                    RecyclerView recyclerView = item.findViewById(R.id.recyclerView);
                    ListView listView = item.findViewById(R.id.listQuickSelection);
                    if(recyclerView != null){
                        recyclerView.setVisibility(recyclerVisibility);
                    }
                    if(listView != null){
                        listView.setVisibility(listVisibility);
                    }
                }
            }
        }
    }

    /**
     * Moves both lists on every page to the same index, which keeps all translations at the same
     * verse. This relies on every page listing the same verses in the same order.
     */
    public void setScrollPosition(int position) {
        if(_viewPagerAdapter.pageMap != null && _viewPagerAdapter.pageMap.size() > 0){
            for(int i = 0;i< _viewPagerAdapter.pageMap.size();i++){
                View item = _viewPagerAdapter.pageMap.get(i);
                if(item != null){
                    RecyclerView recyclerView = item.findViewById(R.id.recyclerView);
                    ListView listView = item.findViewById(R.id.listQuickSelection);
                    if(recyclerView != null){
                        recyclerView.scrollToPosition(position);
                    }
                    if(listView != null){
                        listView.setSelection(position);
                    }
                }
            }
        }
    }




    public int verticalScrollPosition = 0;
    /**
     * Copies the first fully visible verse as "( sura:aya ): text", for example "( 2:5 ): ...". It
     * adds a line "By: " plus the translator name unless the translator is "Simple", then confirms
     * with a toast.
     */
    public void longTapClick() {
        SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
        if(data != null){
            if(_viewPagerAdapter != null) {

                View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                if (pageView != null) {
                    final RecyclerView recyclerView = pageView.findViewById(R.id.recyclerView);
                    Logger.debug("view != null: ");
                    if (recyclerView != null) {
                        String finalQuranID = data.getString("quran_ID");

                        if (finalQuranID != null && finalQuranID.length() > 0) {

                            LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
                            int firstVisiblePosition = lm.findFirstCompletelyVisibleItemPosition();
                            Logger.debug("positionTag: " + lm.findFirstCompletelyVisibleItemPosition());
                            String ayatArrayStr = UIUtils.getSharedPreferencesString(this, "ayatArray" + finalQuranID);
                            if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                if (ayatArray.length() > 0) {
                                    SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                    Logger.debug("verseObj: " + verseObj);
                                    if (verseObj != null) {
                                        final String text = "( "+verseObj.getString("sura") + ":" + verseObj.getString("aya")+" ): " + verseObj.getString("verse");
                                        String finalText;
                                        if(data.getString("tanslator").equalsIgnoreCase("Simple")){
                                            finalText = text;
                                        }else {
                                            finalText = text + "\nBy: " + data.getString("tanslator");
                                        }
                                        Logger.debug("copyText: " + finalText);
                                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                        ClipData clip = ClipData.newPlainText("label",finalText);
                                        clipboard.setPrimaryClip(clip);
                                        Toast.makeText(mContext, "Verse copied to clipboard", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the root view of the current page, or null when there is no page entry or no
     * adapter. Calling it also hides the bottom bar as a side effect.
     */
    public View getCurrentPagerView() {
        findViewById(R.id.bottomBar).setVisibility(View.GONE);
        SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
        if (data != null) {
            if (_viewPagerAdapter != null) {
                return _viewPagerAdapter.pageMap.get(translatorSelectPosition);
            }
        }
        return null;
    }

    /**
     * Leaves quick-selection mode at the tapped row. pos is used directly as the RecyclerView
     * position, so the ListView and the RecyclerView must list the same verses. The current page
     * scrolls there, the bottom bar comes back and is refreshed, and then every page is switched
     * back and scrolled to pos.
     */
    @Override
    public void onItemClick(final AdapterView<?> adapterView, View view, final int pos, long l) {
        Logger.debug("clicked");
        View currentPagerView = getCurrentPagerView();
        Logger.debug("currentView: " + currentPagerView);
        if (currentPagerView != null) {
            final RecyclerView recyclerView = currentPagerView.findViewById(R.id.recyclerView);
            ListView listView = currentPagerView.findViewById(R.id.listQuickSelection);
            if (listView != null) {
                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.INVISIBLE);
                // The scroll is posted so that it happens after the RecyclerView becomes visible.
                // The first visible verse is read after that, to update the surah title and the
                // counts.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.scrollToPosition(pos);
                        bottomBar.setVisibility(View.VISIBLE);
                        //getSurahName
                        SafeJSONObject data = _mArray.getJSONObject(translatorSelectPosition);
                        final View pageView = _viewPagerAdapter.pageMap.get(translatorSelectPosition);
                        if (pageView != null) {
                            final RecyclerView pageRecyclerView = pageView.findViewById(R.id.recyclerView);
                            if (pageRecyclerView != null) {
                                String finalQuranID = data.getString("quran_ID");
                                if (finalQuranID != null && finalQuranID.length() > 0) {
                                    LinearLayoutManager lm = (LinearLayoutManager) pageRecyclerView.getLayoutManager();
                                    int firstVisiblePosition = lm.findFirstVisibleItemPosition();
                                    String ayatArrayStr = UIUtils.getSharedPreferencesString(ReadAyatActivity.this, "ayatArray" + finalQuranID);
                                    if (ayatArrayStr != null && ayatArrayStr.length() > 0) {
                                        SafeJSONArray ayatArray = new SafeJSONArray(ayatArrayStr);
                                        if (ayatArray.length() > 0) {
                                            SafeJSONObject verseObj = ayatArray.getJSONObject(firstVisiblePosition);
                                            if (verseObj != null) {
                                                String verseID = verseObj.getString("aya");
                                                int sura = verseObj.getInt("sura");
                                                String verseQuranID = verseObj.getString("quran_ID");
                                                setSurahName(sura);
                                                previousPagePosition = translatorSelectPosition;
                                                calculateBottomBar(verseID, verseObj.getString("sura"), verseQuranID);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                    }
                });
            }
        }
        setPagerItemVisibilities(View.VISIBLE,View.INVISIBLE);
        setScrollPosition(pos);
    }

    /**
     * Click events arrive through the per-view listeners attached in setActions, and this handler
     * has no body.
     */
    @Override
    public void onClick(View view) {

    }






}
