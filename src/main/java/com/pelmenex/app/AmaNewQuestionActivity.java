/*
 * Implements the screen for writing a new question or editing an existing post: a title field with
 * a remaining-character counter, and a rich-text body editor with a 27-button formatting toolbar.
 * Toolbar handlers send commands to the editor and keep a set of highlight flags and group IDs
 * that decide which icons get the green background. Inserted images are uploaded first, and the
 * returned server path is placed in the editor as an image. When the activity is started with a
 * JSON "obj" extra, the fields are pre-filled and the save goes to the edit endpoint with the post
 * ID; otherwise it goes to the create endpoint. Each successful save shows a dialog whose OK
 * button closes the screen.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * Supplies the hooks that ParentActivity declares: the layout resource, view lookup, initial
 * values, listeners and a click callback. Fields annotated with BindView and methods annotated
 * with OnClick are wired by ButterKnife.
 */
public class AmaNewQuestionActivity extends ParentActivity {

    /**
     * Last colour accepted in the colour picker, starting at yellow. openDialog passes it as the
     * picker's initial colour, so the next picker opens on the previous choice whether it sets
     * text or background colour.
     */
    int color = Color.YELLOW;
    /**
     * Latest HTML body, set from the editor's change listener or from the loaded post.
     * createPostRequest sends it as the body, and an empty value means no body parameters are sent
     * at all.
     */
    String currentText = "";
    @BindView(R.id.editor)
    RichEditor mEditor;
    /**
     * Toolbar icons indexed by position. Each handler stores its own index in currentTab and
     * reaches its group neighbours by fixed offsets from it, so reordering the assignments in
     * setViews would make handlers highlight or clear the wrong icons.
     */
    ImageView[] imageButton = new ImageView[27];
    /**
     * Index of the toolbar button handled most recently. openDialog reads it after the picker
     * closes: 15 applies the colour to the text background, and any other value, such as 14,
     * applies it to the text.
     */
    int currentTab = 0;

    /**
     * Title input, bound by ButterKnife. setActions attaches the counter to it, and imgCheckClick
     * looks it up again by the same ID to read the question.
     */
    @BindView(R.id.etTitile)
    EditText etTitile;

    /**
     * These flags track only which icons are highlighted, not the formatting actually at the
     * caret. bold, italic, strikethrough and underline switch on their own. script, heading,
     * indent, align and list each cover a group of buttons where only one can be highlighted
     * at a time.
     */
    private boolean bold = false;
    private boolean italic = false;
    private boolean script = false;
    private boolean strikethrough = false;
    private boolean underline = false;
    private boolean heading = false;
    private boolean indent = false;
    private boolean align = false;
    private boolean list = false;

    /**
     * Each ID holds the R.id of the highlighted button in its group, or 0 when none is. Every
     * group handler sets its flag to true exactly when it leaves a non-zero ID, so the flag and
     * the ID stay in step.
     */
    private int scriptID = 0;
    private int headerID = 0;
    private int indentID = 0;
    private int alignID = 0;
    private int listID = 0;
    /**
     * Post being edited, parsed from the "obj" extra. Non-null switches the screen to edit mode:
     * it pre-fills body and title, adds postID to the request, selects the edit endpoint and
     * changes the success message.
     */
    SafeJSONObject obj;

    @Override
    protected int getLayoutRes() {
        // Layout that holds the editor, the title field, the header icons and all toolbar buttons
        // looked up in setViews.
        return R.layout.activity_ama_add_question;
    }

