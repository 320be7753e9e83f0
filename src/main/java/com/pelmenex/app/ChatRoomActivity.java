/*
 * Lists chat rooms and lets the user open and create them, and delete them by swiping when their
 * membership level is 1. Rooms live in _mArray. onResume first fills it from a JSON string stored
 * in shared preferences, then getChatRoomList replaces it with the server's list. setData sorts
 * the array and hands it to generalAdapter, whose row callback reads each item back by position. A
 * create or delete request that returns status 1 calls getChatRoomList again, so the list reflects
 * the change.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import java.util.Comparator;

public class ChatRoomActivity extends AppCompatActivity implements View.OnClickListener {


    @BindView(R.id.listView)
    SwipeMenuListView listView;
    /**
     * Starts empty so the adapter set up in onCreate has an array before onResume loads any data.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();
    GeneralAdapter generalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        // Must run before setValues and setActions, which both dereference listView.
        ButterKnife.bind(this);
        setValues();
        setActions();
    }

    private void setValues() {
        setAdapter();
        UIUtils.addAdds(this, findViewById(R.id.adView));

        // The delete swipe menu is added only when membership equals 1, and other users get a
        // plain list; setActions tests the same value, so both checks must change together.
        if (GetUserData.getUserMembership(this) == 1) {
            SwipeMenuCreator creator = new SwipeMenuCreator() {

                @Override
                public void create(SwipeMenu menu) {
                    SwipeMenuItem deleteItem = new SwipeMenuItem(
                            getApplicationContext());
                    deleteItem.setBackground(new ColorDrawable(Color.rgb(249,
                            63, 37)));
                    // 90 dp is converted to pixels so the button keeps the same physical width at
                    // any screen density.
                    deleteItem.setWidth(dp2px(90));
                    deleteItem.setTitle("Delete");
                    deleteItem.setTitleSize(18);
                    deleteItem.setTitleColor(Color.WHITE);
                    menu.addMenuItem(deleteItem);
                }
            };
            listView.setMenuCreator(creator);
        }
    }

    private void setActions() {
        if (GetUserData.getUserMembership(this) == 1) {
            listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // The menu holds a single delete item, so index is ignored and the tapped
                    // row's ID is what gets sent.
                    SafeJSONObject object = generalAdapter.getItem(position);
                    if (object != null)
                        deleteChatRoom(object.getString("ID"));
                    return false;
                }
            });
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Opening a room needs the stored login flag; without it the login prompt is shown
                // instead.
                boolean isLoggedIN = UIUtils.getSharedPreferencesBoolean(ChatRoomActivity.this, "isLoggedIN");
                if (isLoggedIN) {
                    SafeJSONObject object = generalAdapter.getItem(position);
                    // The room is passed to CommentActivity as its full JSON text under the extra
                    // "obj".
                    if (object != null)
                        startActivity(new Intent(ChatRoomActivity.this, CommentActivity.class)
                                .putExtra("obj", object.toString()));
                } else if (!isLoggedIN) {
                    UIUtils.getLoginCredentials(ChatRoomActivity.this);
                }
            }
        });
    }

    /**
     * Sends the user's ID and the room ID to the delete endpoint. On status 1 it shows the
     * server's message and reloads the list with a progress dialog. Any other status, or a request
     * error, only dismisses the dialog.
     */
    private void deleteChatRoom(String roomId) {
        Request request = new Request(ChatRoomActivity.this, "https://www.chat-service.example/public/api/delete_chat_room.php");
        request.setParams("userID", GetUserData.getUserID(ChatRoomActivity.this));
        request.setParams("chatRoomID", roomId);

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                //Dismiss the progress dialog here otherwise
                // it will remain forever on the screen
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject response = new SafeJSONObject(result).getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        UIUtils.showSuccessAlertDialog(ChatRoomActivity.this, getString(R.string.app_name), response.getString("message"));
                        getChatRoomList(true);
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Dialog dialog) {
                //Dismiss the progress dialog here otherwise
                // it will remain forever on the screen
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Converts density-independent pixels to whole pixels for this display, truncating; for
     * example, 90 dp at a density of 2.0 gives 180.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cached rooms are shown at once when present, and the server refresh then runs without a
        // progress dialog; with no cache, the refresh shows one.
        boolean isLoadFromAPI = true;
        String json = UIUtils.getSharedPreferencesString(this, "ChatRoomActivity");
        if (json != null && json.length() > 0) {
            _mArray = new SafeJSONArray(json);
            if (_mArray != null && _mArray.length() > 0) {
                isLoadFromAPI = false;
                setData();
            }
        }
        // The server is queried even after a cache hit, so the cached rooms are replaced by the
        // current list.
        getChatRoomList(isLoadFromAPI);
    }


    private void getChatRoomList(boolean isShowingProgress) {
        Request request = new Request(ChatRoomActivity.this, "https://www.chat-service.example/public/api/get_chat_rooms.php");
        request.setRequestType("get");
        request.setParams("userID", GetUserData.getUserID(ChatRoomActivity.this));
        request.showProgressDialog(isShowingProgress);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                //Dismiss the progress dialog here otherwise
                // it will remain forever on the screen
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject response = new SafeJSONObject(result).getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        // The cache is written only for a non-empty list, so an empty server reply
                        // leaves the previously stored rooms to be shown on the next resume, while
                        // setData still passes the new value to the adapter now.
                        _mArray = response.getJSONArray("chat_rooms");
                        if (_mArray != null && _mArray.length() > 0) {
                            UIUtils.setSharedPreferencesString(ChatRoomActivity.this, "ChatRoomActivity", _mArray.toString());
                        }
                        setData();
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String errorMessage, Dialog dialog) {
                //Dismiss the progress dialog here otherwise
                // it will remain forever on the screen
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void setData() {
        if (_mArray != null && _mArray.length() > 0) {
            // Orders rooms by active_users, highest first, by swapping the arguments to
            // Integer.compare; counts 3, 10, 5 become 10, 5, 3.
            _mArray.sortArray(new Comparator<SafeJSONObject>() {
                @Override
                public int compare(SafeJSONObject o1, SafeJSONObject o2) {

                    return Integer.compare(o2.getInt("active_users"), o1.getInt("active_users"));
                }
            });
        }
        // Runs even when there are no rooms, so the adapter receives the latest value either way.
        generalAdapter.setArray(_mArray);
    }

    private void setAdapter() {
        // Each call inflates a new row, whose name shows the room title and whose badge shows its
        // active_users count.
        generalAdapter = new GeneralAdapter(this, new GeneralAdapterListener() {
            @Override
            public View getView(int position, View view, ViewGroup parent) {
                View listItem = getLayoutInflater().inflate(R.layout.item_chat_room, parent, false);

                TextView txtName = listItem.findViewById(R.id.txtName);
                TextView txtCount = listItem.findViewById(R.id.txtCount);


                SafeJSONObject chatRoom = generalAdapter.getItem(position);
                if (chatRoom != null) {
                    txtName.setText(chatRoom.getString("title"));


                    // The badge background is red when the room has unread messages and green
                    // otherwise; the name colour is black in both cases.
                    if (chatRoom.getInt("unread_count") > 0) {

                        txtCount.setBackgroundResource(R.drawable.circular_image_red);
                        txtName.setTextColor(Color.BLACK);
                    } else {

                        txtCount.setBackgroundResource(R.drawable.circular_image_green);
                        txtName.setTextColor(Color.BLACK);
                    }

                    txtCount.setText(chatRoom.getString("active_users"));


                }

                return listItem;
            }
        });

        // Bound to the initially empty array; onResume supplies the data.
        generalAdapter.setArray(_mArray);
        listView.setAdapter(generalAdapter);
    }

    @OnClick(R.id.txtAdd)
    void addRoomClick() {

        // Room creation needs login, so a logged-out user gets the login prompt and no dialog.
        boolean isLoggedIN = UIUtils.getSharedPreferencesBoolean(ChatRoomActivity.this, "isLoggedIN");
        if (!isLoggedIN) {
            UIUtils.getLoginCredentials(ChatRoomActivity.this);
            return;
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        View popupView = getLayoutInflater().inflate(R.layout.dialpg_create_room, null);
        dialogBuilder.setView(popupView);

        final Dialog finalDialog = dialogBuilder.create();
        // Back presses and outside taps cannot dismiss the dialog, so only Cancel or a valid
        // Submit closes it.
        finalDialog.setCancelable(false);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        finalDialog.show();

        final EditText txtRoomName = popupView.findViewById(R.id.txtComments);

        popupView.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalDialog.dismiss();
            }
        });

        popupView.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Blank names are rejected after trimming, but the untrimmed text is sent. " Lobby
                // " passes and is posted with its spaces, while "   " is refused and the dialog
                // stays open.
                if (txtRoomName.getText().toString().trim().length() <= 0) {
                    UIUtils.showErroAlertDialog(ChatRoomActivity.this, "Name can't be empty");
                    return;
                }
                final String title = txtRoomName.getText().toString();
                // The form closes before the request is sent; a request error afterwards only
                // dismisses the progress dialog.
                finalDialog.dismiss();

                Request request = new Request(ChatRoomActivity.this, "https://www.chat-service.example/public/api/create_chat_room.php");
                request.setParams("userID", GetUserData.getUserID(ChatRoomActivity.this));
                request.setParams("title", title);

                request.executeString(new AsyncTaskCallBack() {
                    @Override
                    public void onRequestComplete(String result, Dialog dialog) {
                        //Dismiss the progress dialog here otherwise
                        // it will remain forever on the screen
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        SafeJSONObject response = new SafeJSONObject(result).getJSONObject("response");
                        if (response != null) {
                            if (response.getInt("status") == 1) {
                                // On status 1 the user is told the room awaits admin approval, and
                                // then the list reloads.
                                String msg = "Room " + title + " will be able to join once Admin will approve";
                                UIUtils.showSuccessAlertDialog(ChatRoomActivity.this, getString(R.string.app_name), msg);
                                getChatRoomList(true);
                            }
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
        });


    }

    /**
     * Required by View.OnClickListener, which the class implements; its body is empty.
     */
    @Override
    public void onClick(View v) {

    }
}
