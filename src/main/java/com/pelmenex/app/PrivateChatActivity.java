/*
 * Runs a one-to-one chat screen. It reads the other user's id, room id and profile fields from the
 * launching intent, fetches the room's messages, and then polls again every 30 seconds through a
 * Handler until the activity is destroyed. Text or a picked photo is posted to the server, and a
 * successful reply appends the returned message to the shared array that the RecyclerView adapter
 * shows. Each fetch also updates the room id and block flags. These decide whether the input bar
 * or a blocked banner is shown, and whether the options menu offers Block or Unblock.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.adapters.AdapterPrivateChat;
import com.pelmenex.app.bottomsheet.BottomListMenu;
import com.pelmenex.app.bottomsheet.OnMenuItemTapped;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.externalutilities.Utilities;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class PrivateChatActivity extends ParentActivity {


    /**
     * recieverID and roomID come from the intent. roomID and is_blocked_by_me are overwritten by
     * each fetch from the server's chat_room object, and is_blocked_by_me stays null until the
     * first fetch returns one.
     */
    private String recieverID, senderID, roomID, is_blocked_by_me;
    /**
     * Message list given to the adapter. A fetch replaces it with the server's array while a send
     * appends to it, so after either change it must be passed again through setItemsData.
     */
    private SafeJSONArray _mArray = new SafeJSONArray();
    private AdapterPrivateChat _mAdapter;
    /**
     * Path of a photo picked for sending. When non-empty, sendMsg uploads it instead of the typed
     * text, and it is reset to empty after the send succeeds or fails.
     */
    private String photoPath = "";
    /**
     * Created on the activity's thread, so refreshTask runs there and may update views.
     */
    private Handler mHandler = new Handler();
    /**
     * True while the list sits idle at its bottom. A background refresh scrolls to the newest
     * message only when this holds, so a user reading older messages is not pulled down. It starts
     * true for the first load.
     */
    private boolean isLastVisible = true;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.eTxtCommentLikes)
    EditText txtComment;

    @BindView(R.id.imgUser)
    ImageView imgUser;

    @BindView(R.id.layout_blocked)
    RelativeLayout layoutBlocked;

    @BindView(R.id.commentLayout)
    RelativeLayout commentLayout;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void setValues() {
        // Both ids are read before setAdapter and requestData, which send them as parameters.
        recieverID = getIntent().getStringExtra("id");
        roomID = getIntent().getStringExtra("roomID");

        String url = getIntent().getStringExtra("profile_image");
        if (url != null && url.length() > 0) {
            Picasso.with(mContext)
                    .load(URLS.getCompleteUrl(url)).transform(new CircleTransform())
                    .into(imgUser);
        }

        TextView txtName = findViewById(R.id.txtName);
        txtName.setText(getIntent().getStringExtra("full_name"));

        TextView txtUserName = findViewById(R.id.txtUserName);
        txtUserName.setText(getIntent().getStringExtra("username"));


        // A missing roomID becomes empty, so sendMsg leaves out the roomID parameter until a fetch
        // supplies one.
        if (roomID == null || roomID.length() == 0) {
            roomID = "";
        }
        // senderID must be set before requestData, because the fetch sends it.
        senderID = GetUserData.getUserID(mContext);
        setAdapter();
        // The first load passes true, which shows a progress dialog and always scrolls to the last
        // message.
        requestData(true);

    }

    @Override
    protected void setActions() {

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Auto-scroll on refresh only while the list rests at its bottom
                if (!recyclerView.canScrollVertically(1) &&
                        newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isLastVisible = true;
                } else {
                    // Any drag, fling, or idle position above the bottom clears the flag.
                    isLastVisible = false;
                }
            }
        });
    }

    /**
     * The adapter starts with the initial empty array and gets later data only through
     * setItemsData.
     */
    private void setAdapter() {
        _mAdapter = new AdapterPrivateChat(mContext, PrivateChatActivity.this, _mArray);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(_mAdapter);
    }

    @Override
    public void onClick(View view) {
    }

    @OnClick(R.id.btnSendCommentLikes)
    void sendCommentClick() {
        // Input of only whitespace counts as empty and shows an alert instead of sending. Photos
        // skip this check by going through onActivityResult.
        if (txtComment.getText().toString().trim().length() == 0) {
            Utilities.showAlertDialog(this, "Empty Field", "Message Can't be empty");
        } else {
            sendMsg();
        }
    }

    @OnClick(R.id.btnCamera)
    void cameraClick() {
        // Without media permission the picker is not opened and nothing else happens.
        if (Permissions.isMediaPermissionGranted(this)) {

            Intent intent = new Intent(PrivateChatActivity.this, ImagePickerActivity2.class);
            // Request code 1 is matched in onActivityResult.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // The picker returns the image path in the "destination" extra, and a non-empty
                // path is sent at once as a photo message.
                photoPath = (String) data.getExtras().get("destination");
                if (photoPath != null && photoPath.length() != 0) {
                    sendMsg();
                }
            }
        }
    }

    /**
     * Fetches the whole message list for this sender and receiver and replaces the shown list.
     * Passing true shows a progress dialog and forces a scroll to the end; false is the silent
     * poll from refreshTask.
     */
    private void requestData(final boolean showDialog) {


        Request request = new Request(this, "https://www.chat-service.example/public/api/get_private_messages_for_room.php");

        request.setParams("senderID", senderID);
        request.setParams("receiverID", recieverID);
        request.setParams("userID", GetUserData.getUserID(mContext));
        request.showProgressDialog(showDialog);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {

                if (dialog != null)
                    dialog.dismiss();
                // Each reply, success or error, schedules one more poll 30000 ms later, and the
                // cycle continues until onDestroy removes the callback.
                mHandler.postDelayed(refreshTask, 30000);

                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject responseObject = jsonObject.getJSONObject("response");
                // A reply without a response object is ignored, but the next poll is already
                // scheduled.
                if (responseObject == null) {
                    return;
                }

                int status = responseObject.getInt("status");
                if (status == 1) {

                    // The new array replaces the field, so messages appended by sendMsg are
                    // superseded by the server's list.
                    _mArray = responseObject.getJSONArray("private_chat_msgs");

                    SafeJSONObject chatRoom = responseObject.getJSONObject("chat_room");

                    if (chatRoom != null) {

                        roomID = chatRoom.getString("roomId");

                        String is_blocked = chatRoom.getString("is_blocked");
                        is_blocked_by_me = chatRoom.getString("is_blocked_by_me");

                        // When is_blocked is "1", the input bar is hidden with INVISIBLE and the
                        // blocked banner is shown; any other value reverses this.
                        if (is_blocked.equalsIgnoreCase("1")) {
                            layoutBlocked.setVisibility(View.VISIBLE);
                            commentLayout.setVisibility(View.INVISIBLE);
                        } else {
                            layoutBlocked.setVisibility(View.GONE);
                            commentLayout.setVisibility(View.VISIBLE);
                        }

                    }
                    // Sorts in ascending order by the created string, compared as text. The order
                    // is chronological only if the server's timestamps sort as text, for example
                    // fixed-width fields written largest unit first.
                    _mArray.sortArray(new Comparator<SafeJSONObject>() {
                        @Override
                        public int compare(SafeJSONObject o1, SafeJSONObject o2) {
                            String s1 = o1.getString("created");
                            String s2 = o2.getString("created");
                            return s1.compareTo(s2);
                        }
                    });
                    _mAdapter.setItemsData(_mArray);

                    // With 12 messages this scrolls to index 11, either on the first load or when
                    // the user was resting at the bottom.
                    if (showDialog || isLastVisible)
                        recyclerView.scrollToPosition(_mArray.length() - 1);
                }
            }

            @Override
            public void onRequestError(int responseCode,
                                       String errorMsg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                mHandler.postDelayed(refreshTask, 30000);
            }
        });

    }

    /**
     * Posted after each requestData reply; it fetches again silently, without a progress dialog.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            requestData(false);

        }
    };

    /**
     * Compares the last fully visible position with the item count. With 10 items it is true once
     * position 9 is fully shown. With no items both sides are -1, so it returns true.
     */
    boolean isLastVisible() {
        LinearLayoutManager layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
        int pos = layoutManager.findLastCompletelyVisibleItemPosition();
        int numItems = _mAdapter.getItemCount();
        return (pos >= numItems - 1);
    }

    /**
     * Posts one message: either the picked photo as imgFile or the typed text as msgTxt, never
     * both. roomID is added only once it is known, so the first message to a new contact is sent
     * without it.
     */
    private void sendMsg() {
        String msg = txtComment.getText().toString();
        Request request = new Request(PrivateChatActivity.this, "https://www.chat-service.example/public/api/create_private_chat_msg.php");

        request.setRequestType("upoload");
        request.setParams("senderID", senderID);
        request.setParams("receiverID", recieverID);

        if (photoPath != null && photoPath.length() > 0) {
            request.setFile("imgFile", photoPath);
        } else {
            request.setParams("msgTxt", msg);
        }

        request.setParams("userID", GetUserData.getUserID(mContext));
        if (roomID != null && roomID.length() > 0) {
            request.setParams("roomID", roomID);
        }


        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();

                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject responseObject = jsonObject.getJSONObject("response");

                if (responseObject == null) {
                    return;
                }

                int status = responseObject.getInt("status");
                if (status == 1) {

                    SafeJSONObject message = responseObject.getJSONObject("private_chat_msg");
                    if (message != null) {
                        // The message returned by the server is appended locally instead of
                        // fetching again, and the next poll replaces the whole list anyway.
                        _mArray.addJSONObject(message);
                        _mAdapter.setItemsData(_mArray);
                        // Only the input that was sent is cleared, so a photo send leaves any
                        // typed text in the field.
                        if (photoPath != null && photoPath.length() > 0) {
                            photoPath = "";
                        } else {
                            txtComment.setText("");
                        }

                        recyclerView.scrollToPosition(_mArray.length() - 1);

                    }

                }

            }

            @Override
            public void onRequestError(int responseCode,
                                       String errorMsg, Dialog dialog) {

                // Clearing the path on failure stops the next send from retrying the photo, while
                // the typed text stays.
                photoPath = "";
                if (dialog != null)
                    dialog.dismiss();
            }
        });


    }


    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending poll so the polling cycle stops with the screen.
        mHandler.removeCallbacks(refreshTask);
    }

    @OnClick(R.id.imgCheck)
    void optionsClick() {

        // The menu shows Report, then Block or Unblock depending on is_blocked_by_me, then Cancel.
        // Before the first fetch sets the flag, the null value offers Block.
        List<String> arrMenu = new ArrayList<>();
        arrMenu.add(getString(R.string.report_user));
        if ("1".equalsIgnoreCase(is_blocked_by_me))
            arrMenu.add(getString(R.string.unblock_user));
        else
            arrMenu.add(getString(R.string.block_user));

        arrMenu.add(getString(R.string.cancel));

        BottomListMenu menu = new BottomListMenu(PrivateChatActivity.this, arrMenu, new OnMenuItemTapped() {
            @Override
            public void onClickMenuItem(String strTitle) {

                // Choices are matched by their shown text against the same string resources.
                // Cancel matches no branch and does nothing.
                if (strTitle.equalsIgnoreCase(getString(R.string.report_user))) {
                    reportUserPopUp();
                } else if (strTitle.equalsIgnoreCase(getString(R.string.block_user))) {

                    showBlockPopup();
                } else if (strTitle.equalsIgnoreCase(getString(R.string.unblock_user))) {
                    showUnBlockPopup();
                }

            }
        });

        menu.show();


    }

    /**
     * Asks for confirmation, and blockUser runs only after the user answers yes.
     */
    private void showBlockPopup() {

        UIUtils.showSweetContentDialog(mContext, getString(R.string.block_alert), getString(R.string.yes), getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                blockUser();
            }
        });
    }

    private void showUnBlockPopup() {

        UIUtils.showSweetContentDialog(mContext, getString(R.string.unblock_alert), getString(R.string.yes), getString(R.string.no), new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.dismiss();
                unBlockUser();
            }
        });
    }

    /**
     * On success the chat is fetched again with a dialog, so the banner, the input bar and the
     * menu's block flag show the new state.
     */
    private void unBlockUser() {
        Request request = new Request(PrivateChatActivity.this, "https://www.chat-service.example/public/api/unblock_chat_user.php");
        request.setParams("blockerID", GetUserData.getUserID(this));
        request.setParams("blockeeID", recieverID);

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject responseObject = jsonObject.getJSONObject("response");
                if (responseObject == null) {
                    return;
                }

                int status = responseObject.getInt("status");
                if (status == 1) {

                    requestData(true);

                }
            }

            @Override
            public void onRequestError(int responseCode,
                                       String errorMsg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * On success it shows an alert whose OK button closes the chat screen, so no new fetch is
     * needed.
     */
    private void blockUser() {


        String url = "https://www.chat-service.example/public/api/block_chat_user.php";
        Request request = new Request(PrivateChatActivity.this, url);

        request.setParams("blockerID", GetUserData.getUserID(this));
        request.setParams("blockeeID", recieverID);

        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String data, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject jsonObject = new SafeJSONObject(data);
                SafeJSONObject responseObject = jsonObject.getJSONObject("response");
                if (responseObject == null) {
                    return;
                }

                int status = responseObject.getInt("status");
                if (status == 1) {

                    UIUtils.showSuccessAlertDialogWithOkButtonClick(PrivateChatActivity.this, getString(R.string.app_name), "User successfully blocked", new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            finish();
                        }
                    });

                }
            }

            @Override
            public void onRequestError(int responseCode,
                                       String errorMsg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });
    }

    /**
     * Shows a report dialog whose Submit posts the comment text with type "0" against the other
     * user. The dialog closes when the request completes, but stays open on error so the user can
     * submit again or cancel.
     */
    private void reportUserPopUp() {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(PrivateChatActivity.this);

        View dialogView = getLayoutInflater().inflate(R.layout.dialpg_report_user, null);
        dialogBuilder.setView(dialogView);

        final Dialog finalDialog = dialogBuilder.create();
        // Back and outside touches don't close it; only Cancel or a completed submit dismisses it.
        finalDialog.setCancelable(false);
        finalDialog.setCanceledOnTouchOutside(false);
        finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        finalDialog.show();

        final EditText txtComments = dialogView.findViewById(R.id.txtComments);


        dialogView.findViewById(R.id.btn_Cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finalDialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_Submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strComments = txtComments.getText().toString();
                Request request = new Request(PrivateChatActivity.this, "https://www.chat-service.example/public/api/create_chat_report.php");
                request.setParams("reporterID", GetUserData.getUserID(PrivateChatActivity.this));
                request.setParams("reporteeID", recieverID);
                // The comment is sent as typed, even when it is empty.
                request.setParams("message", strComments);
                request.setParams("type", "0");

                request.executeString(new AsyncTaskCallBack() {
                    @Override
                    public void onRequestComplete(String data, Dialog dialog) {

                        finalDialog.dismiss();

                        if (dialog != null)
                            dialog.dismiss();
                        SafeJSONObject jsonObject = new SafeJSONObject(data);
                        SafeJSONObject responseObject = jsonObject.getJSONObject("response");
                        if (responseObject == null) {
                            return;
                        }

                        int status = responseObject.getInt("status");
                        if (status == 1) {

                            UIUtils.showSuccessAlertDialog(PrivateChatActivity.this, getString(R.string.app_name), "User successfully reported");

                        }
                    }

                    @Override
                    public void onRequestError(int responseCode,
                                               String errorMsg, Dialog dialog) {
                        if (dialog != null)
                            dialog.dismiss();
                    }
                });

            }
        });


    }
}