    @Override
    protected void setViews() {
        // Slot order matters to the handlers. Headings 1 to 6 occupy 8 to 13, so headingClick3 at
        // slot 10 clears 8, 9, 11, 12 and 13 through offsets -2, -1, +1, +2 and +3. Subscript and
        // superscript are 4 and 5, indent and outdent 16 and 17, alignment 18 to 20, and the two
        // list types 21 and 22.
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
        // Placeholder text shown while the editor is empty.
        mEditor.setPlaceholder(getString(R.string.question_detail_placeholder));
        // Turns the shared header into a form header: the check icon (submit, see imgCheckClick)
        // and the cancel icon are shown, and the back icon is hidden but still takes up its space.
        findViewById(R.id.imgCheck).setVisibility(View.VISIBLE);
        findViewById(R.id.imgBack).setVisibility(View.INVISIBLE);
        findViewById(R.id.imgCancel).setVisibility(View.VISIBLE);
        ((ImageView) findViewById(R.id.imgCheck)).setImageResource(R.drawable.ic_check_white_24dp);
        ((TextView) findViewById(R.id.txtTitle)).setText(getString(R.string.new_question));
        // Edit mode is chosen only by a non-empty "obj" string extra. An absent or empty extra
        // leaves obj null, and the screen keeps the new-question title.
        Intent intent = getIntent();
        if (intent != null) {
            String objString = intent.getStringExtra("obj");
            if (objString != null && objString.length() > 0) {
                obj = new SafeJSONObject(objString);
                if(obj!=null)
                {
                    // The body is loaded as HTML into the editor, and the title field and header
                    // text are set for editing.
                    String body=obj.getString("body");
                    // Seeding currentText means a save made without touching the body still sends
                    // the loaded body. Without this, an untouched edit would send no body
                    // parameters.
                    currentText=body;
                    mEditor.setHtml(body);
                    ((EditText)findViewById(R.id.etTitile)).setText(obj.getString("title"));
                    ((TextView)findViewById(R.id.txtTitle)).setText(getString(R.string.edit_post));
                }
            }
        }
    }

    /**
     * Left empty because toolbar and header clicks are handled by the OnClick-annotated methods
     * below.
     */
    @Override
    public void onClick(View view) {
    }

