/*
 * Lets the user write an answer to a question in a rich-text HTML editor, or edit an existing
 * post, and sends it to the server. The launching intent supplies the question ID and text, and
 * optionally an "obj" JSON string; when that string is present, its body and title are loaded and
 * the post later goes to the edit endpoint instead of the create endpoint. setViews fills a
 * 27-slot toolbar array that every highlight handler indexes into, and toolbar taps both format
 * the editor and record which buttons look active in per-group flags. The editor's change listener
 * keeps currentText current for submission, and images travel through a picker activity, an upload
 * request and an insert of the returned URL.
 */
package com.pelmenex.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.datamanager.ParentActivity;
import com.pelmenex.app.externalutilities.CompatUtils;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.imagepicker.ImagePickerActivity;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.PostRequest;
import com.pelmenex.app.webservices.Request;

import java.util.HashMap;

import jp.wasabeef.richeditor.RichEditor;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AmaNewAnswerActivity extends ParentActivity {
    /**
     * Colour shown when the picker opens. It starts at yellow and is replaced by each confirmed
     * pick, and both the text-colour and background-colour buttons use it, so a pick made with one
     * becomes the starting colour for the other.
     */
    int color = Color.YELLOW;
    /**
     * Toolbar buttons by slot, 0 to 26, in the order setViews assigns them. Handlers reach sibling
     * buttons by offsets from their own slot (heading 3 at slot 10 clears 8, 9, 11, 12 and 13), so
     * changing the assignment order breaks the highlight logic.
     */
    ImageView[] imageButton = new ImageView[27];
    /**
     * Latest editor HTML. It is set from the loaded post body in edit mode and replaced on every
     * editor change, and it stays null until one of those happens, which makes the check button
     * report an empty answer.
     */
    String currentText;
    /**
     * Slot of the last toolbar button tapped while the editor had focus. The colour dialog's OK
     * callback reads it to choose between text colour and background colour.
     */
    int currentTab = 0;

    @BindView(R.id.editor)
    RichEditor mEditor;

    /**
     * Independent on/off highlight flags. Each tap flips the flag and the button background
     * without reading the formatting actually present at the cursor, so after the cursor moves
     * they can disagree with the text.
     */
    private boolean tglBold = false;
    private boolean tglItalic = false;
    private boolean tglStrikethrough = false;
    /**
     * Group flags: true while one button of the group is highlighted. The matching ...ID field
     * further down holds that button's view id, or 0 when none is highlighted.
     */
    private boolean script = false;
    private boolean tglUnderline = false;
    private boolean heading = false;
    private boolean indent = false;
    /**
     * This flag tracks the alignment group: left, center and right in slots 18
     * to 20.
     */
    private boolean align = false;
    /**
     * This flag tracks the list group: bullets in slot 21 and numbers in slot
     * 22.
     */
    private boolean list = false;
    /**
     * View id of the highlighted button in each group. A handler compares it with its own id to
     * tell a second tap on the same button, which clears the group, from a switch from a sibling,
     * which moves the highlight.
     */
    private int scriptID = 0;
    private int headingID = 0;
    private int indentID = 0;
    private int alignID = 0;
    private int listID = 0;
    /**
     * Parsed post from the "obj" extra. Non-null means edit mode, which selects the edit endpoint
     * and the edited-post success message.
     */
    SafeJSONObject obj;
    String question = "";
    /**
     * Question this answer belongs to, read from the "ID" extra. It defaults to 0 when the extra
     * is absent and is sent as decimal text.
     */
    private int questionID = 0;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_ama_add_answer;
    }

    @Override
    protected void setViews() {
        // Slot order here fixes the indices used by every handler: 0-1 undo/redo, 2-7 inline
        // styles, 8-13 headings H1 to H6, 14-15 colours, 16-17 indent/outdent, 18-20 alignment,
        // 21-22 lists, 23-26 quote, image, link and checkbox.
        imageButton[0] = findViewById(R.id.action_undo);
        imageButton[1] = findViewById(R.id.action_redo);
        imageButton[2] = findViewById(R.id.action_bold);
        imageButton[3] = findViewById(R.id.action_italic);
        imageButton[4] = findViewById(R.id.action_subscript);
        imageButton[5] = findViewById(R.id.action_superscript);
        imageButton[6] = findViewById(R.id.action_strikethrough);
        imageButton[7] = findViewById(R.id.action_underline);
        imageButton[8] = findViewById(R.id.action_heading1);
        imageButton[9] = findViewById(R.id.action_heading2);
        imageButton[10] = findViewById(R.id.action_heading3);
        imageButton[11] = findViewById(R.id.action_heading4);
        imageButton[12] = findViewById(R.id.action_heading5);
        imageButton[13] = findViewById(R.id.action_heading6);
        imageButton[14] = findViewById(R.id.action_txt_color);
        imageButton[15] = findViewById(R.id.action_bg_color);
        imageButton[16] = findViewById(R.id.action_indent);
        imageButton[17] = findViewById(R.id.action_outdent);
        imageButton[18] = findViewById(R.id.action_align_left);
        imageButton[19] = findViewById(R.id.action_align_center);
        imageButton[20] = findViewById(R.id.action_align_right);
        imageButton[21] = findViewById(R.id.action_insert_bullets);
        imageButton[22] = findViewById(R.id.action_insert_numbers);
        imageButton[23] = findViewById(R.id.action_blockquote);
        imageButton[24] = findViewById(R.id.action_insert_image);
        imageButton[25] = findViewById(R.id.action_insert_link);
        imageButton[26] = findViewById(R.id.action_insert_checkbox);
    }

    @Override
    protected void setValues() {
        // Reads the launch extras. The question text fills the title field, and the field is then
        // disabled so it cannot be changed on this screen.
        questionID = getIntent().getIntExtra("ID", 0);
        Logger.debug(">>>> questionID: " + questionID);
        question = getIntent().getStringExtra("question");
        ((EditText) findViewById(R.id.etTitile)).setText(question);
        findViewById(R.id.etTitile).setEnabled(false);

        // The header shows the check (submit) and cancel icons and hides back, so leaving goes
        // through imgCheckClick or backClick.
        findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
        findViewById(R.id.imgBack).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgCancel).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imgCheck)).setImageResource(R.drawable.ic_check_white_24dp);
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.new_answer));

        // Edit mode: a non-empty "obj" extra is parsed and its body is loaded into the editor. The
        // body is also kept in currentText so an untouched post can still be submitted. The title
        // field and header then switch from the question text and new-answer label to the post's
        // title and the edit label.
        Intent intent = getIntent();
        if (intent != null) {
            String objString = intent.getStringExtra("obj");
            if (objString != null && objString.length() > 0) {
                obj = new SafeJSONObject(objString);
                if (obj != null) {
                    currentText = obj.getString("body");
                    mEditor.setHtml(currentText);
                    ((EditText) findViewById(R.id.etTitile)).setText(obj.getString("title"));
                    ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.edit_post));
                }
            }
        }
    }

    @Override
    protected void setActions() {
        // Every edit replaces currentText with the editor's full HTML, so submission always sends
        // the latest content. The plain-text conversion here is only logged and is computed again
        // in createPostRequest.
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                currentText = text;
                Logger.debug("text: " + text);

                Logger.debug("textConvert: " + CompatUtils.fromHtml(text));
            }
        });
    }

    @OnClick(R.id.action_undo)
    void undoClick() {
        // Like every toolbar handler, it returns at once when the editor lacks focus, so neither
        // the editor nor currentTab changes on such a tap. Undo and redo leave all highlight flags
        // untouched.
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 0;
        mEditor.undo();
    }

    @OnClick(R.id.action_redo)
    void redoClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 1;
        mEditor.redo();
    }

    @OnClick(R.id.action_bold)
    void boldClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Bold is applied first, then the highlight flips. A tap while tglBold is false paints
        // slot 2 green and sets the flag, and the next tap makes it transparent and clears the
        // flag.
        mEditor.setBold();
        currentTab = 2;
        if (tglBold) {
            imageButton[2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            tglBold = false;
        } else {
            imageButton[2].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            tglBold = true;
        }
    }

    @OnClick(R.id.action_italic)
    void italicClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Same toggle pattern as bold, with slot 3 addressed through currentTab.
        currentTab = 3;
        mEditor.setItalic();
        if (tglItalic) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            tglItalic = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            tglItalic = true;
        }
    }

    @OnClick(R.id.action_subscript)
    void subScriptClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Subscript (slot 4) and superscript (slot 5) are an exclusive pair in script and
        // scriptID. The first tap here highlights 4 and clears 5, a later tap on superscript moves
        // the highlight to 5, and a second tap here while 4 is highlighted clears the pair.
        currentTab = 4;
        mEditor.setSubscript();
        if (script) {
            if (scriptID == R.id.action_subscript) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = 0;
                script = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = R.id.action_subscript;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            scriptID = R.id.action_subscript;
            script = true;
        }
    }

    @OnClick(R.id.action_superscript)
    void superScriptClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Mirror of subScriptClick. currentTab - 1 reaches subscript at slot 4.
        currentTab = 5;
        mEditor.setSuperscript();
        if (script) {
            if (scriptID == R.id.action_superscript) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = 0;
                script = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = R.id.action_superscript;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            scriptID = R.id.action_superscript;
            script = true;
        }
    }

    @OnClick(R.id.action_strikethrough)
    void strikeClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 6;
        mEditor.setStrikeThrough();
        if (tglStrikethrough) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            tglStrikethrough = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            tglStrikethrough = true;
        }
    }

    @OnClick(R.id.action_underline)
    void underlineClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 7;
        mEditor.setUnderline();
        if (tglUnderline) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            tglUnderline = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            tglUnderline = true;
        }
    }

    @OnClick(R.id.action_heading1)
    void headingClick1() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Headings H1 to H6 sit in slots 8 to 13 and share heading and headingID. Example: H1 with
        // nothing active highlights 8 and clears 9 to 13. H4 next finds headingID set to H1, so it
        // highlights 11 and clears 8, 9, 10, 12 and 13. H4 again clears 11 and sets heading to
        // false.
        currentTab = 8;
        mEditor.setHeading(1);
        if (heading) {
            if (headingID == R.id.action_heading1) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading1;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading1;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading2)
    void headingClick2() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The offsets -1 and +1 to +4 reach slots 8 and 10 to 13, that is, every other heading
        // slot.
        currentTab = 9;
        mEditor.setHeading(2);
        if (heading) {
            if (headingID == R.id.action_heading2) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading2;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading2;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading3)
    void headingClick3() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The offsets -2, -1 and +1 to +3 reach slots 8, 9 and 11 to 13.
        currentTab = 10;
        mEditor.setHeading(3);
        if (heading) {
            if (headingID == R.id.action_heading3) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading3;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading3;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading4)
    void headingClick4() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The offsets -3 to -1 and +1, +2 reach slots 8 to 10, 12 and 13.
        currentTab = 11;
        mEditor.setHeading(4);
        if (heading) {
            if (headingID == R.id.action_heading4) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading4;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading4;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading5)
    void headingClick5() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The offsets -4 to -1 and +1 reach slots 8 to 11 and 13.
        currentTab = 12;
        mEditor.setHeading(5);
        if (heading) {
            if (headingID == R.id.action_heading5) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading5;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading5;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading6)
    void headingClick6() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The offsets -5 to -1 reach slots 8 to 12. There is no positive offset because H6 is the
        // last heading slot.
        currentTab = 13;
        mEditor.setHeading(6);
        if (heading) {
            if (headingID == R.id.action_heading6) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headingID = R.id.action_heading6;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headingID = R.id.action_heading6;
            heading = true;
        }
    }

    @OnClick(R.id.action_txt_color)
    void colorClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // currentTab is set to 14 before the picker opens, and onOk treats any slot other than 15
        // as a text-colour pick. Neither colour button changes any highlight state.
        currentTab = 14;
        openDialog(false);
    }

    @OnClick(R.id.action_bg_color)
    void bgColorClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // This assignment must come before openDialog, because onOk tests for slot 15 to apply the
        // pick as a text background colour.
        currentTab = 15;
        openDialog(false);
    }

    @OnClick(R.id.action_indent)
    void indentClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Indent (slot 16) and outdent (slot 17) share indent and indentID in the same
        // exclusive-pair pattern as sub- and superscript. Each tap still applies one indent step
        // in the editor, including the tap that clears the highlight.
        currentTab = 16;
        mEditor.setIndent();
        if (indent) {
            if (indentID == R.id.action_indent) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = 0;
                indent = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = R.id.action_indent;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            indentID = R.id.action_indent;
            indent = true;
        }
    }

    @OnClick(R.id.action_outdent)
    void outDentClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Mirror of indentClick. currentTab - 1 reaches indent at slot 16.
        currentTab = 17;
        mEditor.setOutdent();
        if (indent) {
            if (indentID == R.id.action_outdent) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = 0;
                indent = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = R.id.action_outdent;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            indentID = R.id.action_outdent;
            indent = true;
        }
    }

    @OnClick(R.id.action_align_left)
    void alignLeftClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 18;
        mEditor.setAlignLeft();
        // Alignment uses the align flag and alignID. Left (slot 18) clears center and right,
        // at slots 19 and 20.
        if (align) {
            // A second tap on left while it is the highlighted alignment clears slot 18 and resets
            // the group. A tap while center or right is highlighted moves the highlight here.
            if (alignID == R.id.action_align_left) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_left;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            alignID = R.id.action_align_left;
            align = true;
        }
    }

    @OnClick(R.id.action_align_center)
    void alignCenterClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Center (19) clears its neighbours at -1 and +1. A second tap on center clears only its
        // own highlight and resets alignID to 0.
        currentTab = 19;
        mEditor.setAlignCenter();
        if (align) {
            if (alignID == R.id.action_align_center) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_center;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            alignID = R.id.action_align_center;
            align = true;
        }
    }

    @OnClick(R.id.action_align_right)
    void alignRightClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Right (20) clears center and left through the offsets -1 and -2.
        currentTab = 20;
        mEditor.setAlignRight();
        if (align) {
            if (alignID == R.id.action_align_right) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_right;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            alignID = R.id.action_align_right;
            align = true;
        }
    }

    @OnClick(R.id.action_insert_bullets)
    void bulletsClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 21;
        mEditor.setBullets();
        // Bullets (slot 21) and numbers (slot 22) share the list flag and listID.
        if (list) {
            // A repeat tap on bullets clears slot 21 and the group. A tap after numbers highlights
            // 21 and clears 22.
            if (listID == R.id.action_insert_bullets) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = 0;
                list = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = R.id.action_insert_bullets;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            listID = R.id.action_insert_bullets;
            list = true;
        }
    }

    @OnClick(R.id.action_insert_numbers)
    void insertNumClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // Numbers mirror bulletsClick and clear bullets through currentTab - 1.
        currentTab = 22;
        mEditor.setNumbers();
        if (list) {
            if (listID == R.id.action_insert_numbers) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = 0;
                list = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = R.id.action_insert_numbers;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            listID = R.id.action_insert_numbers;
            list = true;
        }
    }

    @OnClick(R.id.action_blockquote)
    void blockQuoteClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The blockquote format is applied, but no highlight state is kept for it.
        currentTab = 23;
        mEditor.setBlockquote();
    }

    @OnClick(R.id.action_insert_image)
    void insertImageClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        // The picker starts with request code 1, which onActivityResult matches. When the media
        // permission check returns false, this method does nothing more.
        currentTab = 24;
        if (Permissions.isMediaPermissionGranted(this)) {
            Intent intent = new Intent(this, ImagePickerActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @OnClick(R.id.action_insert_link)
    void insertLinkClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 25;

        // The link dialog uses an inflated layout, so its fields are looked up on that view rather
        // than on the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.item_insert_link, null);
        builder.setView(view);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        final EditText eTxtTitle = view.findViewById(R.id.eTxtTitleDialog);
        final EditText eTxtURL = view.findViewById(R.id.eTxtURLDialog);
        Button btnDone = view.findViewById(R.id.btnDoneDialog);
        Button btnCancel = view.findViewById(R.id.btnCancelDialog);

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty. If either is blank, an alert appears and the
                // dialog stays open for correction; otherwise the URL and title are inserted at
                // the cursor and the dialog closes.
                if (!(eTxtTitle.getText().length() > 0) || !(eTxtURL.getText().length() > 0)) {
                    UIUtils.showSweetAlertDialog(AmaNewAnswerActivity.this, getString(R.string.app_name), "URL or Title is Empty");
                } else {
                    mEditor.insertLink(eTxtURL.getText().toString(), eTxtTitle.getText().toString());
                    alertDialog.dismiss();
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog only while it is still showing, and nothing is
                // inserted.
                if (alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.action_insert_checkbox)
    void insertCheckBoxClick() {
        if (!mEditor.hasFocus()) {
            return;
        }
        currentTab = 26;
        // A to-do checkbox is inserted at the cursor, with no highlight state.
        mEditor.insertTodo();
    }

    /**
     * Opens the colour picker at the stored colour; both callers pass false for supportAlpha. What
     * OK applies depends on currentTab, so callers set it before calling.
     */
    void openDialog(boolean supportAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int col) {
                // A confirmed pick is stored before it is applied, so the choice persists for
                // later openings. Cancelling keeps the previous color. The background button (slot
                // 15) colours the text background, the other one the text.
                color = col;
                if (currentTab == 15) mEditor.setTextBackgroundColor(color);
                else mEditor.setTextColor(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1, the image picker, is handled. The picked
        // file path comes from the "destination" extra, and a missing or empty path is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String imagePath = (String) data.getExtras().get("destination");
                if (imagePath != null && imagePath.length() > 0) {
                    uploadImage(imagePath);
                }
            }
        }
    }


    private void uploadImage(String path) {
        // Sends the file under the field name "imgFile". The callback below reads the outcome from
        // response.status and response.image.imgPath.
        Request request = new Request(this, "https://www.app-host.example/public/api/post_image_upload.php");
        request.setRequestType("upoload");
        request.setFile("imgFile", path);
        request.executeString(new AsyncTaskCallBack() {
            /**
             * this function is called when request is completed
             */
            @Override
            public void onRequestComplete(String response, Dialog dialog) {
                // The progress dialog handed to the callback may be null, so it is dismissed only
                // when present.
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Expected shape: {"response":{"status":1,"image":{"imgPath":...}}}. Any other
                // status, a missing object or an empty path leaves the editor unchanged and shows
                // no message. Otherwise the relative path is made into a full URL and inserted
                // with alt text "Image".
                SafeJSONObject result = new SafeJSONObject(response).getJSONObject("response");
                if (result != null) {
                    if (result.getInt("status") == 1) {
                        SafeJSONObject imgObj = result.getJSONObject("image");
                        if (imgObj != null) {
                            String imagePath = imgObj.getString("imgPath");
                            if (imagePath != null && imagePath.length() > 0) {
                                mEditor.insertImage(URLS.getCompleteUrl(imagePath), "Image");
                            }
                        }
                    }
                }
            }

            /**
             * this function is called when request get fail
             */
            @Override
            public void onRequestError(int responseCode, String response, Dialog dialog) {
                // A failed upload only closes the progress dialog; nothing is inserted and no
                // error is shown.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @OnClick(R.id.imgCheck)
    void imgCheckClick() {
        // Submits only when currentText holds some HTML. A new answer never typed into leaves it
        // null, so the empty-answer error appears instead.
        if (currentText != null && currentText.length() > 0) {
            createPostRequest();
        } else {
            UIUtils.showErroAlertDialog(this, getString(R.string.answer_cant_be_empty));
        }
    }

    private void createPostRequest() {
        Logger.debug("edit: " + true);
        PostRequest request = new PostRequest(this) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                // Runs once the request finishes. A null body, or one without "response", shows
                // nothing. Status 1 shows a success dialog whose OK closes the activity, with the
                // edit or add message chosen by whether obj is set. Any other status shows the
                // server's "message" as an error.
                Logger.debug("send-product " + responseCode + " ---: " + s);

                if (s != null) {
                    SafeJSONObject resp = new SafeJSONObject(s);
                    if (resp.has("response")) {
                        SafeJSONObject response = resp.getJSONObject("response");
                        if (response.getInt("status") == 1) {
                            if (AmaNewAnswerActivity.this.obj != null) {
                                UIUtils.showSuccessAlertDialogWithOkButtonClick(AmaNewAnswerActivity.this, getString(R.string.app_name), getString(R.string.successfully_edited_post_new), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if (sweetAlertDialog != null) {
                                            sweetAlertDialog.dismiss();
                                        }

                                        AmaNewAnswerActivity.this.finish();
                                    }
                                });
                            } else {
                                UIUtils.showSuccessAlertDialogWithOkButtonClick(AmaNewAnswerActivity.this, getString(R.string.app_name), getString(R.string.successfully_added), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if (sweetAlertDialog != null) {
                                            sweetAlertDialog.dismiss();
                                        }
                                        AmaNewAnswerActivity.this.finish();
                                    }
                                });
                            }

                        } else {
                            UIUtils.showErroAlertDialog(mActivity, response.getString("message"));
                        }
                    }
                }
            }
        };

        // The parameters are userID from stored user data, body as the editor HTML, questionID as
        // decimal text, and txtBody as the plain-text form of the same HTML from
        // CompatUtils.fromHtml.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", GetUserData.getUserID(this));
        params.put("body", currentText);
        params.put("questionID", String.valueOf(questionID));
        params.put("txtBody", String.valueOf(CompatUtils.fromHtml(currentText)));

        request.setParams(params);
        // The endpoint follows the mode set in setValues: edit when obj was loaded, create-answer
        // otherwise. Both receive the same parameters, including questionID.
        if (obj != null) {
            request.execute("https://www.app-host.example/public/api/new_edit_post.php");
        } else {
            request.execute("https://www.app-host.example/public/api/create_ama_answer.php");
        }
    }

    @OnClick(R.id.imgCancel)
    void backClick() {
        // Closes the screen without saving or asking, so the editor content is discarded.
        finish();
    }
}
