/*
 * Admin screen with two server-backed lists, switched by two tab buttons: pending edits in a plain
 * ListView and pending chat rooms in a swipe-menu list. onCreate binds the views, installs the
 * swipe menu and wires the listeners, and onResume reloads the edits tab, so the edits list is
 * refreshed each time the screen returns to the front. Each load sends a request, dismisses the
 * dialog handed back with the reply and, when the reply's status is 1, stores the returned array
 * in dataArray and builds a new GeneralAdapter whose listener inflates each row. Choosing Accept
 * or Reject on a swiped room row sends that room's ID to the matching endpoint, and a status 1
 * reply shows the server's message and reloads the rooms tab.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.bumptech.glide.Glide;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.StringEscapeUtils;

public class PendingSectionActivity extends AppCompatActivity {

   /**
    * Tab buttons; each load method swaps their backgrounds and the text colours of txtLikes and
    * txtComments to mark which list is showing.
    */
   @BindView(R.id.btnSubTopics)RelativeLayout btnSubTopics;
   @BindView(R.id.btnRooms)RelativeLayout btnRooms;
   /**
    * Rooms list; its rows get the Accept and Reject swipe items built in setValues.
    */
   @BindView(R.id.chatRoomListview)
   SwipeMenuListView chatRoomListview;


    /**
     * Holds whichever array was loaded last; the edits and the rooms load both overwrite it.
     */
    SafeJSONArray dataArray;
    /**
     * Backs the edits list and is replaced on every non-empty edits reply; row clicks read their
     * item from it.
     */
    GeneralAdapter generalAdapter;
    /**
     * Backs the rooms list; the swipe menu handler reads the clicked room from it.
     */
    GeneralAdapter roomsAdapter;
    /**
     * Looked up with findViewById in setView rather than bound, so it stays null until setView
     * runs.
     */
    ListView listViewPendingSection;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pending_sections);
        // Binding must come first, because setValues uses chatRoomListview; setView must come
        // before setValues and setActions, because both use listViewPendingSection.
        ButterKnife.bind(this);
        setView();
        setValues();
        setActions();
    }

    /**
     * Labels the first tab with the posts string.
     */
    private void setView() {
        listViewPendingSection=findViewById(R.id.pendingListview);
        ((TextView)findViewById(R.id.txtLikes)).setText(getString(R.string.posts));
    }

    /**
     * Hides the check icon, loads the ad into adView, sets the title, removes the edits list's
     * divider and hands the swipe list its menu creator.
     */
    private void setValues() {
        findViewById(R.id.imgCheck).setVisibility(View.INVISIBLE);
        UIUtils.addAdds(this,findViewById(R.id.adView));
        ((TextView)findViewById(R.id.txtTitle)).setText("Admin Area");
        listViewPendingSection.setDivider(null);


        // Accept is added before Reject, so Accept gets menu index 0 and Reject index 1, which is
        // what onMenuItemClick switches on.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "accept" item
                SwipeMenuItem acceptItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                acceptItem.setBackground(new ColorDrawable(Color.rgb(35,
                          187, 85)));
                // set item width
                acceptItem.setWidth(dp2px(90));
                // set item title
                acceptItem.setTitle("Accept");
                // set item title fontsize
                acceptItem.setTitleSize(18);
                // set item title font color
                acceptItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(acceptItem);


                // create "reject" item
                SwipeMenuItem rejectItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                rejectItem.setBackground(new ColorDrawable(Color.rgb(249,
                    63, 37)));
                // set item width
                rejectItem.setWidth(dp2px(90));
                // set item title
                rejectItem.setTitle("Reject");
                // set item title fontsize
                rejectItem.setTitleSize(18);
                // set item title font color
                rejectItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(rejectItem);
            }
        };