    @Override
    protected void setActions() {
        // Keeps the counter next to the title at 100 minus the title length, recomputed after
        // every change.
        etTitile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is taken from the Editable passed to afterTextChanged, so the counter
                // matches the field after each edit.
                String title=s.toString();
                if(title!=null && title.length()>0)
                {
                    // For example, a 37-character title shows 63 and a 100-character title shows
                    // 0. Longer titles give negative numbers, such as -5 for 105 characters.
                    int count=100-title.length();
                    getTextView(R.id.txtTotal).setText(String.valueOf(count));
                }
                else
                {
                    // An empty title resets the counter to the full 100.
                    getTextView(R.id.txtTotal).setText("100");
                }
            }
        });
        // Each editor change replaces currentText with the editor's HTML, which is what gets
        // submitted. The plain-text conversion is only written to the debug log here and is
        // computed again at save time.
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
        // Every toolbar handler starts with this guard. When the editor does not have focus, the
        // click returns early and changes neither the editor nor currentTab nor any highlight.
        if (!mEditor.hasFocus()) return;
        // Undo and redo only set currentTab and call the editor. They do not touch any highlight
        // flag, so icons may stay highlighted after an undo.
        currentTab = 0;
        mEditor.undo();
    }

    @OnClick(R.id.action_redo)
    void redoClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 1;
        mEditor.redo();
    }

    @OnClick(R.id.action_bold)
    void boldClick() {
        if (!mEditor.hasFocus()) return;
        // The editor applies bold at the caret, while the bold flag only toggles the icon. The
        // icon goes green on odd clicks and transparent on even ones, whatever the text under the
        // caret is.
        mEditor.setBold();
        currentTab = 2;
        if (bold) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            bold = false;
        } else {
            // greenBack is the highlight colour used by every toggling button, and transparent
            // clears it.
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            bold = true;
        }
    }

    @OnClick(R.id.action_italic)
    void italicClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 3;
        mEditor.setItalic();

        if (italic) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            italic = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            italic = true;
        }
    }

    @OnClick(R.id.action_subscript)
    void subScriptClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 4;
        mEditor.setSubscript();
        // Subscript (slot 4) and superscript (slot 5) form one group. With nothing highlighted,
        // slot 4 turns green and 5 is cleared. Clicking subscript again while it is highlighted
        // clears it and resets the group. If superscript was highlighted, the highlight moves to
        // slot 4.
        if (script) {

            if (scriptID == R.id.action_subscript) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

                scriptID = 0;
                script = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // Slot currentTab + 1 is superscript, which is cleared so only one script icon is
                // green.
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
        if (!mEditor.hasFocus()) return;
        currentTab = 5;
        // Mirror of subScriptClick: slot 5 is highlighted and currentTab - 1, which is subscript
        // at 4, is cleared.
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
        if (!mEditor.hasFocus()) return;
        currentTab = 6;
        mEditor.setStrikeThrough();
        if (strikethrough) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            strikethrough = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));

            strikethrough = true;
        }
    }

    @OnClick(R.id.action_underline)
    void underlineClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 7;
        mEditor.setUnderline();

        if (underline) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));

            underline = false;
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            underline = true;
        }
    }

    @OnClick(R.id.action_heading1)
    void headingClick1() {
        // The six heading buttons share heading and headerID. Clicking the highlighted heading
        // clears it. Any other click highlights the clicked slot and clears the remaining five,
        // whether or not another heading was on.
        if (!mEditor.hasFocus()) return;
        currentTab = 8;
        // The heading level passed to the editor matches the button, 1 here.
        mEditor.setHeading(1);
        if (heading) {

            if (headerID == R.id.action_heading1) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // From slot 8, offsets +1 to +5 reach slots 9 to 13, the other five headings.
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading1;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading1;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading2)
    void headingClick2() {
        if (!mEditor.hasFocus()) return;
        // Heading 2 at slot 9 clears 10 to 13 through +1 to +4, and slot 8 through -1.
        currentTab = 9;
        mEditor.setHeading(2);
        if (heading) {

            if (headerID == R.id.action_heading2) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading2;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading2;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading3)
    void headingClick3() {
        if (!mEditor.hasFocus()) return;
        // Heading 3 at slot 10 clears 11 to 13 forward and 8 to 9 backward.
        currentTab = 10;
        mEditor.setHeading(3);
        if (heading) {

            if (headerID == R.id.action_heading3) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading3;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading3;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading4)
    void headingClick4() {
        if (!mEditor.hasFocus()) return;
        // Heading 4 at slot 11 clears 12 and 13 forward and 8 to 10 backward.
        currentTab = 11;
        mEditor.setHeading(4);
        if (heading) {

            if (headerID == R.id.action_heading4) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading4;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading4;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading5)
    void headingClick5() {
        if (!mEditor.hasFocus()) return;

        // Heading 5 at slot 12 clears 13 forward and 8 to 11 backward.
        currentTab = 12;
        mEditor.setHeading(5);
        if (heading) {

            if (headerID == R.id.action_heading5) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading5;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading5;
            heading = true;
        }
    }

    @OnClick(R.id.action_heading6)
    void headingClick6() {
        if (!mEditor.hasFocus()) return;
        // Heading 6 at slot 13 is the last of the group, so it clears 8 to 12 through offsets -5
        // to -1.
        currentTab = 13;
        mEditor.setHeading(6);
        if (heading) {

            if (headerID == R.id.action_heading6) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading6;
            }
        } else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            headerID = R.id.action_heading6;
            heading = true;
        }
    }

    @OnClick(R.id.action_txt_color)
    void colorClick() {
        if (!mEditor.hasFocus()) return;
        // Slot 14 makes openDialog's OK callback apply the chosen colour to the text itself. The
        // picker is opened without alpha.
        currentTab = 14;
        openDialog(false);
    }

    @OnClick(R.id.action_bg_color)
    void bgColorClick() {
        if (!mEditor.hasFocus()) return;
        // Slot 15 is the value openDialog checks to apply the colour as the text background
        // instead.
        currentTab = 15;
        openDialog(false);
    }

    @OnClick(R.id.action_indent)
    void indentClick() {
        // Indent (16) and outdent (17) share indent and indentID. Clicking one highlights it and
        // clears the other, and clicking the highlighted one again clears it. The editor command
        // runs on every click either way.
        if (!mEditor.hasFocus()) return;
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
        if (!mEditor.hasFocus()) return;
        currentTab = 17;
        // Mirror of indentClick: slot 17 is highlighted and currentTab - 1, the indent icon, is
        // cleared.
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

    /**
     * The three alignment buttons (slots 18..20) share the align flag and alignID. They behave
     * like the heading group: the clicked one is highlighted and the other two are cleared.
     */
    @OnClick(R.id.action_align_left)
    void alignLeftClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 18;
        mEditor.setAlignLeft();
        if (align) {

            if (alignID == R.id.action_align_left) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // From slot 18, offsets +1 and +2 clear centre (19) and right (20).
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
        if (!mEditor.hasFocus()) return;
        currentTab = 19;
        mEditor.setAlignCenter();
        if (align) {

            if (alignID == R.id.action_align_center) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // Centre sits between the other two, so it clears left (18) through -1 and right
                // (20) through +1.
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
        if (!mEditor.hasFocus()) return;
        currentTab = 20;
        mEditor.setAlignRight();
        if (align) {

            if (alignID == R.id.action_align_right) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // Right at slot 20 clears centre (19) and left (18) through -1 and -2.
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

    /**
     * Bullets (21) and numbers (22) share list and listID, so at most one list icon is
     * highlighted.
     */
    @OnClick(R.id.action_insert_bullets)
    void bulletsClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 21;
        mEditor.setBullets();
        if (list) {

            if (listID == R.id.action_insert_bullets) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = 0;
                list = false;
            } else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                // Slot 22, the numbered-list icon, is cleared so only the bullets icon is green.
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
        if (!mEditor.hasFocus()) return;
        currentTab = 22;
        // Mirror of bulletsClick: slot 22 is highlighted and the bullets icon at 21 is cleared.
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
        if (!mEditor.hasFocus()) return;
        currentTab = 23;
        // Block quote, link and checkbox insertion keep no highlight state, so their icons never
        // change colour here.
        mEditor.setBlockquote();
    }

    @OnClick(R.id.action_insert_image)
    void insertImageClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 24;
        // The picker starts only when the media permission check returns true. Otherwise the click
        // does nothing further. The picked file returns through onActivityResult with request code
        // 1.
        if(Permissions.isMediaPermissionGranted(this))
        startActivityForResult(new Intent(this, ImagePickerActivity.class), 1);
    }

    @OnClick(R.id.action_insert_link)
    void insertLinkClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 25;
        // Builds a custom dialog from item_insert_link. Its Done and Cancel buttons close it
        // themselves, so there are no builder buttons.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.item_insert_link, null);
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
                // Both title and URL must be non-empty. The editor gets the URL and the title as
                // link text. When either is empty, an alert is shown and the link dialog stays
                // open for correction.
                if (eTxtTitle.getText().length() > 0 && eTxtURL.getText().length() > 0) {
                    mEditor.insertLink(eTxtURL.getText().toString(), eTxtTitle.getText().toString());
                    alertDialog.dismiss();
                } else {
                    UIUtils.showSweetAlertDialog(AmaNewQuestionActivity.this, getString(R.string.app_name), "URL or Title is Empty");
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, and the editor is left unchanged.
                if (alertDialog.isShowing()) alertDialog.dismiss();
            }
        });
    }

    @OnClick(R.id.action_insert_checkbox)
    void insertCheckBoxClick() {
        if (!mEditor.hasFocus()) return;
        currentTab = 26;
        // Inserts a to-do checkbox at the caret, with no highlight state to update.
        mEditor.insertTodo();
    }

    /**
     * Opens the picker at the last accepted colour; supportsAlpha is passed to the picker
     * unchanged. OK stores the chosen colour and applies it as the text colour, or as the text
     * background when the background button (slot 15) opened the picker. Cancel changes nothing.
     */
    void openDialog(boolean supportsAlpha) {
        // The stored colour is the picker's starting value. onOk's parameter shadows the field, so
        // the field is assigned through AmaNewQuestionActivity.this.
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color, supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                AmaNewQuestionActivity.this.color = color;
                // currentTab is read when OK is pressed. Only the background button sets 15 before
                // opening the picker, so every other path colours the text.
                if (currentTab == 15) mEditor.setTextBackgroundColor(color);
                else mEditor.setTextColor(color);
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the start in insertImageClick. Only a RESULT_OK reply is handled,
        // so a cancelled picker inserts nothing.
        if (resultCode == RESULT_OK && requestCode == 1) {
            // The picker returns the chosen file's local path under the "destination" extra. A
            // missing or empty path leads to no upload.
            Object object = data.getExtras().get("destination");
            if (object != null) {
                String path = (String) object;
                if (path != null && path.length() > 0) {
                    uploadImage(path);
                }
            }
        }
    }

    /**
     * Uploads the local file under the field name "imgFile", then inserts the server's copy into
     * the body. It expects {"response":{"status":1,"image":{"imgPath":...}}}. The relative imgPath
     * is turned into a full URL with URLS.getCompleteUrl and inserted with the alt text "Image".
     */
    private void uploadImage(String path) {
        Request r = new Request(this, "https://www.qa-backend.example/public/api/post_image_upload.php");
        r.setRequestType("upoload");
        r.setFile("imgFile", path);
        r.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog pd) {
                // The progress dialog, if any, is dismissed before parsing, so it closes whether
                // or not the response carries an image.
                if (pd != null) pd.dismiss();
                SafeJSONObject json = new SafeJSONObject(result);
                json = json.getJSONObject("response");
                // Any status other than 1, or a missing "response" or "image" object, leaves the
                // editor unchanged without a message to the user.
                if (json != null && json.getInt("status") == 1) {
                    json = json.getJSONObject("image");
                    if (json != null) {
                        String imgPath = json.getString("imgPath");
                        if (imgPath != null && imgPath.length() > 0) {
                            mEditor.insertImage(URLS.getCompleteUrl(imgPath), "Image");
                        }
                    }

                }
            }

            @Override
            public void onRequestError(int responseCode, String errorMessage, Dialog pd) {
                // On a request error only the progress dialog is dismissed. Nothing is inserted
                // and no error is shown.
                if (pd != null) pd.dismiss();
            }
        });
    }

    @OnClick(R.id.imgCheck)
    void imgCheckClick() {
        // The title is the only required field. An empty title shows an error and sends nothing,
        // while an empty body is allowed.
        final String question = ((EditText) findViewById(R.id.etTitile)).getText().toString();
        if (question != null && question.length() > 0) {
            createPostRequest( question);
        } else {
            UIUtils.showErroAlertDialog(this, getString(R.string.title_cant_be_empty));
        }
    }
    /**
     * Builds the form parameters, then posts either to the edit endpoint or to the create
     * endpoint, depending on obj. The response is handled in onPostExecute: status 1 shows a
     * success dialog whose OK closes the activity, and any other status shows the server's
     * "message" text as an error.
     */
    private void createPostRequest(final String question) {
        Logger.debug("edit: " + true);
        PostRequest r = new PostRequest(this) {
            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                Logger.debug("send-product " + responseCode + " ---: " + s);
                // A null result or a reply without a "response" key ends here with no dialog, and
                // the screen stays open.
                if (s != null) {
                    SafeJSONObject json = new SafeJSONObject(s);
                    if (json.has("response")) {
                        json = json.getJSONObject("response");
                        if (json.getInt("status") == 1) {
                            // Edit mode and create mode show different success strings, but both
                            // OK handlers dismiss the dialog and call finish().
                            if (AmaNewQuestionActivity.this.obj != null)
                                UIUtils.showSuccessAlertDialogWithOkButtonClick(AmaNewQuestionActivity.this, getString(R.string.app_name), getString(R.string.successfully_edited_post_new), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if(sweetAlertDialog!=null)
                                        {
                                            sweetAlertDialog.dismiss();
                                        }
                                        finish();
                                    }
                                });
                            else
                                UIUtils.showSuccessAlertDialogWithOkButtonClick(AmaNewQuestionActivity.this, getString(R.string.app_name), getString(R.string.successfully_added), new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                                        if(sweetAlertDialog!=null)
                                        {
                                            sweetAlertDialog.dismiss();
                                        }
                                        finish();
                                    }
                                });

                        }else
                        {
                            // The server-supplied message is shown as-is. The screen stays open,
                            // so the user can retry with the same content.
                            UIUtils.showErroAlertDialog(mActivity,json.getString("message"));
                        }

                    }
                }

            }
        };

        // userID comes from the stored user data, and parentID is fixed at "0" for a top-level
        // question.
        HashMap<String, String> params = new HashMap<>();
        params.put("userID", GetUserData.getUserID(this));
        params.put("parentID", "0");
        params.put("title", question);
        // Body parameters are sent only when there is HTML. txtBody carries the plain text from
        // CompatUtils.fromHtml, and body carries the HTML.
        if(currentText!=null && currentText.length()>0)
        {
            final CharSequence fromHtml=CompatUtils.fromHtml(currentText);
            params.put("txtBody", String.valueOf(fromHtml));
            params.put("body", currentText);
        }

        if(obj!=null)
        {
            // The post being edited is identified by the "ID" field of the JSON extra.
            params.put("postID", obj.getString("ID"));
        }
        r.setParams(params);
        // The same parameter map goes to either endpoint. Edit mode differs only by the added
        // postID and the URL.
        if(obj!=null)
        {
            r.execute("https://www.qa-backend.example/public/api/new_edit_post.php");

        }else {
            r.execute("https://www.qa-backend.example/public/api/create_ama_question.php");

        }


    }

    @OnClick(R.id.imgCancel)
    void backClick() {
        // Cancel closes the screen straight away without asking, and any unsaved title or body is
        // discarded.
        finish();
    }
}
