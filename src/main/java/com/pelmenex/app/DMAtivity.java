/*
 * Lists the current user's private chat rooms and lets them search for a user in a dialog. The
 * room list is reloaded from the server on every resume and shown through AdapterDM. The add
 * button opens a searchable user dialog. The user list is fetched once, kept in usersArray, and
 * filtered in place as the search text changes. hideDialog closes that dialog from outside.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelmenex.app.adapters.AdapterDM;
import com.pelmenex.app.adapters.AdapterUsers;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

public class DMAtivity extends ParentActivity {
    /**
     * Created in setAdapter and refilled by requestData; it must exist before the first response
     * arrives.
     */
    private AdapterDM _mAdapter;
    /**
     * Starts empty so the adapter has a list to show before the rooms load.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();
    /**
     * Cached user list; while it is empty, each add tap fetches it again.
     */
    private SafeJSONArray usersArray = new SafeJSONArray();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    DrawerLayout mDrawerLayout;
    Dialog dialog = null;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_feed;
    }

    @Override
    protected void setViews() {
        mDrawerLayout = findViewById(R.id.menuDrawer);
    }

    @Override
    protected void setValues() {
        // Locks the drawer closed so it cannot be swiped open on this screen.
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TextView txtTitle = findViewById(R.id.txtTitle);
        txtTitle.setText(getString(R.string.msg));
        setAdapter();
    }

    @Override
    protected void setActions() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    private void setAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        _mAdapter = new AdapterDM(mContext, this, _mArray);
        recyclerView.setAdapter(_mAdapter);
    }

    @OnClick(R.id.txtAdd)
    void addClick() {
        // A cached list opens the dialog straight away; otherwise the fetch opens it once users
        // arrive.
        if (usersArray != null && usersArray.length() != 0) {
            showUsersDialog();
        } else {
            getUsersData();
        }
    }

    private void showUsersDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(DMAtivity.this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_search_user, null);
        dialogBuilder.setView(dialogView);
        // Kept in a field so hideDialog can close the current user dialog.
        dialog = dialogBuilder.create();
        // A transparent window lets the layout's own background shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
        RecyclerView recyclerViewUsers = dialogView.findViewById(R.id.recyclerViewUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(DMAtivity.this);
        recyclerViewUsers.setLayoutManager(layoutManager);
        // The adapter starts with the full cached list; the search box later swaps its data.
        AdapterUsers adapterUsers = new AdapterUsers(DMAtivity.this, this::onClick, usersArray);
        recyclerViewUsers.setAdapter(adapterUsers);
        EditText txt_search_user = dialogView.findViewById(R.id.txt_search_user);
        // Filters the user list by full name or username as the search text changes
        txt_search_user.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a case-insensitive substring test on full name or username, so
                // "ali" matches a user named "Alice" or the username "kalif".
                String searchText = s.toString();
                if (searchText != null && searchText.length() > 0) {
                    if (usersArray != null && usersArray.length() > 0) {
                        SafeJSONArray searchArray = new SafeJSONArray();
                        for (int i = 0; i < usersArray.length(); i++) {
                            SafeJSONObject user = usersArray.getJSONObject(i);
                            if (user != null) {
                                if (user.getString("full_name").toLowerCase().contains(searchText.toLowerCase())
                                        || user.getString("username").toLowerCase().contains(searchText.toLowerCase())) {
                                    searchArray.addJSONObject(user);
                                }
                            }
                        }

                        // Matches are collected in a new array each time, so the cached usersArray
                        // itself is never narrowed.
                        adapterUsers.setItemsData(searchArray);
                    }

                } else {
                    // Clearing the search box restores the full list.
                    adapterUsers.setItemsData(usersArray);
                }
            }
        });
    }

    private void getUsersData() {
        Request request = new Request(DMAtivity.this, "https://www.backend.example/public/api/search_user.php");
        request.setRequestType("get");
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                // Only status 1 stores users and opens the dialog; any other reply does nothing,
                // and the next tap asks again.
                if (response != null && response.getInt("status") == 1) {

                    usersArray = response.getJSONArray("users");
                    showUsersDialog();
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * Asks for the rooms of the logged-in user, identified by the stored user id.
     */
    private void requestData() {
        Request request = new Request(this, "https://www.backend.example/public/api/get_private_chat_rooms_for_user.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();

                SafeJSONObject json = new SafeJSONObject(result);
                SafeJSONObject response = json.getJSONObject("response");
                if (response != null) {
                    // A reply without status 1 leaves the previous list on screen.
                    if (response.getInt("status") == 1) {
                        _mArray = response.getJSONArray("private_chat_rooms");
                        _mAdapter.setItemsData(_mArray);
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Does nothing when no dialog was created yet or it is already closed.
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Reloads on every resume, including the first, so rooms added on other screens appear when
     * the user returns.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestData();
    }
}
