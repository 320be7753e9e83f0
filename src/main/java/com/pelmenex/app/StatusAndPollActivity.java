/*
 * Shows a feed of statuses and polls, or a single status when launched with an "id" extra, backed
 * by one SafeJSONArray that the network callbacks change and then hand back to the AdapterStatus.
 * getData loads pages of 10 into that array. Two scroll listeners request the next page, guarded
 * by isLoading and currentPage, and swipe-to-refresh or a newly posted status resets both before
 * reloading. Row actions from the adapter (like, delete or report, poll vote) arrive through
 * onClick and optionClick, call the server, then patch the local JSON and re-bind instead of
 * refetching. In feed mode a locked navigation drawer lists app sections, and onResume refreshes
 * its unread chat badge.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.AdapterStatus;
import com.pelmenex.app.adapters.AdapterStatusOptions;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.EndlessRecyclerViewScrollListener;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

public class StatusAndPollActivity extends ParentActivity implements AdapterStatusOptions.OptionClick {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.swipeToRefresh)
    SwipeRefreshLayout swipeToRefresh;
    /**
     * Every status shown, in load order. It is shared by the adapter, paging, delete and the local
     * like and vote updates, and is replaced with a new empty array whenever the feed restarts
     * from page 0.
     */
    private SafeJSONArray _mArray;
    DrawerLayout mDrawerLayout;
    private AdapterStatus _mAdapter;
    private EndlessRecyclerViewScrollListener endlessRecyclerViewListener;
    ListView listViewMenu;
    GeneralAdapter generalAdapterMenu;
    /**
     * Paging guard. It starts true so no scroll event can ask for a page before the first load, is
     * set true when a next page is requested, and turns false only when a feed page arrives with
     * at least one status.
     */
    private boolean isLoading;
    /**
     * Set to null after its first display, so at most one interstitial appears per activity
     * instance.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Status ID from the launching intent. Null or empty means feed mode; anything else switches
     * getData to the single-status request and hides the add button.
     */
    String id;
    /**
     * Zero-based page number sent to the server. It is incremented before each next-page request
     * and reset to 0 on refresh or after a new status is posted.
     */
    private int currentPage;

    public StatusAndPollActivity() {
        _mArray = new SafeJSONArray();
        isLoading = true;
        id = "";
        currentPage = 0;
    }

    protected void setViews() {
        mDrawerLayout = findViewById(R.id.menuDrawer);
        listViewMenu = findViewById(R.id.listMenuItem);
    }

    /**
     * Reads the intent extra before setAdapter and getData, because getData chooses its request
     * from id. It also starts loading one interstitial ad and builds the drawer in feed mode only.
     */
    protected void setValues() {

        Permissions.isMediaPermissionGranted(this);
        AdView mAdView = findViewById(R.id.adView);


        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            if (id != null && id.length() > 0) {
                findViewById(R.id.txtAdd).setVisibility(View.GONE);
            }

        }

        // In feed mode the back arrow gives way to the menu icon and the drawer is built; in
        // single-status mode no drawer adapter is ever set.
        if (id == null || id.length() == 0) {
            findViewById(R.id.imgBack).setVisibility(View.GONE);
            findViewById(R.id.imgMenu).setVisibility(View.VISIBLE);

            setUpDrawer();


        }
        UIUtils.addAdds(this, mAdView);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        final AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener only logs; whether the ad is ready is checked later through isLoaded when a
        // drawer item is tapped.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e("************", "addLoaded");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("************", "addFailed");

            }
        });


        TextView title = findViewById(R.id.txtTitle);
        title.setVisibility(View.INVISIBLE);
        setAdapter();
        getData();

    }

    /**
     * Builds the drawer rows as JSON objects tagged with MENU_TYPE: nine fixed entries in loop
     * order, then ADMIN when the stored membership is 1 and LOGOUT when the logged-in flag is set.
     * The order here is both the order on screen and the index the click listener reads back.
     */
    private void setUpDrawer() {
        SafeJSONArray array = new SafeJSONArray();

        for (int i = 0; i < 9; i++) {
            SafeJSONObject jsonObject = new SafeJSONObject();
            if (i == 0) {
                jsonObject.putString("MENU_TYPE", "PROFILE_IMAGE");
            }
            if (i == 1) {
                jsonObject.putString("MENU_TYPE", "POLLS");
            }
            if (i == 2) {
                jsonObject.putString("MENU_TYPE", "DM");
            }
            if (i == 3) {
                jsonObject.putString("MENU_TYPE", "QURAN");
            }
            if (i == 4) {
                jsonObject.putString("MENU_TYPE", "ISLAM");
            }
            if (i == 5) {
                jsonObject.putString("MENU_TYPE", "CHAT");
            }
            if (i == 6) {
                jsonObject.putString("MENU_TYPE", "QUIZZEZ");
            }
            if (i == 7) {
                jsonObject.putString("MENU_TYPE", "QANS");
            }
            if (i == 8) {

                jsonObject.putString("MENU_TYPE", "PROFILE");


            }
            if (jsonObject.getString("MENU_TYPE").length() > 0) {
                array.addJSONObject(jsonObject);
            }
        }
        if (GetUserData.getUserMembership(this) == 1) {
            SafeJSONObject jsonObject = new SafeJSONObject();
            jsonObject.putString("MENU_TYPE", "ADMIN");

            array.addJSONObject(jsonObject);
        }
        if (UIUtils.getSharedPreferencesBoolean(this, "isLoggedIN")) {
            SafeJSONObject jsonObject = new SafeJSONObject();
            jsonObject.putString("MENU_TYPE", "LOGOUT");

            array.addJSONObject(jsonObject);
        }


        generalAdapterMenu = new GeneralAdapter(StatusAndPollActivity.this, new GeneralAdapterListener() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {


                View mView = convertView;

                // Each known type inflates a fresh layout rather than reusing convertView, since
                // rows of different types use different layouts. Because views are rebuilt on
                // every getView, the login state and counts read here are current each time the
                // list redraws.
                switch (generalAdapterMenu.getItem(position).getString("MENU_TYPE")) {
                    case "PROFILE_IMAGE":
                        mView = getLayoutInflater().inflate(R.layout.item_profile, parent, false);
                        ImageView profileImage = mView.findViewById(R.id.imgUserMenu);
                        ImageView edit = mView.findViewById(R.id.imgCircle);

                        String imageURL = GetUserData.getImageURL(StatusAndPollActivity.this);
                        // Without a stored image URL, the picture and the edit marker stay as the
                        // layout defines them.
                        if (imageURL != null && imageURL.length() > 0) {
                            edit.setVisibility(View.VISIBLE);
                            Picasso.with(StatusAndPollActivity.this).load(imageURL).transform(new CircleTransform()).into(profileImage);
                        }
                        break;


                    case "POLLS":
                        mView = getLayoutInflater().inflate(R.layout.item_setting, parent, false);
                        ImageView img = mView.findViewById(R.id.imgSetting);
                        TextView txt = mView.findViewById(R.id.txtTitle);
                        img.setImageResource(R.drawable.ic_feed_white_24dp);
                        txt.setText(getString(R.string.feed));
                        break;

                    case "ISLAM":
                        mView = getLayoutInflater().inflate(R.layout.item_beliver, parent, false);
                        break;

                    case "QURAN":
                        mView = getLayoutInflater().inflate(R.layout.item_read_quran, parent, false);
                        break;

                    case "CHAT":
                        mView = getLayoutInflater().inflate(R.layout.item_chat, parent, false);
                        if (UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
                            mView.findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
                            int count = UIUtils.getSharedPreferencesInt(StatusAndPollActivity.this, "count");

                            // Badge text comes from the stored unread count. A count of 0 or less
                            // hides the badge (INVISIBLE keeps its space), 1 to 8 shows the
                            // number, and 9 or more shows "9+". For example, 3 shows "3" and 12
                            // shows "9+".
                            if (count <= 0) {
                                mView.findViewById(R.id.txtCount).setVisibility(View.INVISIBLE);

                                break;
                            } else {
                                String countText = "9+";
                                if (count < 9) {
                                    countText = String.valueOf(count);
                                }
                                mView.findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
                                ((TextView) mView.findViewById(R.id.txtCount)).setText(countText);
                            }

                        } else {
                            mView.findViewById(R.id.txtCount).setVisibility(View.INVISIBLE);
                        }
                        break;


                    case "QUIZZEZ":
                        mView = getLayoutInflater().inflate(R.layout.item_quiz, parent, false);
                        break;
                    case "QANS":
                        mView = getLayoutInflater().inflate(R.layout.item_question_ama, parent, false);
                        break;

                    case "DM":
                        mView = getLayoutInflater().inflate(R.layout.item_dm_menu, parent, false);
                        break;
                    case "PROFILE":
                        boolean isLoggedIn = UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN");
                        Log.e("isLogedIn", "isLogedIn " + isLoggedIn);

                        // The PROFILE row uses the settings layout when logged in and item_logout
                        // otherwise; its click handler likewise opens the user's profile or the
                        // login screen.
                        if (isLoggedIn) {
                            mView = getLayoutInflater().inflate(R.layout.item_setting, parent, false);

                        } else {
                            mView = getLayoutInflater().inflate(R.layout.item_logout, parent, false);

                        }
                        break;

                    case "ADMIN":
                        mView = getLayoutInflater().inflate(R.layout.item_admin, parent, false);
                        break;

                    case "LOGOUT":
                        mView = getLayoutInflater().inflate(R.layout.item_logout, parent, false);
                        TextView txtLogout = mView.findViewById(R.id.txt_log_out_item_logot);
                        txtLogout.setText("LogOut");
                        break;

                }


                return mView;
            }
        });
        generalAdapterMenu.setArray(array);
        listViewMenu.setAdapter(generalAdapterMenu);

        // Locking closed blocks swipe gestures only, and menuClick still opens the drawer in code,
        // so the menu icon is the way in.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);


    }

    protected void setActions() {

        // Refresh restarts from page 0 with an empty array; the adapter keeps its old items until
        // getData's callback hands over the new array.
        swipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                _mArray = new SafeJSONArray();
                getData();


            }
        });
        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int index, long id) {


                mDrawerLayout.closeDrawers();
                // Items are looked up by tap position in the same array set on the adapter in
                // setUpDrawer.
                switch (generalAdapterMenu.getItem(index).getString("MENU_TYPE")) {

                    case "QURAN":

                        // Posting the start to the current thread's looper delays it until this
                        // click handler, including the closeDrawers call, has returned.
                        Handler handler = new Handler();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(StatusAndPollActivity.this, ReadAyatActivity.class));
                            }
                        });

                        break;


                    case "CHAT":
                        startActivity(new Intent(StatusAndPollActivity.this, ChatRoomActivity.class));
                        break;


                    case "QUIZZEZ":
                        startActivity(new Intent(StatusAndPollActivity.this, QuizActivity.class));
                        break;

                    case "QANS":
                        startActivity(new Intent(StatusAndPollActivity.this, AmaQuestionActivity.class));
                        break;

                    case "DM":
                        // Direct messages need a login; otherwise the shared login prompt is shown
                        // instead.
                        if (UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {

                            startActivity(new Intent(StatusAndPollActivity.this, DMAtivity.class));
                        } else {
                            UIUtils.getLoginCredentials(mContext);

                        }

                        break;

                    case "ISLAM":
                        startActivity(new Intent(StatusAndPollActivity.this, IslamActivity.class));
                        break;

                    case "PROFILE":
                        boolean isLoggedIn = UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN");
                        Log.e("isLogedIn", "isLogedIn " + isLoggedIn);

                        if (isLoggedIn) {
                            startActivity(new Intent(StatusAndPollActivity.this, UserDetailActivity.class).putExtra("id", GetUserData.getUserID(StatusAndPollActivity.this)));
                        } else {
                            Intent intent = new Intent(StatusAndPollActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case "ADMIN":
                        Intent intent = new Intent(StatusAndPollActivity.this, PendingSectionActivity.class);
                        intent.putExtra("callingActivity", 0);
                        startActivity(intent);
                        break;

                    case "LOGOUT":
                        logoutRequest();
                        break;

                }

                // After any drawer tap, the interstitial is shown if it has finished loading and
                // is then dropped, so it never shows twice.
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                        mInterstitialAd = null;
                    }
                }

            }
        });
        // View.setOnScrollChangeListener exists only from API 23, so older devices rely on the
        // RecyclerView listener below alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                    // Paging starts only once more than 8 statuses are loaded, so a single status
                    // or a short first page never triggers a next-page request.
                    if (_mArray.length() >8) {
                        NestedScrollView view = (NestedScrollView) v;

                        // Load the next page once scrolled down to the end of the content
                        if (view.getChildAt(view.getChildCount() - 1) != null) {
                            // The end counts as reached when scrollY covers the child's height
                            // minus the viewport, and only while scrolling down. For example, a
                            // 3000 px child in a 1200 px view reaches it from scrollY 1800.
                            if (scrollY >= (view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                                    scrollY > oldScrollY) {
                                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                                int pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                                // Visible rows plus the first visible position reaching the item
                                // count means the last row is on screen. For example, 4 visible
                                // from position 6 with 10 items gives 10 >= 10 and requests page
                                // currentPage + 1.
                                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                                    if (!isLoading) {
                                        isLoading = true;
                                        currentPage++;
                                        getData();

                                    }
                                }
                            }
                        }
                    }
                }

            });
        }
        // Same end-of-list test as the scroll-view listener, driven by downward RecyclerView
        // scrolls (dy > 0). Both listeners share isLoading, so only one page request is in flight.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (_mArray.length() > 8) {
                    if (dy > 0) {
                        int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                        int pastVisiblesItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            if (!isLoading) {
                                isLoading = true;
                                currentPage++;
                                getData();

                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * Sends the user ID and the token saved under tokenID to the server. Only a response whose
     * status is 1 clears the stored login flags and restarts this activity as the root of a new
     * task, with finishAffinity closing the activities stacked below it. On error only the
     * progress dialog closes and the user stays logged in.
     */
    private void logoutRequest() {
        Request request = new Request(this, "https://www.statusboard.example/public/api/remove_token.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("token", UIUtils.getSharedPreferencesString(this, "tokenID"));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if (dialog != null) dialog.dismiss();

                SafeJSONObject jsonObject = new SafeJSONObject(response);
                SafeJSONObject res = jsonObject.getJSONObject("response");

                if (res != null) {
                    if (res.getInt("status") == 1) {

                        UIUtils.setSharedPreferencesBoolean(StatusAndPollActivity.this, "facebooklogin", false);
                        UIUtils.setSharedPreferencesString(StatusAndPollActivity.this, "user", "");
                        UIUtils.setSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN", false);
                        Intent restartIntent = new Intent(StatusAndPollActivity.this, StatusAndPollActivity.class);
                        restartIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(restartIntent);
                        ActivityCompat.finishAffinity(StatusAndPollActivity.this);
                    }
                }


            }

            @Override
            public void onRequestError(int errorCode, String errorResponse, Dialog dialog) {
                if (dialog != null) dialog.dismiss();
            }
        });
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed_new;
    }


    /**
     * Click handler handed to the adapter for row buttons; each case recovers the row's ViewHolder
     * from a view tag to find its status.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {

            case R.id.imgDel:

                if (!UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
                    UIUtils.getLoginCredentials(this);
                    return;
                }
                // The delete button's direct parent carries the ViewHolder as its tag; if the item
                // layout's nesting changes, this cast no longer finds it.
                final AdapterStatus.ViewHolder statusHolder = (AdapterStatus.ViewHolder) ((View) v.getParent()).getTag();
                final SafeJSONObject statusData = _mAdapter.getItem(statusHolder.getAdapterPosition());


                if (statusData != null) {

                    final SafeJSONObject statusCreator = statusData.getJSONObject("status_creator");
                    if (statusCreator != null) {

                        // The creator's ID, compared case-insensitively with the stored user ID,
                        // decides the action: own statuses get a delete confirmation, and anyone
                        // else's get the report sheet.
                        if (statusCreator.getString("userID").equalsIgnoreCase(GetUserData.getUserID(mContext))) {
                            UIUtils.showSweetContentDialog(mContext, getString(R.string.alert_del_status), getString(R.string.yes), getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {

                                    sweetAlertDialog.dismiss();
                                    // The position is read again when the user confirms, so
                                    // deleteStatus gets the holder's position at that moment.
                                    deleteStatus(statusData.getString("id"), statusHolder.getAdapterPosition());
                                }
                            });
                        } else {
                            reportBottomSheet(statusCreator.getString("userID"));
                        }
                    }
                }
                break;


            case R.id.imgLike_itemHomeScreen:
                // The like button sits three levels below the view tagged with the ViewHolder, so
                // this walk must match the item layout.
                ViewGroup p = (ViewGroup) v.getParent();
                ViewGroup p1 = (ViewGroup) p.getParent();
                ViewGroup p2 = (ViewGroup) p1.getParent();
                AdapterStatus.ViewHolder viewHolder = (AdapterStatus.ViewHolder) p2.getTag();
                final SafeJSONObject data = _mAdapter.getItem(viewHolder.getAdapterPosition());

                if (data != null) {
                    // An is_liked of 1 means the user already likes the status, so the tap removes
                    // the like; otherwise it creates one.
                    if (data.getInt("is_liked") == 1) {
                        setLikesDisLikes(data, "https://www.statusboard.example/public/api/delete_status_like.php", data.getString("id"));


                    } else {
                        setLikesDisLikes(data, "https://www.statusboard.example/public/api/create_status_like.php", data.getString("id"));
                    }
                }
                break;

        }


    }

    /**
     * Builds the request for the current mode and sends the user ID in both. Feed mode asks for
     * page currentPage with a limit of 10, and single-status mode asks for the status in id.
     * Results are appended to _mArray, so callers that restart the list must replace the array and
     * reset currentPage first.
     */
    private void getData() {


        Request request = null;

        if (id == null || id.length() == 0) {

            request = new Request(mActivity, "https://www.statusboard.example/public/api/get_status.php");
            request.setParams("current_page", String.valueOf(currentPage));
            request.setParams("limit", "10");


        } else {
            request = new Request(mActivity, "https://www.statusboard.example/public/api/get_status_by_id.php");
            request.setParams("statusID", id);

        }
        request.setParams("userID", GetUserData.getUserID(mContext));

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if (dialog != null) dialog.dismiss();
                if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);


                SafeJSONObject jsonObject = new SafeJSONObject(response);
                SafeJSONObject data = jsonObject.getJSONObject("response");


                if (data != null) {


                    // In single-status mode isLoading is never cleared, so the scroll listeners
                    // cannot ask for further pages.
                    if (id != null && id.length() > 0) {
                        SafeJSONObject status = data.getJSONObject("status_by_id");
                        if (status != null) {
                            _mArray.addJSONObject(status);

                        }


                    } else {
                        SafeJSONArray statusList = data.getJSONArray("status_list");
                        // An empty or missing list leaves isLoading true, which stops paging after
                        // the last page until a later load returns statuses again.
                        if (statusList != null && statusList.length() > 0) {

                            for (int i = 0; i < statusList.length(); i++) {
                                _mArray.addJSONObject(statusList.getJSONObject(i));
                            }

                            isLoading = false;
                        }

                    }

                    // The adapter is re-fed whenever a response object exists, even when nothing
                    // was added, so a refresh that returns no statuses still shows the emptied
                    // array.
                    _mAdapter.setItemsData(_mArray);


                }
            }


            @Override
            public void onRequestError(int errorCode, String errorResponse, Dialog dialog) {
                // Errors only stop the dialog and the refresh spinner. A failed next page leaves
                // isLoading true, blocking further paging until a load returns items.
                if (dialog != null) dialog.dismiss();
                if (swipeToRefresh.isRefreshing()) swipeToRefresh.setRefreshing(false);

            }
        });
    }

    /**
     * Calls the like or unlike endpoint given by url. On any completed response it flips is_liked,
     * shifts total_likes by one in the passed object and re-feeds _mArray to the adapter. For
     * example, 5 likes with is_liked 0 and the create endpoint become 6 and 1; an error leaves the
     * object untouched.
     */
    private void setLikesDisLikes(final SafeJSONObject data, String url, final String id) {
        if (!UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
            UIUtils.getLoginCredentials(this);
            return;
        }
        Request request = new Request(mActivity, url);
        request.setParams("userID", GetUserData.getUserID(mContext));
        request.setParams("statusID", id);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if (dialog != null) dialog.dismiss();
                int likes = data.getInt("total_likes");
                // The direction comes from which endpoint was called, found by comparing url as a
                // string with the create-like endpoint.
                if (url.equalsIgnoreCase("https://www.statusboard.example/public/api/create_status_like.php")) {
                    data.putInt("is_liked", 1);
                    likes++;

                } else {
                    data.putInt("is_liked", 0);

                    likes--;


                }
                data.putInt("total_likes", likes);
                _mAdapter.setItemsData(_mArray);
            }

            @Override
            public void onRequestError(int error, String errorResponse, Dialog dialog) {
                if (dialog != null) dialog.dismiss();

            }
        });


    }


    /**
     * Offers a two-entry sheet in which only the report entry, matched by its localized text, does
     * anything; choosing cancel takes no action here.
     */
    private void reportBottomSheet(final String reporteeID) {

        List<String> menu = new ArrayList<>();
        menu.add(getString(R.string.report_post));

        menu.add(getString(R.string.cancel));
        BottomListMenu menuBottomSheet = new BottomListMenu(this, menu, new OnMenuItemTapped() {
            @Override
            public void onClickMenuItem(String menuItem) {
                if (menuItem.equalsIgnoreCase(getString(R.string.report_post))) {
                    reportUserPopUp(reporteeID);

                }
            }
        });
        menuBottomSheet.show();
    }

    /**
     * Shows a custom report dialog that back presses and outside taps cannot dismiss; it closes
     * through Cancel or when the report request completes. Submit sends the typed text as is, even
     * if empty, with type "1" and the reporter and reportee IDs.
     */
    private void reportUserPopUp(final String reporteeID) {

        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialpg_report_statusr, null);
        alert.setView(view);
        final Dialog finalDialog = alert.create();
        finalDialog.setCancelable(false);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        finalDialog.show();
        final EditText txtComments = view.findViewById(R.id.txtComments);
        view.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });
        view.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comments = txtComments.getText().toString();


                Request request = new Request(StatusAndPollActivity.this, "https://www.statusboard.example/public/api/create_chat_report.php");
                request.setParams("reporterID", GetUserData.getUserID(StatusAndPollActivity.this));
                request.setParams("reporteeID", reporteeID);
                request.setParams("message", comments);
                request.setParams("type", "1");
                request.executeString(new AsyncTaskCallBack() {
                    @Override
                    public void onRequestComplete(String response, Dialog dialog) {
                        // The report dialog closes on any completed response, while the success
                        // alert appears only for status 1.
                        finalDialog.dismiss();
                        if (dialog != null)
                            dialog.dismiss();
                        SafeJSONObject jsonObject = new SafeJSONObject(response);
                        SafeJSONObject data = jsonObject.getJSONObject("response");
                        if (data != null) {
                            if (data.getInt("status") == 1) {
                                UIUtils.showSuccessAlertDialog(StatusAndPollActivity.this, getString(R.string.app_name), "User successfully reported");

                            }
                        }

                    }

                    // On error nothing is closed, so the report dialog stays open for another try
                    // or for Cancel.
                    @Override
                    public void onRequestError(int error, String errorResponse, Dialog dialog) {

                    }
                });
            }
        });
    }


    /**
     * Gives the adapter the current _mArray, with this activity as both click listener and
     * OptionClick receiver. Later changes reach it through setItemsData.
     */
    private void setAdapter() {

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        _mAdapter = new AdapterStatus(mContext, this, _mArray, this);
        recyclerView.setAdapter(_mAdapter);


    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }


    @OnClick(R.id.imgMenu)
    void menuClick() {
        mDrawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Posting needs a login. Request code 1 is what onActivityResult checks to reload the feed
     * after a status is created.
     */
    @OnClick(R.id.txtAdd)
    void addClick() {
        if (!UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
            UIUtils.getLoginCredentials(this);
            return;
        }
        Intent intent = new Intent(mContext, NewStatusActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result from the new-status screen restarts the feed from page 0 with an empty
        // array.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                _mArray = new SafeJSONArray();
                currentPage = 0;
                getData();
            }
        }
    }


    /**
     * Records a poll vote for the row at position. After any completed response it marks the poll
     * taken, adds one to total_votes, stores the chosen option ID and adds one to the votes of the
     * first option whose id matches, then re-feeds the adapter. For example, 4 total and 2 on
     * option 7 become 5 and 3.
     */
    @Override
    public void optionClick(int position, final int selectedOption) {
        if (!UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
            UIUtils.getLoginCredentials(this);
            return;
        }
        final SafeJSONObject data = _mAdapter.getItem(position);
        // With no item at that position, the request is still sent with an empty status ID.
        String id = "";
        if (data != null)
            id = data.getString("id");


        Request request = new Request(mActivity, "https://www.statusboard.example/public/api/create_poll_selection.php");
        request.setParams("userID", GetUserData.getUserID(mContext));
        request.setParams("statusID", id);
        request.setParams("pollOptionID", String.valueOf(selectedOption));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) dialog.dismiss();

                data.putInt("is_taken", 1);
                int totalVotes = data.getInt("total_votes");
                totalVotes++;
                data.putInt("total_votes", totalVotes);
                data.putInt("user_selected_id", selectedOption);
                SafeJSONArray options = data.getJSONArray("options");
                if (options != null && options.length() > 0) {
                    for (int i = 0; i < options.length(); i++) {
                        SafeJSONObject option = options.getJSONObject(i);
                        if (option != null) {
                            if (option.getInt("id") == selectedOption) {
                                option.putInt("votes", option.getInt("votes") + 1);
                                break;
                            }
                        }

                    }
                }
                _mAdapter.setItemsData(_mArray);
            }

            @Override
            public void onRequestError(int error, String errorResponse, Dialog dialog) {

                if (dialog != null) dialog.dismiss();

            }

        });
    }

    /**
     * Re-checks login and asks the server to delete the status. On any completed response it
     * removes the entry at selectedPosition from _mArray, so that position must still match the
     * array when the reply arrives.
     */
    private void deleteStatus(String id, final int selectedPosition) {
        if (!UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
            UIUtils.getLoginCredentials(this);
            return;
        }
        Request request = new Request(mActivity, "https://www.statusboard.example/public/api/delete_status.php");
        request.setParams("userID", GetUserData.getUserID(mContext));
        request.setParams("statusID", id);

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                if (dialog != null) dialog.dismiss();

                _mArray = _mArray.removeSafeJsonObject(selectedPosition, _mArray);
                _mAdapter.setItemsData(_mArray);


            }

            @Override
            public void onRequestError(int error, String errorResponse, Dialog dialog) {
                if (dialog != null) dialog.dismiss();

            }
        });
    }

    /**
     * Clears the launcher badge and redraws the drawer so login-dependent rows and the chat count
     * match the current state. When logged in it also fetches a fresh unread count.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ShortcutBadger.applyCount(StatusAndPollActivity.this, 0);

        if (generalAdapterMenu != null) {
            generalAdapterMenu.notifyDataSetChanged();
        }

        if (UIUtils.getSharedPreferencesBoolean(StatusAndPollActivity.this, "isLoggedIN")) {
            getReadCount();
        } else {
            if (generalAdapterMenu != null) {
                generalAdapterMenu.notifyDataSetChanged();
            }
        }


    }

    /**
     * Fetches the unread count without a progress dialog. When the reply holds a "response"
     * object, unReadCount is read from the top level of the reply and stored under "count" for the
     * CHAT row, and the drawer is redrawn. Errors leave the stored count unchanged.
     */
    private void getReadCount() {
        Request request = new Request(this, "https://www.statusboard.example/public/api/get_main_parents.php");
        request.showProgressDialog(false);
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {

                SafeJSONObject jsonObject = new SafeJSONObject(response);
                SafeJSONObject responseObject = jsonObject.getJSONObject("response");
                if (responseObject != null) {
                    int unReadCount = jsonObject.getInt("unReadCount");
                    UIUtils.setSharedPreferencesInteger(StatusAndPollActivity.this, "count", unReadCount);
                    if (generalAdapterMenu != null) {
                        generalAdapterMenu.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onRequestError(int error, String errorResponse, Dialog dialog) {

            }
        });
    }
}
