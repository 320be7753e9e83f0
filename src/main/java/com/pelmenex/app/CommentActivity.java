/*
 * Shows one chat room's messages, refreshes them every 4 seconds while the screen is visible, and
 * sends new messages that can carry @-mentions of other users. The room comes from the JSON in the
 * "obj" intent extra. A response cached in shared preferences under the class name plus room ID is
 * shown at once, then getData fetches fresh data, caches it, pushes it through setData into the
 * list adapter and calls getActiveUsers to update the member count. The user list is loaded once
 * in getUsersData; it feeds the mention suggestions (onQueryReceived, then
 * onReceiveSuggestionsResult, then the RecyclerView) and lets addComment turn mention names into
 * user IDs.
 */
package com.pelmenex.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.pelmenex.app.Interfaces.GeneralAdapterListener;
import com.pelmenex.app.adapters.GeneralAdapter;
import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.Person;
import com.pelmenex.app.externalutilities.CircleTransform;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.externalutilities.Utilities;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Acts as the mention field's query receiver, suggestion result listener and suggestion visibility
 * manager, so the mentions library calls back into this activity while the user types.
 */
public class CommentActivity extends AppCompatActivity implements QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager {

    /**
     * The single bucket name for all suggestions; onQueryReceived both returns it and passes it
     * along with the result, so the two always match.
     */
    private static final String BUCKET = "people-network";
    @BindView(R.id.list_comments)
    ListView listView;
    @BindView(R.id.eTxtCommentLikes)
    MentionsEditText txtComment;
    @BindView(R.id.mentions_grid)
    RecyclerView recyclerView;
    @BindView(R.id.rootView)
    View activityRootView;
    /**
     * Stays empty until the "obj" extra is parsed; it is then used as a request parameter, as the
     * suffix of the cache key and to pick this room out of the room list in getActiveUsers.
     */
    String chatRoomID = "";
    private PersonMentionAdapter adapter;
    /**
     * Stays null until getUsersData succeeds, and onQueryReceived returns null while it is null,
     * so no suggestions appear before the user list arrives.
     */
    private Person.PersonLoader people;
    GeneralAdapter adapterComments;

    /**
     * Replaced as a whole by setData rather than changed in place, so the adapter must be handed
     * the new array each time through setArray.
     */
    private SafeJSONArray messageArray = new SafeJSONArray();
    private Handler mHandler = new Handler();
    /**
     * Filled from "active_users_list" in setData and sent as a JSON string to ActiveUsersActivity
     * by countClick; it is empty before the first load.
     */
    private SafeJSONArray activeUsers = new SafeJSONArray();
    /**
     * The full user list from the search endpoint; addComment matches each mention's display text
     * against its "username" fields to find the "id" values to send.
     */
    private SafeJSONArray usersArray = new SafeJSONArray();
    WordTokenizerConfig tokenizerConfig = new WordTokenizerConfig.Builder().build();
    /**
     * Written by the global layout listener and read by setData, which scrolls to the newest
     * message on a refresh only while the keyboard is up.
     */
    private boolean isKeyBoardVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        // Must run after setContentView so the annotated views exist; setValues and setActions use
        // them right away.
        ButterKnife.bind(this);

        setValues();

