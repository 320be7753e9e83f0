/*
 * Shows a list of posts fetched from the get_main_parents endpoint in a RecyclerView, next to a
 * side menu of typed entries that is locked closed. onCreate binds the views, then setViews finds
 * the drawer views, setValues sets up the add button, ads, post adapter and menu, and setActions
 * wires the clicks. Each onResume reloads the posts. For a logged-in user it also fetches an
 * unread count into the "count" preference, which the CHAT row reads when the menu redraws. Menu
 * entries are SafeJSONObjects keyed by MENU_TYPE; the same string picks both the row layout in
 * getView and the target screen in the item click handler.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.AdView;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.AdapterIslamic;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import me.leolin.shortcutbadger.ShortcutBadger;

public class IslamActivity extends AppCompatActivity implements View.OnClickListener{

    @BindView(R.id.recyclerView) RecyclerView recyclerView;
    DrawerLayout mDrawerLayout;
    ImageView imgDrawer;
    ListView listViewMenu;
    GeneralAdapter generalAdapterMenu;
    private AdapterIslamic _adapterIslamic;
    /**
     * Starts empty so the adapter built in setValues has data; requestData replaces it with the
     * server's "post" array.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islam);
        ButterKnife.bind(this);
        // setViews must run before setValues, because setUpDrawer uses listViewMenu and
        // mDrawerLayout.
        setViews();
        setValues();
        setActions();
    }

    private void setViews() {
        mDrawerLayout = findViewById(R.id.menuDrawer);
        imgDrawer = findViewById(R.id.imgMenu);
        listViewMenu = findViewById(R.id.listMenuItem);
    }

    private void setValues() {

        // Membership 1 shows the add button; any other value hides it.
        int memberShip = GetUserData.getUserMembership(this);
        if(memberShip == 1){
            TextView txtAdd = findViewById(R.id.txtAdd);
            txtAdd.setVisibility(View.VISIBLE);
        }else{
            TextView txtAdd = findViewById(R.id.txtAdd);
            txtAdd.setVisibility(View.GONE);
        }

        AdView mAdView = findViewById(R.id.adView);
        UIUtils.addAdds(this,mAdView);
        Permissions.isMediaPermissionGranted(this);
        _adapterIslamic = new AdapterIslamic(this, this, _mArray);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(_adapterIslamic);
        // Turns off nested scrolling so the list does not scroll on its own inside an enclosing
        // scroll container.
        recyclerView.setNestedScrollingEnabled(false);
        setUpDrawer();
    }

    private void setUpDrawer() {
        SafeJSONArray safeJSONArray = new SafeJSONArray();
        // Builds slots 0 to 7, each tagged with a menu type. Slot 6 gets POLLS only for a
        // logged-in user. A logged-out non-member therefore gets 7 rows, and a logged-in member
        // gets 8 plus ADMIN, 9 in all.
        for(int count = 0; count < 8 ; count++){

            SafeJSONObject safeJSONObject = new SafeJSONObject();
            if(count == 0){
                safeJSONObject.putString("MENU_TYPE","PROFILE_IMAGE");
            }
            if(count == 1){
                safeJSONObject.putString("MENU_TYPE","ISLAM");
            }
            if(count == 2){
                safeJSONObject.putString("MENU_TYPE","QURAN");
            }
            if(count == 3){
                safeJSONObject.putString("MENU_TYPE","CHAT");
            }
            if(count == 4){
                safeJSONObject.putString("MENU_TYPE","QUIZZEZ");
            }
            if(count == 5){
                safeJSONObject.putString("MENU_TYPE","QANS");
            }

            if(count == 6){
                boolean isLogedIn = UIUtils.getSharedPreferencesBoolean(this,"isLoggedIN");
                if(isLogedIn == true) {
                    safeJSONObject.putString("MENU_TYPE", "POLLS");
                }
            }

            if(count == 7){
                safeJSONObject.putString("MENU_TYPE","PROFILE");
            }
            // Entries are added only when getString reports a non-empty MENU_TYPE, which drops a
            // slot 6 left untagged.
            if(safeJSONObject.getString("MENU_TYPE").length() > 0)
                safeJSONArray.addJSONObject(safeJSONObject);
        }

        // ADMIN always goes last and only for membership 1, the same check that shows the add
        // button.
        int memberShip = GetUserData.getUserMembership(this);
        if(memberShip == 1){
            SafeJSONObject safeJSONObject = new SafeJSONObject();
            safeJSONObject.putString("MENU_TYPE","ADMIN");
            safeJSONArray.addJSONObject(safeJSONObject);
        }
        generalAdapterMenu = new GeneralAdapter(this,new GeneralAdapterListener() {
            @Override
            public View getView(int pos, View convertView, ViewGroup parent) {
                SafeJSONObject safeJSONObject = generalAdapterMenu.getItem(pos);
                // Every known type inflates a fresh row; convertView is returned only for a type
                // that matches no case.
                View view = convertView;
                String url = "";
                switch (safeJSONObject.getString("MENU_TYPE"))
                {
                    case  "PROFILE_IMAGE" :
                        view = getLayoutInflater().inflate(R.layout.item_profile,parent,false);
                        ImageView imgUserDrawer = view.findViewById(R.id.imgUserMenu);
                        ImageView imgCircle = view.findViewById(R.id.imgCircle);
                        url = GetUserData.getImageURL(IslamActivity.this);
                        // The circle overlay and the avatar load happen only when a profile image
                        // URL is stored.
                        if(url != null && url.length() > 0){
                            imgCircle.setVisibility(View.VISIBLE);
                            Picasso.with(IslamActivity.this)
                                    .load(url)
                                    .transform(new CircleTransform())
                                    .into(imgUserDrawer);
                        }
                        break;
                    case  "ISLAM" :
                        view = getLayoutInflater().inflate(R.layout.item_beliver,parent,false);
                        break;

                    case  "QURAN":
                        view = getLayoutInflater().inflate(R.layout.item_read_quran,parent,false);
                        break;

                    case  "CHAT" :
                        view = getLayoutInflater().inflate(R.layout.item_chat,parent,false);
                        // Badge rules: logged out hides it with GONE; logged in with a count of 0
                        // or less leaves it INVISIBLE, so the row keeps its space. A count of 1 to
                        // 8 is shown as the digit, and 9 or more as "9+"; a count of 12, for
                        // example, shows "9+".
                        boolean isLogedIn = UIUtils.getSharedPreferencesBoolean(IslamActivity.this,"isLoggedIN");
                        if(isLogedIn == true) {
                            view.findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
                            int count = UIUtils.getSharedPreferencesInt(IslamActivity.this,"count");
                            String number = "";
                            if (count > 0) {
                                if (count < 9) {
                                    number = String.valueOf(count);
                                } else {
                                    number = "9+";
                                }

                                view.findViewById(R.id.txtCount).setVisibility(View.VISIBLE);
                                ((TextView) view.findViewById(R.id.txtCount)).setText(number);
                            }
                            else{
                                view.findViewById(R.id.txtCount).setVisibility(View.INVISIBLE);
                            }
                        }
                        else{
                            view.findViewById(R.id.txtCount).setVisibility(View.GONE);
                        }
                        break;

                    case  "QUIZZEZ":
                        view = getLayoutInflater().inflate(R.layout.item_quiz,parent,false);
                        break;

                    case  "QANS":
                        view = getLayoutInflater().inflate(R.layout.item_question_ama,parent,false);
                        break;

                    case  "POLLS":
                        // Reuses the settings row layout, swapping in the feed icon and title.
                        view = getLayoutInflater().inflate(R.layout.item_setting,parent,false);
                        ((ImageView)view.findViewById(R.id.imgSetting)).setImageResource(R.drawable.ic_feed_white_24dp);
                        ((TextView)view.findViewById(R.id.txtTitle)).setText(getString(R.string.feed));
                        break;

                    case  "ADMIN":
                        view = getLayoutInflater().inflate(R.layout.item_admin,parent,false);
                        break;
                    case  "PROFILE":
                        // The login state is read again on each redraw, so a notifyDataSetChanged
                        // after login or logout switches between the settings and logout layouts.
                        isLogedIn  = UIUtils.getSharedPreferencesBoolean(IslamActivity.this,"isLoggedIN");
                        Log.e("isLogedIn","isLogedIn "+ isLogedIn);
                        if(isLogedIn == true) {
                            view = getLayoutInflater().inflate(R.layout.item_setting,parent,false);
                        }
                        else {
                            view = getLayoutInflater().inflate(R.layout.item_logout,parent,false);
                        }

                        break;
                }

                return view;
            }
        });
        generalAdapterMenu.setArray(safeJSONArray);
        listViewMenu.setAdapter(generalAdapterMenu);
        // The drawer cannot be swiped open.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    private void setActions() {

        // The menu icon closes this screen rather than opening the drawer.
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                SafeJSONObject safeJSONObject = generalAdapterMenu.getItem(position);

                switch (safeJSONObject.getString("MENU_TYPE"))
                {
                    case "QURAN" :
                        // Posting defers the launch until the current click handling has returned,
                        // after closeDrawers has been requested.
                        new Handler().post(new Runnable() {
                            @Override
                            public void run() {
                                startActivity(new Intent(IslamActivity.this,ReadAyatActivity.class));
                            }
                        });
                        break;
                    case "PROFILE":

                        // The login state is read at tap time, so a logged-out user goes to
                        // LoginActivity and a logged-in one goes to their own UserDetailActivity
                        // by id.
                        boolean isLogedIn  = UIUtils.getSharedPreferencesBoolean(IslamActivity.this,"isLoggedIN");
                        Log.e("isLogedIn","isLogedIn "+ isLogedIn);
                        if(isLogedIn == true) {
                            startActivity(new Intent(IslamActivity.this,UserDetailActivity.class).putExtra("id",GetUserData.getUserID(IslamActivity.this)));
                        }
                        else{
                            Intent intent = new Intent(IslamActivity.this,LoginActivity.class);
                            startActivity(intent);
                        }

                        break;

                    case "CHAT":
                        startActivity(new Intent(IslamActivity.this,ChatRoomActivity.class));
                        break;

                    case "QUIZZEZ":
                        startActivity(new Intent(IslamActivity.this,QuizActivity.class));
                        break;

                    case "QANS":
                        startActivity(new Intent(IslamActivity.this,AmaQuestionActivity.class));
                        break;

                    case "POLLS":

                        startActivity(new Intent(IslamActivity.this,StatusAndPollActivity.class));
                        break;

                    // Passes callingActivity 0 to PendingSectionActivity. PROFILE_IMAGE and ISLAM
                    // rows have no case here, so tapping them only closes the drawers.
                    case "ADMIN":
                        Intent intent = new Intent(IslamActivity.this,PendingSectionActivity.class);
                        intent.putExtra("callingActivity",0);
                        startActivity(intent);
                        break;
                }
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Clicks from post rows arrive here with the row's ViewHolder stored as the view's tag;
        // its adapter position selects the item, which is passed on as a JSON string.
        switch (v.getId())
        {
            case R.id.layoutMain:
                AdapterIslamic.ViewHolder myHolder = (AdapterIslamic.ViewHolder) v.getTag();
                SafeJSONObject safeJSONObject = _adapterIslamic.getItem(myHolder.getAdapterPosition());
                if(safeJSONObject != null){
                    startActivity(new Intent(IslamActivity.this,IslamicViewActivity.class).putExtra("obj",safeJSONObject.toString()));
                }
                break;
        }
    }

    @OnClick(R.id.txtAdd)
    void addClick()
    {
        boolean isLogedIn  = UIUtils.getSharedPreferencesBoolean(IslamActivity.this,"isLoggedIN");

        if(isLogedIn == true) {
            startActivity(new Intent(IslamActivity.this,AddSubSectionActivity.class));
        }
        else if(isLogedIn == false){
            // A logged-out user is sent through UIUtils.getLoginCredentials instead of the add
            // screen.
            UIUtils.getLoginCredentials(IslamActivity.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the launcher icon badge to 0 each time the screen returns.
        ShortcutBadger.applyCount(this, 0);
        if(generalAdapterMenu != null){
            // Redrawing the menu re-reads the login state and the stored count for the CHAT and
            // PROFILE rows.
            generalAdapterMenu.notifyDataSetChanged();
        }
        // Runs on every resume, so returning from another screen reloads the posts.
        requestData();
        boolean isLogedIn  = UIUtils.getSharedPreferencesBoolean(IslamActivity.this,"isLoggedIN");
        if(isLogedIn == true) {
            getReadCount();
        }
        else{
            if(generalAdapterMenu != null){
                generalAdapterMenu.notifyDataSetChanged();
            }
        }
    }

    private void getReadCount()
    {
        Request request = new Request(this,"https://www.backend.example/public/api/get_main_parents.php");
        // Same endpoint as requestData but without a progress dialog, so the badge refresh runs
        // silently.
        request.showProgressDialog(false);
        request.setParams("userID",GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                SafeJSONObject obj = new SafeJSONObject(response);
                if(obj.getJSONObject("response") != null)
                {

                    // unReadCount is read from the top-level object and only when a "response"
                    // object is present; it is stored for the CHAT badge before the menu redraws.
                    int count = obj.getInt("unReadCount");
                    UIUtils.setSharedPreferencesInteger(IslamActivity.this,"count",count);
                    if(generalAdapterMenu != null){
                        generalAdapterMenu.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onRequestError(int statusCode, String errorBody, Dialog dialog) {

            }
        });
    }

    private void requestData()
    {
        Request request = new Request(this,"https://www.backend.example/public/api/get_main_parents.php");
        request.setParams("userID",GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if(dialog != null){
                    dialog.dismiss();
                }


                SafeJSONObject obj = new SafeJSONObject(response);
                obj = obj.getJSONObject("response");
                if(obj != null)
                {
                    // Only status 1 replaces the post list; any other status leaves the list as it
                    // was.
                    int status = obj.getInt("status");
                    if(status == 1){
                        _mArray = obj.getJSONArray("post");
                        _adapterIslamic.setItemsData(_mArray);
                    }
                }
            }

            @Override
            public void onRequestError(int statusCode, String errorBody, Dialog dialog) {
                // On failure the dialog is closed and the current list stays.
                if(dialog != null){
                    dialog.dismiss();
                }
            }
        });

    }
}