// set creator
        chatRoomListview.setMenuCreator(creator);
    }

    /**
     * Converts dp to pixels with the screen density and truncates; 90 dp gives 180 px at density
     * 2.0 and 135 px at density 1.5.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Wires the room swipe menu, the back icon and the edits row click.
     */
    private void setActions() {


        chatRoomListview.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {



            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // position indexes roomsAdapter's rows, and index is the menu item chosen: 0 for
                // Accept, 1 for Reject.
                SafeJSONObject object = roomsAdapter.getItem(position);
                if (object != null) {
                    switch (index) {
                        case 0:
                            // Accept sends the room's ID field to the approve endpoint.
                            sendChatStatus("https://www.app-host.example/public/api/approve_chat_room.php", object.getString("ID"));
                            break;
                        case 1:
                            // Reject sends the same ID to the reject endpoint.
                            sendChatStatus("https://www.app-host.example/public/api/reject_chat_room.php", object.getString("ID"));
                            break;

                    }
                }
                return false;
            }
        });



        (findViewById(R.id.imgBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back icon just closes this screen.
                finish();
            }
        });
        listViewPendingSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked row's item is taken from generalAdapter, the adapter of the edits
                // list.
                SafeJSONObject object=generalAdapter.getItem(i);
                if (object!=null){
                    Intent intent=new Intent(PendingSectionActivity.this,SubSectionApprovalActivity.class);
                    // The whole edit object travels as a JSON string under the "obj" extra; when
                    // the approval screen closes, onResume reloads this list.
                    intent.putExtra("obj",object.toString());
                    startActivity(intent);

                }
            }
        });
    }


    /**
     * Sends the user ID and room ID to the given URL; only a reply whose inner status is 1 shows
     * the message and reloads the rooms, while other replies and errors just dismiss the dialog.
     */
    private void sendChatStatus(String url,String roomID) {
        Request request =new Request(this,url);
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("chatRoomID",roomID);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response,Dialog dialog) {
                if (dialog!=null){
                    dialog.dismiss();
                }
                // The reply is expected to wrap status and message in a "response" object; without
                // it the result is null and nothing is shown.
                SafeJSONObject object=new SafeJSONObject(response).getJSONObject("response");
                if (object!=null && object.getInt("status")==1){
                    UIUtils.showSuccessAlertDialog(PendingSectionActivity.this,getString(R.string.app_name),object.getString("message"));
                    getRoomList();
                }
            }

            @Override
            public void onRequestError(int errorCode, String error, Dialog dialog) {
                if (dialog!=null){
                    dialog.dismiss();
                }

            }
        });

    }

    /**
     * Runs after the first onCreate too, and switches back to the edits tab even if the rooms tab
     * was showing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getSubTopicsList();
    }

    /**
     * Marks the edits tab as selected, shows the edits list, hides the rooms list and asks the
     * pending-edits endpoint for this user's edits.
     */
    private void getSubTopicsList(){

        btnRooms.setBackgroundResource(R.drawable.btn_comment_unselected);
        btnSubTopics.setBackgroundResource(R.drawable.btn_like_slected);
        ((TextView)findViewById(R.id.txtLikes)).setTextColor(Color.WHITE);
        ((TextView)findViewById(R.id.txtComments)).setTextColor(Color.BLACK);

        listViewPendingSection.setVisibility(View.VISIBLE);
        chatRoomListview.setVisibility(View.GONE);
        Request request=new Request(this,"https://www.app-host.example/public/api/pending_edits.php");
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response,Dialog dialog) {
                if (dialog!=null)dialog.dismiss();
                SafeJSONObject object=new SafeJSONObject(response).getJSONObject("response");
                if (object!=null){
                    if (object.getInt("status")==1) {

                        dataArray = object.getJSONArray("edits");



                        // An empty or missing array only hides the list; INVISIBLE keeps its space
                        // in the layout, and any older adapter stays attached.
                        if (dataArray != null && dataArray.length() > 0) {

                            listViewPendingSection.setVisibility(View.VISIBLE);
                            generalAdapter = new GeneralAdapter(PendingSectionActivity.this, new GeneralAdapterListener() {


                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    // A new row is inflated on each call; convertView is not
                                    // reused.
                                    View view = getLayoutInflater().inflate(R.layout.item_islamictab_new, parent, false);

                                    TextView txtPostHeading = view.findViewById(R.id.txtPostheading);
                                    TextView txtPostBody = view.findViewById(R.id.txtPostBody);
                                    TextView txtPostUpdate = view.findViewById(R.id.txtPostUpdate);
                                    ImageView imgPost = view.findViewById(R.id.imgPostUser);
                                    SafeJSONObject item = generalAdapter.getItem(position);
                                    // body holds the edit's HTML; only its first image is shown as
                                    // a thumbnail.
                                    String body = item.getString("body");
                                    Logger.debug("imgUrl " + body);

                                    // take the src of the first <img> tag in the HTML body
                                    if (body.contains("<img src=")) {
                                        // The URL starts right after the opening quote of the
                                        // first image source and runs to the last double quote in
                                        // the whole body; for a body with an image source a.png
                                        // followed by alt="x", this gives a.png" alt="x, and the
                                        // next line cuts it at the first quote, leaving a.png.
                                        String imgUrl = body.substring(body.indexOf("<img src=\"") + "<img src=".length() + 1, body.lastIndexOf("\""));
                                        imgUrl = imgUrl.indexOf("\"") >= 0 ? imgUrl.substring(0, imgUrl.indexOf("\"")) : imgUrl;
                                        Logger.debug("imgUrl " + imgUrl);
                                        if (imgUrl != null && imgUrl.length() > 0) {
                                            imgPost.setVisibility(View.VISIBLE);
                                            // Glide loads the image in the background and puts it
                                            // into imgPost when ready.
                                            Glide.with(PendingSectionActivity.this).load(imgUrl).into(imgPost);
                                        }
                                    } else {
                                        imgPost.setVisibility(View.GONE);

                                    }
                                    if (item != null) {
                                        // The visible text comes from the txtBody field, not from
                                        // the HTML body.
                                        String txtBody = item.getString("txtBody");

                                        txtPostHeading.setText(item.getString("title"));
                                        txtPostBody.setText(txtBody);

                                        String date = item.getString("lastUpdated");


                                        try {
                                            // Reads a server time such as yyyy-MM-dd HH:mm:ss and
                                            // shows it as day, short month name and year; the time
                                            // of day is dropped.
                                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                                            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");
                                            Date dateConverts = originalFormat.parse(date);

                                            txtPostUpdate.setText("Last Updated On: " + targetFormat.format(dateConverts));
                                        } catch (IllegalArgumentException e1) {
                                            e1.printStackTrace();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    return view;
                                }
                            });
                            // The array is given to the adapter before the adapter is attached, so
                            // the list draws its rows from the new data.
                            generalAdapter.setArray(dataArray);
                            listViewPendingSection.setAdapter(generalAdapter);
                        }
                        else{
                            listViewPendingSection.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                // The raw reply is logged for every completed request, whatever its status.
                Log.e("response", "response " + response);
            }

            @Override
            public void onRequestError(int errorCode, String error, Dialog dialog) {
                if (dialog!=null)dialog.dismiss();

            }
        });
    }

    /**
     * Marks the rooms tab as selected, shows the rooms list and fetches the pending rooms with a
     * GET request that sends no parameters.
     */
    private void getRoomList() {
        btnSubTopics.setBackgroundResource(R.drawable.btn_like_unselected);
        btnRooms.setBackgroundResource(R.drawable.btn_comment_selected);
        ((TextView) findViewById(R.id.txtLikes)).setTextColor(Color.BLACK);
        ((TextView) findViewById(R.id.txtComments)).setTextColor(Color.WHITE);

        chatRoomListview.setVisibility(View.VISIBLE);
        listViewPendingSection.setVisibility(View.GONE);
        Request request = new Request(this, "https://www.app-host.example/public/api/pending_chat_rooms.php");
        request.setRequestType("get");
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                SafeJSONObject object = new SafeJSONObject(response).getJSONObject("response");
                if (object != null) {
                    if (object.getInt("status") == 1) {
                        // Room objects come from the "chat_rooms" array of the reply.
                        dataArray = object.getJSONArray("chat_rooms");
                        if (dataArray != null && dataArray.length() > 0) {

                            chatRoomListview.setVisibility(View.VISIBLE);
                            roomsAdapter = new GeneralAdapter(PendingSectionActivity.this, new GeneralAdapterListener() {
                                @Override
                                public View getView(int position, View convertView, ViewGroup parent) {

                                    View view = getLayoutInflater().inflate(R.layout.item_chat_room2, parent, false);
                                    TextView txtDateTime = view.findViewById(R.id.txtDateTime_itemComment);
                                    TextView txtUserName = view.findViewById(R.id.txtUserName_itemComment);
                                    TextView txtCommentDetails = view.findViewById(R.id.txtCommentDetails_itemComment);
                                    ImageView imgUser = view.findViewById(R.id.imgUseritemComments);
                                    SafeJSONObject item = roomsAdapter.getItem(position);
                                    if (item != null) {
                                        String updated = item.getString("created");
                                        String roomTitle = item.getString("title");
                                        // The creator object supplies the user name and a profile
                                        // image path, which URLS.getCompleteUrl turns into a URL
                                        // that Picasso loads, cropped by CircleTransform.
                                        SafeJSONObject chatRoomCreator = item.getJSONObject("chat_room_creator");
                                        if (chatRoomCreator != null) {
                                            String profileImage = chatRoomCreator.getString("profile_image");
                                            txtUserName.setText(chatRoomCreator.getString("username"));
                                            if (profileImage != null && profileImage.length() > 0) {
                                                Picasso.with(PendingSectionActivity.this).load(URLS.getCompleteUrl(profileImage)).transform(new CircleTransform()).into(imgUser);
                                            }

                                        }


                                        // Turns escape sequences in the title into real
                                        // characters, so a backslash-u0041 in the text shows as A.
                                        txtCommentDetails.setText(StringEscapeUtils.unescapeJava(roomTitle));
                                        try {
                                            // server time is UTC; convert to the device's time zone
                                            SimpleDateFormat utcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            // The stored time is read as UTC and then written out
                                            // in the device's zone; 12:00:00 UTC becomes 15:00:00
                                            // on a device at UTC+3.
                                            utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date currentTime = utcFormat.parse(updated);

                                            utcFormat.setTimeZone(TimeZone.getDefault());
                                            String date = utcFormat.format(currentTime);

                                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                            SimpleDateFormat targetFormat = new SimpleDateFormat("dd MMM yyyy");

                                            // Parsing the local string again in the default zone
                                            // gives a Date whose fields are the local time, which
                                            // the Calendar below reads.
                                            Date dateConverts = originalFormat.parse(date);

                                            Calendar cal = Calendar.getInstance();
                                            cal.setTime(dateConverts);
                                            // The shown text is the local date followed by the
                                            // hour and minute that UIUtils.getTimeAMPM formats.
                                            txtDateTime.setText(targetFormat.format(dateConverts) + " " + UIUtils.getTimeAMPM(cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE)));

                                        } catch (IllegalArgumentException e1) {
                                            e1.printStackTrace();
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                    return view;
                                }
                            });
                            roomsAdapter.setArray(dataArray);
                            chatRoomListview.setAdapter(roomsAdapter);
                        }

                        else{
                            // As with edits, an empty reply only hides the list and keeps its
                            // space.
                            chatRoomListview.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String error, Dialog dialog) {
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        });
    }

    /**
     * Tapping a tab reloads its list from the server each time; no earlier result is reused.
     */
    @OnClick(R.id.btnSubTopics)
    void subTopicsClick() {
        getSubTopicsList();
    }

    @OnClick(R.id.btnRooms)
    void roomsClick(){
        getRoomList();
    }
}