        setActions();


    }

    /**
     * Wires the mention field to this activity, starts the user fetch, builds the message adapter
     * and then loads the room. The adapter is built before any data is applied because setData
     * only pushes messages into an adapter that already exists.
     */
    private void setValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // connect the RecyclerView with an empty adapter
        adapter = new PersonMentionAdapter(new ArrayList<Person>());
        recyclerView.setAdapter(adapter);

        // initialize the tokenizer - this does the work of identifying when the user has entered a mention.
        txtComment.setTokenizer(new WordTokenizer(tokenizerConfig));
        // set the receiver - this listens for query events & returns an appropriate list of suggestions
        txtComment.setQueryTokenReceiver(this);
        // set a listener that lets us know when the RecyclerView is displayed or hidden
        txtComment.setSuggestionsVisibilityManager(this);
        // Runs in the background; mentions typed before it completes get no suggestions and no
        // IDs.
        getUsersData();
        UIUtils.addAdds(this, findViewById(R.id.adView));
        // A null divider removes the separator lines between message rows.
        listView.setDivider(null);
        // Must come before the cached data is applied below, otherwise the cached messages would
        // not reach the list.
        intializeAdapter();

        String objectString = getIntent().getStringExtra("obj");
        if (objectString != null) {
            SafeJSONObject chatroomObject = new SafeJSONObject(objectString);
            chatRoomID = chatroomObject.getString("ID");
            ((TextView) findViewById(R.id.txtTitle)).setText(chatroomObject.getString("title"));
            ((TextView) findViewById(R.id.txtCount)).setText(chatroomObject.getString("active_users"));

            // Same key that getData writes on each successful response, so this reads the last
            // snapshot stored for this room.
            String savedChatData = UIUtils.getSharedPreferencesString(this, CommentActivity.class.getSimpleName() + chatRoomID);
            // With a cached snapshot the screen fills at once and the refresh runs without a
            // progress dialog; with none, the first fetch shows one. The flag also makes setData
            // jump to the first row.
            boolean isProgress = true;
            if (savedChatData != null && savedChatData.length() > 0) {
                SafeJSONObject jsonChatData = new SafeJSONObject(savedChatData);
                setData(jsonChatData, true);
                isProgress = false;
            }
            getData(isProgress);
        }

    }

    private void setActions() {


        // Detects the soft keyboard from the height the window loses: the full root view height
        // minus this layout's height. On a screen with density 2.0 the 200dp threshold is 400px,
        // so a gap of 500px counts as keyboard shown and a gap of 100px does not.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int rootViewHeight = activityRootView.getRootView().getHeight();
                int mainViewHeight = activityRootView.getHeight();
                int heightDiff = rootViewHeight - mainViewHeight;
                Logger.debug("heyboard: " +heightDiff+dpToPx(CommentActivity.this, 200));

                if (heightDiff > dpToPx(CommentActivity.this, 200)) {

                    Logger.debug("keyboard: visible");
                    isKeyBoardVisible = true;
                    // keyboard is visible

                } else {
                    Logger.debug("keyboard: gone");
                    isKeyBoardVisible = false;
                    // keyboard is not visible
                }
            }
        });

        // Lets the keyboard's send key post the message as the send button does. Blank or
        // whitespace-only text shows an alert and consumes the action; otherwise addComment runs
        // and false is returned.
        txtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    String comString = txtComment.getText().toString();
                    if (comString == null || comString.trim().length() <= 0) {
                        Utilities.showAlertDialog(CommentActivity.this, "Empty Field", "Comment Can't be empty");
                        return true;
                    }
                    addComment();
                }
                return false;
            }
        });
    }

    /**
     * Posts the room ID and the current user's ID. On status 1 it caches the whole response,
     * renders it and then refreshes the member count. A different status or an error only closes
     * the dialog, so the messages already on screen stay.
     */
    private void getData(final boolean isProgress) {
        Request request = new Request(this, "https://app-backend.example/public/api/get_chat_room_by_id.php");
        request.showProgressDialog(isProgress);
        request.setParams("chatRoomID", chatRoomID);
        request.setParams("userID", GetUserData.getUserID(this));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                // Closes the progress dialog whenever one was passed back, in both callbacks.
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject object = new SafeJSONObject(result);
                SafeJSONObject response = object.getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        // Cached before rendering so the next launch of this room can show this
                        // response without waiting.
                        UIUtils.setSharedPreferencesString(CommentActivity.this, CommentActivity.class.getSimpleName() + chatRoomID, response.toString());
                        setData(response, isProgress);
                        getActiveUsers();
                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String msg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

    }

    /**
     * applyDimension multiplies the dp value by the display density; for example 200dp at density
     * 3.0 gives 600px.
     */
    public static float dpToPx(Context context, float valueInDp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, valueInDp, metrics);
    }

    @OnClick(R.id.backButton)
    void backClick() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // The first refresh is delayed by 4 seconds because setValues has already started a fetch.
        mHandler.postDelayed(refreshTask, 4 * 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the polling chain while the screen is hidden; onResume starts it again.
        mHandler.removeCallbacks(refreshTask);
    }

    // refreshes the chat every 4 seconds
    private Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            // Always silent, so the periodic refresh never shows a progress dialog and never jumps
            // to the first row.
            getData(false);
            // The next run is queued right after the request starts, regardless of when its
            // response arrives.
            mHandler.postDelayed(refreshTask, 4 * 1000);
        }
    };

    /**
     * Builds the message list adapter. Its getView inflates a fresh row on every call and picks
     * the layout by comparing the author's ID with the signed-in user's. It then fills the name,
     * avatar, local time and message text, turning tagged user names into links.
     */
    private void intializeAdapter() {
        listView.setOnItemClickListener(null);

        adapterComments = new GeneralAdapter(this, new GeneralAdapterListener() {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                final SafeJSONObject jsonObjectComment = adapterComments.getItem(position);
                View view = convertView;
                Logger.debug("jsonObjectComment: " + jsonObjectComment);
                if (jsonObjectComment != null) {
                    SafeJSONObject userObject = jsonObjectComment.getJSONObject("user");
                    if (userObject != null) {
                        // The comparison ignores case; matching rows use item_comment_right, all
                        // other rows use item_comment_new.
                        if (userObject.getString("userID").equalsIgnoreCase(GetUserData.getUserID(CommentActivity.this))) {
                            view = getLayoutInflater().inflate(R.layout.item_comment_right, parent, false);
                        } else {
                            view = getLayoutInflater().inflate(R.layout.item_comment_new, parent, false);
                        }
                        TextView txtDate = view.findViewById(R.id.txtDateTime_itemComment);
                        TextView txtUserName = view.findViewById(R.id.txtUserName_itemComment);
                        TextView txtCommentDetails = view.findViewById(R.id.txtCommentDetails_itemComment);
                        ImageView imgUser = view.findViewById(R.id.imgUseritemComments);
                        // LinkMovementMethod is what passes taps on to the ClickableSpans added
                        // below. The transparent highlight stops a colored box from being drawn
                        // over a tapped name.
                        txtCommentDetails.setMovementMethod(LinkMovementMethod.getInstance());
                        txtCommentDetails.setHighlightColor(Color.TRANSPARENT);

                        String dateString = jsonObjectComment.getString("created");
                        String commentString = jsonObjectComment.getString("message");

                        String imgFile = userObject.getString("profile_image");
                        txtUserName.setText(userObject.getString("username"));

                        // The image is only requested when a file name is present; otherwise the
                        // layout's default image stays.
                        if (imgFile != null && imgFile.length() > 0) {
                            Picasso.with(CommentActivity.this).load(URLS.getCompleteUrl(imgFile)).transform(new CircleTransform()).into(imgUser);
                        }


                        // Both the avatar and the name open the author's profile. The item is read
                        // again by position at click time rather than captured here.
                        imgUser.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SafeJSONObject comment = adapterComments.getItem(position);
                                if (comment != null) {
                                    SafeJSONObject userObject = comment.getJSONObject("user");
                                    startActivity(new Intent(CommentActivity.this, UserDetailActivity.class).putExtra("id", userObject.getString("userID")));
                                }
                            }
                        });

                        txtUserName.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SafeJSONObject comment = adapterComments.getItem(position);
                                if (comment != null) {
                                    SafeJSONObject userObject = comment.getJSONObject("user");
                                    startActivity(new Intent(CommentActivity.this, UserDetailActivity.class).putExtra("id", userObject.getString("userID")));
                                }
                            }
                        });


                        try {
                            int day;
                            // "created" is read as a UTC timestamp, then the same formatter is
                            // switched to the device zone and formatted again. For example,
                            // 10:30:00 UTC on a device at UTC+2 becomes the string 12:30:00 in
                            // local time.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

                            Date parsedDate = sdf.parse(dateString);
                            sdf.setTimeZone(TimeZone.getDefault());
                            String dateFormat = sdf.format(parsedDate);

                            // Builds today's date as "day month year" with the month made 1-based.
                            // This matches the "dd MM yyyy" parser below, which turns it into
                            // local midnight of today.
                            Calendar calendar = Calendar.getInstance();
                            int year = calendar.get(Calendar.YEAR);
                            int month = calendar.get(Calendar.MONTH) + 1;
                            day = (calendar.get(Calendar.DAY_OF_MONTH));

                            String currentDate = day + " " + month + " " + year;

                            // These formatters use the device zone, so parsing the local string
                            // from above keeps the local wall-clock time.
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            SimpleDateFormat displayFormatter = new SimpleDateFormat("dd MMM yyyy");
                            SimpleDateFormat dayFormatter = new SimpleDateFormat("dd MM yyyy");
                            SimpleDateFormat timeFormater = new SimpleDateFormat("HH:mm:ss");

                            Date date = dateFormatter.parse(dateFormat);
                            String formattedTime = displayFormatter.format(dateFormatter.parse(dateFormat));
                            Date today = dayFormatter.parse(currentDate);
                            // Formatting to "dd MMM yyyy" and parsing back drops the time of day,
                            // leaving local midnight of the message's day. This can then be
                            // compared with today's midnight.
                            Date messageDay = displayFormatter.parse(formattedTime);

                            Calendar calendarTime = Calendar.getInstance();
                            calendarTime.setTime(date);
                            String time;
                            // messages from earlier days also show the date
                            if (messageDay.before(today)) {
                                Logger.debug("msgDate: before");
                                // Earlier days get the "dd MMM yyyy" date before the hour and
                                // minute; both branches hand the 0–23 hour and the minute to
                                // UIUtils.getTimeAMPM.
                                time = displayFormatter.format(date) + " " + UIUtils.getTimeAMPM(calendarTime.get(Calendar.HOUR_OF_DAY), calendarTime.get(Calendar.MINUTE));
                            } else {
                                time = UIUtils.getTimeAMPM(calendarTime.get(Calendar.HOUR_OF_DAY), calendarTime.get(Calendar.MINUTE));
                                Logger.debug("msgDate: After");
                            }
                            txtDate.setText(time);


                            String originalString = StringEscapeUtils.unescapeJava(commentString);
                            final Spannable spannable = new SpannableString(originalString);
                            if (originalString != null && originalString.length() > 0) {
                                // "taged_users" is the key as the server spells it; each entry
                                // holds "username" and "userID".
                                SafeJSONArray taggedUsers = jsonObjectComment.getJSONArray("taged_users");
                                Logger.debug("taged_users: " + taggedUsers);
                                if (taggedUsers != null && taggedUsers.length() > 0) {
                                    // Builds one alternation of literal names. For "ann" and
                                    // "bo.b" it becomes \Qann\E|\Qbo.b\E| with the last pipe cut
                                    // off below, so the dot in a name is not a wildcard. No flags
                                    // are set, so matching is case-sensitive.
                                    String userValues = "";
                                    for (int i = 0; i < taggedUsers.length(); i++) {
                                        SafeJSONObject taggedUser = taggedUsers.getJSONObject(i);
                                        if (taggedUser != null) {
                                            String userName = taggedUser.getString("username");
                                            userValues = userValues + Pattern.quote(userName) + "|";
                                        }
                                    }
                                    // make every tagged user name in the message clickable
                                    String regex = userValues.substring(0, userValues.length() - 1);
                                    Pattern p = Pattern.compile(regex);
                                    Matcher m = p.matcher(originalString);


                                    // Every occurrence gets its own span over the matched range,
                                    // including repeats of the same name.
                                    while (m.find()) {
                                        System.out.println("Found: " + m.group(0) + ", start: " + m.start() + " , end " + m.end());
                                        Log.e("regex", "Found: " + m.group(0) + ", start: " + m.start() + " , end " + m.end());
                                        final String value = m.group(0);
                                        Logger.debug("value: " + value);

                                        // The user ID is resolved when the link is tapped. The
                                        // tapped text is looked up again in this item's tagged
                                        // users, ignoring case, and the first match opens that
                                        // profile.
                                        spannable.setSpan(new ClickableSpan() {
                                            @Override
                                            public void onClick(View widget) {
                                                Logger.debug("spanText: " + value);
                                                if (value != null && value.length() > 0) {
                                                    SafeJSONObject comment = adapterComments.getItem(position);
                                                    if (comment != null) {
                                                        SafeJSONArray taggedUsers = comment.getJSONArray("taged_users");
                                                        Logger.debug("charSequence: taged_users : " + taggedUsers);
                                                        if (taggedUsers != null && taggedUsers.length() > 0) {
                                                            for (int j = 0; j < taggedUsers.length(); j++) {
                                                                SafeJSONObject object = taggedUsers.getJSONObject(j);
                                                                if (object != null) {
                                                                    if (object.getString("username").equalsIgnoreCase(value)) {
                                                                        startActivity(new Intent(CommentActivity.this, UserDetailActivity.class).putExtra("id", object.getString("userID")));
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }

                                            }
                                        }, m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }
                                }
                                // Set only for non-empty text and inside the same try block. If
                                // parsing "created" fails, the row gets neither its time nor its
                                // message text.
                                txtCommentDetails.setText(spannable);
                            }
                        } catch (IllegalArgumentException e) {
                            // Covers bad patterns or formatter arguments; the row is returned with
                            // whatever had been filled before the failure.
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                    }
                }
                return view;
            }
        });
        // Starts with the empty array; setData later swaps in each loaded message list.
        adapterComments.setArray(messageArray);

        listView.setAdapter(adapterComments);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes the callbacks here in case the activity is destroyed without passing
        // through onPause.
        mHandler.removeCallbacks(refreshTask);
    }

    @OnClick(R.id.btnSend_commentLikesScreen)
    void sendCommentClick() {
        // The same blank check as the keyboard send path, so both entry points refuse
        // whitespace-only text.
        if (txtComment.getText().toString().trim().length() <= 0) {
            Utilities.showAlertDialog(CommentActivity.this, "Empty Field", "Comment Can't be empty");
        } else {
            addComment();
        }
    }

    /**
     * Turns the mention spans into a comma-separated list of user IDs. Each span's display text is
     * matched, ignoring case, against "username" in usersArray, and the first hit wins. For
     * mentions "ann" and "bob" with IDs 7 and 9 the result is "7,9". Only the last span adds no
     * comma, and a span that matches no user adds nothing.
     */
    private void addComment() {


        List<MentionSpan> mentionSpans = txtComment.getMentionsText().getMentionSpans();
        Logger.debug("mention: spans" + mentionSpans.size());
        // comma separated ids of the mentioned users
        String tagsValue = "";
        if (mentionSpans != null && mentionSpans.size() > 0) {
            for (int i = 0; i < mentionSpans.size(); i++) {
                MentionSpan span = mentionSpans.get(i);
                if (span != null) {
                    String value = span.getDisplayString();
                    if (value != null && value.length() > 0) {
                        if (usersArray != null && usersArray.length() > 0) {
                            for (int j = 0; j < usersArray.length(); j++) {
                                Logger.debug("mention loop Iteration Start: " + j);
                                SafeJSONObject object = usersArray.getJSONObject(j);
                                if (object != null) {
                                    if (object.getString("username").equalsIgnoreCase(value)) {
                                        Logger.debug("mention loop Iteration Stop:");
                                        if(i== mentionSpans.size()-1) {

                                            tagsValue = tagsValue + object.getString("id");
                                            break;
                                        }else {
                                            tagsValue = tagsValue + object.getString("id") + ",";
                                            break;
                                        }


                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        Logger.debug("mention tagsValue: " + tagsValue);

        // The message is sent as plain text, so mention names stay in it; the matching IDs go
        // separately in "tagIdS".
        Request request = new Request(this, "https://app-backend.example/public/api/add_chat_message.php");
        request.showProgressDialog(false);
        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("chatRoomID", chatRoomID);
        request.setParams("tagIdS", tagsValue);
        request.setParams("message", txtComment.getText().toString());
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject object = new SafeJSONObject(result);
                SafeJSONObject response = object.getJSONObject("response");
                if (response != null) {
                    // On success the chat is reloaded silently and the field cleared. On failure
                    // the text stays in the field so it can be sent again.
                    if (response.getInt("status") == 1) {

                        getData(false);
                        txtComment.setText("");

                    }
                }
            }

            @Override
            public void onRequestError(int errorCode, String msg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });


    }

    /**
     * Fetches the full room list with a GET and updates the count label from the entry whose ID
     * equals this room's, ignoring case. The list of active users itself comes from setData, not
     * from here.
     */
    private void getActiveUsers() {
        Request request = new Request(this, "https://app-backend.example/public/api/get_chat_rooms.php");
        request.showProgressDialog(false);
        request.setRequestType("get");
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject object = new SafeJSONObject(result);
                SafeJSONObject response = object.getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {
                        SafeJSONArray chatRoomArray = response.getJSONArray("chat_rooms");
                        if (chatRoomArray != null && chatRoomArray.length() > 0) {
                            for (int i = 0; i < chatRoomArray.length(); i++) {
                                SafeJSONObject chatroomObject = chatRoomArray.getJSONObject(i);
                                if (chatroomObject != null) {
                                    if (chatroomObject.getString("ID").equalsIgnoreCase(chatRoomID)) {
                                        ((TextView) findViewById(R.id.txtCount)).setText(chatroomObject.getString("active_users"));
                                    }
                                }
                            }
                        }
                    }

                }
            }

            @Override
            public void onRequestError(int errorCode, String msg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });

    }

    @OnClick(R.id.llCount)
    void countClick() {
        // The list is passed as its JSON string under "array"; before the first load it is an
        // empty array.
        startActivity(new Intent(this, ActiveUsersActivity.class).putExtra("array", activeUsers.toString()));
    }


    /**
     * Loads the user list once, during setup. On success it replaces usersArray and builds the
     * PersonLoader that answers mention queries; until then queries return null and addComment
     * finds no IDs.
     */
    private void getUsersData() {
        Request request = new Request(this, "https://app-backend.example/public/api/search_user.php");
        request.setRequestType("get");
        request.showProgressDialog(false);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
                SafeJSONObject object = new SafeJSONObject(result);
                SafeJSONObject response = object.getJSONObject("response");
                if (response != null) {
                    if (response.getInt("status") == 1) {

                        usersArray = response.getJSONArray("users");
                        people =
                                new Person.PersonLoader(usersArray);


                    }

                }
            }

            @Override
            public void onRequestError(int errorCode, String msg, Dialog dialog) {
                if (dialog != null)
                    dialog.dismiss();
            }
        });


    }

    @Override
    public void onReceiveSuggestionsResult(SuggestionsResult result, String bucket) {

        // Each result gets a new adapter; swapAdapter with true recycles the views of the old one.
        // The list is shown only when there is at least one suggestion.
        List<? extends Suggestible> suggestions = result.getSuggestions();

        // Create new adapter from the results of the query & swap it
        adapter = new PersonMentionAdapter(result.getSuggestions());
        recyclerView.swapAdapter(adapter, true);

        // show suggestions if there are some
        boolean display = suggestions != null && suggestions.size() > 0;
        displaySuggestions(display);
    }

    // Show/hide the suggestions list
    @Override
    public void displaySuggestions(boolean display) {
        // GONE rather than INVISIBLE, so a hidden list takes no space in the layout.
        if (display) {
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplayingSuggestions() {
        // Reports the state from the view's own visibility, so the mention field and this activity
        // never disagree about it.
        return recyclerView.getVisibility() == View.VISIBLE;
    }

    @Override
    public List<String> onQueryReceived(QueryToken queryToken) {
        if (people == null) {
            return null;
        }

        // all suggestions go into a single bucket
        List<String> buckets = Arrays.asList(BUCKET);
        List<Person> suggestions = people.getSuggestions(queryToken);

        onReceiveSuggestionsResult(new SuggestionsResult(queryToken, suggestions), BUCKET);
        return buckets;
    }

    /**
     * Holds the current suggestions; entries that are not Person are left unbound.
     */
    private class PersonMentionAdapter extends RecyclerView.Adapter<ViewHolder> {
        private List<? extends Suggestible> suggestions = new ArrayList<>();

        public PersonMentionAdapter(List<? extends Suggestible> suggestions) {
            this.suggestions = suggestions;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_mention_item, parent, false);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            Suggestible suggestible = suggestions.get(position);
            if (!(suggestible instanceof Person)) {
                return;
            }

            final Person person = (Person) suggestible;
            if (person.getFullName() != null) {
                holder.name.setText(person.getFullName());
            }

            // The picture is only loaded for a non-empty URL, which is completed by
            // URLS.getCompleteUrl.
            if (person.getPictureURL() != null && person.getPictureURL().length() > 0) {
                Picasso.with(holder.picture.getContext())
                        .load(URLS.getCompleteUrl(person.getPictureURL()))
                        .transform(new CircleTransform()).into(holder.picture);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Puts the chosen person into the text as a mention, then swaps in an empty
                    // adapter, hides the list and gives focus back to the field for more typing.
                    txtComment.insertMention(person);
                    // clear the RecyclerView
                    recyclerView.swapAdapter(new PersonMentionAdapter(new ArrayList<Person>()), true);
                    displaySuggestions(false);
                    txtComment.requestFocus();

                }
            });
        }

        @Override
        public int getItemCount() {
            return suggestions.size();
        }
    }

    /**
     * Looks up the name and picture views once per row so binding does not search the row again.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public ImageView picture;

        public ViewHolder(View v) {
            super(v);
            name = v.findViewById(R.id.person_name);
            picture = v.findViewById(R.id.person_image);
        }
    }

    /**
     * Reads "messages" and "active_users_list" from the "chat" object; if "chat" is missing,
     * nothing changes. A load that shows a progress dialog jumps to the first row. A silent
     * refresh scrolls to the newest message only while the keyboard is visible and there is at
     * least one message; otherwise the scroll position is left as it is.
     */
    private void setData(SafeJSONObject chatData, boolean isProgress) {
        SafeJSONObject chat = chatData.getJSONObject("chat");
        if (chat != null) {
            messageArray = chat.getJSONArray("messages");
            activeUsers = chat.getJSONArray("active_users_list");


            if (adapterComments != null) {
                // The adapter is null only before intializeAdapter has run; setValues builds it
                // before any data is applied.
                adapterComments.setArray(messageArray);
            }

            if (isProgress) {
                listView.setSelection(0);
            } else {
                if (isKeyBoardVisible && messageArray.length() > 0) {
                    listView.setSelection(messageArray.length() - 1);
                }
            }
        }
    }

}
