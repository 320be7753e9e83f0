/*
 * Lets the user write a new sub-section, or edit an existing one, made of a title, a verse and a
 * rich-text HTML body, and sends it to a web service. onCreate binds the views, fills a 27-slot
 * array of toolbar image views, preloads the fields from an "obj" JSON extra when one is given,
 * and registers a listener that keeps currentText equal to the editor's HTML. Each toolbar handler
 * first requires the editor to have focus, then runs one editor command. Grouped buttons (script,
 * heading, indent, align, list) share a boolean and an ID field, so at most one button per group
 * is highlighted. Images go through a picker activity and an upload before being inserted by URL.
 * The check button validates the fields, then posts either an edit or a create request depending
 * on whether obj was set.
 */
package com.pelmenex.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.pelmenex.app.datamanager.GetUserData;
import com.pelmenex.app.externalutilities.CompatUtils;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.imagepicker.ImagePickerActivity;
import com.pelmenex.app.models.Logger;
import com.pelmenex.app.models.Permissions;
import com.pelmenex.app.models.SafeJSONObject;
import com.pelmenex.app.models.URLS;
import com.pelmenex.app.webservices.AsyncTaskCallBack;
import com.pelmenex.app.webservices.Request;

import jp.wasabeef.richeditor.RichEditor;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Highlight state lives only in the fields below and changes only when the buttons here are
 * clicked. Nothing reads formatting back from the editor, so a highlight shows the click history
 * rather than the formatting at the cursor.
 */
public class AddSubSectionActivity extends AppCompatActivity {
    /**
     * Injected by ButterKnife.bind in onCreate and null before that call, so no handler may touch
     * it earlier.
     */
    @BindView(R.id.editor)
    RichEditor mEditor;

    /**
     * Slots 0 to 26 follow the toolbar order set in setViews. Each handler stores its slot in
     * currentTab, and the grouped handlers reach their sibling buttons by fixed offsets from that
     * slot. Reordering setViews without updating those offsets would highlight or clear the wrong
     * buttons.
     */
    ImageView imageButton[] = new ImageView[27];
    /**
     * Slot of the toolbar button clicked last. The colour dialog listener reads it to choose the
     * target: 15 sets the background colour, any other value sets the text colour.
     */
    int currentTab = 0;

    /**
     * HTML body that createPostRequest sends. It is seeded from obj's "body" when editing and
     * replaced on every editor text change; imgCheckClick sends nothing while it is null or empty.
     */
    String currentText;

    /**
     * Single-button toggles for bold, italic, strikethrough and underline. Each flips on every
     * focused click, together with its button's background.
     */
    private boolean bold = false;
    private boolean italic = false;
    /**
     * Group flags: true while some button of the group is highlighted. Each is paired with the
     * matching ID field below, which says which button that is.
     */
    private boolean script = false;
    private boolean strikethrough = false;
    private boolean underline = false;
    private boolean heading = false;
    private boolean indent = false;
    private boolean align = false;
    private boolean list = false;

    /**
     * Holds the R.id of the highlighted button in the group, or 0 when none is. Clicking the same
     * button again clears the highlight; clicking its sibling moves the highlight to the sibling.
     */
    private int scriptID = 0;
    private int headerID = 0;
    private int indentID = 0;
    private int alignID = 0;
    private int listID = 0;

    /**
     * Non-null only when a non-empty "obj" extra was passed in. createPostRequest uses that to
     * pick the edit endpoint and to read "ID".
     */
    SafeJSONObject obj;

    /**
     * Parent post identifier taken from the launching intent; it is sent only when creating a new
     * sub-section.
     */
    String postID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_subsection_activity);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        // It must also come before setValues, which calls mEditor.setHtml.
        ButterKnife.bind(this);

        // Fills imageButton before any click can arrive; every grouped handler indexes that array.
        setViews();
        setValues();
        setActions();
    }

    /**
     * Fills imageButton in toolbar order. Slots 0 and 1 hold undo and redo, 2 to 7 the inline
     * styles, 8 to 13 headings 1 to 6, 14 and 15 the text and background colour, 16 and 17 indent
     * and outdent, 18 to 20 left, centre and right alignment, 21 and 22 bullets and numbers, then
     * blockquote, image, link and checkbox at 23 to 26.
     */
    private void setViews() {
        // Images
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

    /**
     * Shows the check (save) button and sets the header to the "new" title. When a non-empty "obj"
     * extra is present, it parses that extra and fills the editor, the title and the verse from
     * its "body", "title" and "verse" keys, then switches the header to the "edit" title.
     */
    private void setValues() {
        ImageView checkImgView = findViewById(R.id.imgCheck);
        checkImgView.setVisibility(View.VISIBLE);

        TextView tvTitle = findViewById(R.id.txtTitle);
        tvTitle.setText(getString(R.string.new_subSection));

        Intent intent = getIntent();
        if (intent != null) {
            postID = intent.getStringExtra("postID");
            String objString = intent.getStringExtra("obj");
            // A missing or empty extra means creation mode: obj stays null and the fields stay
            // blank.
            if (objString != null && objString.length() > 0) {
                obj = new SafeJSONObject(objString);
                Logger.debug("obj: " + obj.toString());
                if (obj != null) {
                    String html = obj.getString("body");
                    // Seeding currentText here lets an unchanged loaded body pass the check in
                    // imgCheckClick without waiting for a text-change callback.
                    currentText = html;
                    mEditor.setHtml(html);
                    EditText etTitle = findViewById(R.id.etTitile);
                    etTitle.setText(obj.getString("title"));

                    EditText etVerse = findViewById(R.id.etVerse);
                    etVerse.setText(obj.getString("verse"));

                    tvTitle.setText(getString(R.string.edit_subSection));
                }
            }
        }
    }

    /**
     * Keeps currentText in step with the editor's HTML on each change, and logs both the raw HTML
     * and its converted form for debugging.
     */
    private void setActions() {
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                currentText = text;
                Logger.debug("text: " + text);
                Logger.debug("textConvert: " + CompatUtils.fromHtml(text));
            }
        });
    }

    /**
     * Every toolbar handler starts with this focus guard. Without focus the click does nothing:
     * currentTab and all highlight state stay unchanged. Undo and redo keep no highlight of their
     * own.
     */
    @OnClick(R.id.action_undo)
    void undoClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 0;
        mEditor.undo();
    }

    @OnClick(R.id.action_redo)
    void redoClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 1;
        mEditor.redo();
    }

    /**
     * Flips bold and the background of slot 2. Example: the first focused click turns slot 2 green
     * and sets bold to true; the next one makes it transparent and sets bold back to false.
     */
    @OnClick(R.id.action_bold)
    void boldClick() {
        if (!mEditor.hasFocus())
            return;
        mEditor.setBold();
        currentTab = 2;
        if (bold) {
            imageButton[2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            bold = false;
        }
        else {
            imageButton[2].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
          bold = true;
        }
    }

    /**
     * Same toggle as bold, for slot 3, addressed through currentTab.
     */
    @OnClick(R.id.action_italic)
    void italicClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 3;
        mEditor.setItalic();
        if (italic) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            italic = false;
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            italic = true;
        }
    }

    /**
     * Script group of slots 4 (sub) and 5 (super). Starting with script false: highlight 4, clear
     * 5, scriptID = subscript, script = true. If scriptID already equals subscript, only 4 is
     * cleared and the group resets to 0/false. If superscript was active, 4 is highlighted, 5 is
     * cleared and script stays true.
     */
    @OnClick(R.id.action_subscript)
    void subScriptClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 4;
        mEditor.setSubscript();
        if (script) {
            if (scriptID == R.id.action_subscript) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = 0;
                script = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = R.id.action_subscript;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            scriptID = R.id.action_subscript;
            script = true;
        }
    }

    /**
     * Mirror of subScriptClick. Its sibling, subscript, sits at currentTab - 1 (slot 4).
     */
    @OnClick(R.id.action_superscript)
    void superScriptClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 5;
        mEditor.setSuperscript();
        if (script) {
            if (scriptID == R.id.action_superscript) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = 0;
                script = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                scriptID = R.id.action_superscript;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            scriptID = R.id.action_superscript;
            script = true;
        }
    }

    @OnClick(R.id.action_strikethrough)
    void strikeClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 6;
        mEditor.setStrikeThrough();
        if (strikethrough) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            strikethrough = false;
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            strikethrough = true;
        }
    }

    @OnClick(R.id.action_underline)
    void underlineClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 7;
        mEditor.setUnderline();
        if (underline) {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            underline = false;
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            underline = true;
        }
    }

    /**
     * Heading group of slots 8 to 13. Heading 1 highlights slot 8 and clears 9 to 13 through
     * offsets +1 to +5. Clicking it while headerID already equals heading 1 only clears slot 8 and
     * resets headerID to 0 and heading to false.
     */
    @OnClick(R.id.action_heading1)
    void headingClick1() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 8;
        mEditor.setHeading(1);
        if (heading) {
            if (headerID == R.id.action_heading1) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading1;
            }
        }
        else {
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

    /**
     * Slot 9. The offsets -1 and +1 to +4 clear slots 8 and 10 to 13, so every heading button
     * except this one is reset.
     */
    @OnClick(R.id.action_heading2)
    void headingClick2() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 9;
        mEditor.setHeading(2);
        if (heading) {
            if (headerID == R.id.action_heading2) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading2;
            }
        }
        else {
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

    /**
     * Slot 10. Example: after heading 1 (headerID = heading1, heading = true), this click
     * highlights 10, clears 8, 9, 11, 12 and 13, and sets headerID to heading3. A second click
     * clears only 10, and headerID and heading return to 0 and false.
     */
    @OnClick(R.id.action_heading3)
    void headingClick3() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 10;
        mEditor.setHeading(3);
        if (heading) {
            if (headerID == R.id.action_heading3) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading3;
            }
        }
        else {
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

    /**
     * Slot 11. Offsets -3 to -1 and +1 to +2 clear slots 8 to 10 and 12 to 13.
     */
    @OnClick(R.id.action_heading4)
    void headingClick4() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 11;
        mEditor.setHeading(4);
        if (heading) {
            if (headerID == R.id.action_heading4) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading4;
            }
        }
        else {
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

    /**
     * Slot 12. Offsets -4 to -1 and +1 clear slots 8 to 11 and 13.
     */
    @OnClick(R.id.action_heading5)
    void headingClick5() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 12;
        mEditor.setHeading(5);
        if (heading) {
            if (headerID == R.id.action_heading5) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading5;
            }
        }
        else {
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

    /**
     * Slot 13, the last heading. Only negative offsets, -5 to -1, are used, which clear slots 8 to
     * 12.
     */
    @OnClick(R.id.action_heading6)
    void headingClick6() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 13;
        mEditor.setHeading(6);
        if (heading) {
            if (headerID == R.id.action_heading6) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = 0;
                heading = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 5].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 4].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 3].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                headerID = R.id.action_heading6;
            }
        }
        else {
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

    /**
     * Only records slot 14 and opens the picker. The text colour is applied later, in the dialog's
     * onOk, which treats any slot other than 15 as text colour.
     */
    @OnClick(R.id.action_txt_color)
    void colorClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 14;
        openDialog(false);
    }

    /**
     * Slot 15 is the value onOk checks to apply a background colour instead of a text colour.
     */
    @OnClick(R.id.action_bg_color)
    void bgColorClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 15;
        openDialog(false);
    }

    /**
     * Indent group of slots 16 and 17, handled with the same three cases as the script group; the
     * sibling is at currentTab + 1.
     */
    @OnClick(R.id.action_indent)
    void indentClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 16;
        mEditor.setIndent();
        if (indent) {
            if (indentID == R.id.action_indent) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = 0;
                indent = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = R.id.action_indent;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            indentID = R.id.action_indent;
           indent = true;
        }
    }

    /**
     * Outdent is slot 17 and clears its sibling, indent, at currentTab - 1. Indent and outdent
     * share the indent flag and indentID.
     */
    @OnClick(R.id.action_outdent)
    void outDentClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 17;
        mEditor.setOutdent();
        if (indent) {
            if (indentID == R.id.action_outdent) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = 0;
                indent = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab -1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                indentID = R.id.action_outdent;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab -1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            indentID = R.id.action_outdent;
            indent = true;
        }
    }

    /**
     * Align group of slots 18 to 20. Left alignment highlights 18 and clears 19 and 20 through
     * offsets +1 and +2, unless it is already the active alignment, in which case it only clears
     * itself.
     */
    @OnClick(R.id.action_align_left)
    void alignLeftClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 18;
        mEditor.setAlignLeft();
        if (align) {
            if (alignID == R.id.action_align_left) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_left;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            alignID = R.id.action_align_left;
            align = true;
        }
    }

    /**
     * Centre alignment is slot 19, so its siblings sit one step on either side, at 18 and 20.
     */
    @OnClick(R.id.action_align_center)
    void alignCenterClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 19;
        mEditor.setAlignCenter();
        if (align) {
            if (alignID == R.id.action_align_center) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_center;
            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab -1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            alignID = R.id.action_align_center;
            align = true;
        }
    }

    /**
     * Right alignment is slot 20 and clears 19 and 18 through offsets -1 and -2.
     */
    @OnClick(R.id.action_align_right)
    void alignRightClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 20;
        mEditor.setAlignRight();
       if (align) {
            if (alignID == R.id.action_align_right) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = 0;
                align = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                alignID = R.id.action_align_right;
            }
        }
       else {
           imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
           imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
           imageButton[currentTab - 2].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
           alignID = R.id.action_align_right;
           align = true;
       }
    }

    /**
     * List group of slots 21 (bullets) and 22 (numbers), with the same toggle-or-move logic as the
     * script group.
     */
    @OnClick(R.id.action_insert_bullets)
    void bulletsClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 21;
        mEditor.setBullets();
        if (list) {
           if (listID == R.id.action_insert_bullets) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = 0;
                list = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = R.id.action_insert_bullets;

            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab + 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            listID = R.id.action_insert_bullets;
            list = true;
        }
    }

    /**
     * Numbers, slot 22; the sibling, bullets, is at currentTab - 1.
     */
    @OnClick(R.id.action_insert_numbers)
    void insertNumClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 22;
        mEditor.setNumbers();
        if (list) {
            if (listID == R.id.action_insert_numbers) {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = 0;
                list = false;
            }
            else {
                imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
                imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
                listID = R.id.action_insert_numbers;

            }
        }
        else {
            imageButton[currentTab].setBackgroundColor(ContextCompat.getColor(this, R.color.greenBack));
            imageButton[currentTab - 1].setBackgroundColor(ContextCompat.getColor(this, android.R.color.transparent));
            listID = R.id.action_insert_numbers;
           list = true;
        }
    }

    /**
     * Blockquote runs the editor command with no highlight tracking.
     */
    @OnClick(R.id.action_blockquote)
    void blockQuoteClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 23;
        mEditor.setBlockquote();
    }

    /**
     * Opens the image picker with request code 1, which onActivityResult matches. When the
     * permission check returns false, this method starts nothing.
     */
    @OnClick(R.id.action_insert_image)
    void insertImageClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 24;

        if (Permissions.isMediaPermissionGranted(this))
            startActivityForResult(new Intent(this, ImagePickerActivity.class), 1);
    }

    /**
     * Shows a custom dialog that asks for a link title and URL. Done inserts the link only when
     * both are filled in; otherwise it shows an alert and keeps the dialog open so the user can
     * correct the input.
     */
    @OnClick(R.id.action_insert_link)
    void insertLinkClick() {
        if (!mEditor.hasFocus())
            return;
            currentTab = 25;

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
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
            public void onClick(View v) {
                 // Length is checked without trimming, so input of only spaces counts as filled.
                 if (eTxtTitle.getText().length() > 0 && eTxtURL.getText().length() > 0) {
                        // RichEditor.insertLink takes the href first and the visible text second,
                        // hence URL before title.
                        mEditor.insertLink(eTxtURL.getText().toString(), eTxtTitle.getText().toString());
                        alertDialog.dismiss();
                 }
                 else {
                     UIUtils.showSweetAlertDialog(AddSubSectionActivity.this, getString(R.string.app_name), "URL or Title is Empty");
                 }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog.isShowing())
                    alertDialog.dismiss();
            }
        });
    }

    /**
     * Inserts a to-do checkbox at the cursor, with no highlight tracking.
     */
    @OnClick(R.id.action_insert_checkbox)
    void insertCheckBoxClick() {
        if (!mEditor.hasFocus())
            return;
        currentTab = 26;
        mEditor.insertTodo();
    }



    /**
     * Initial colour the picker opens with, then the last colour confirmed. Text and background
     * colour share it, so the background picker opens on the last chosen text colour too.
     */
    int color = Color.YELLOW;
    /**
     * Shows an AmbilWarna colour picker seeded with color. Both callers pass false, so no alpha
     * slider is offered.
     */
    void openDialog(boolean supportsAlpha) {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, color,supportsAlpha, new AmbilWarnaDialog.OnAmbilWarnaListener()
        {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                // Stored before applying so the next dialog opens on this choice.
                AddSubSectionActivity.this.color = color;
                // currentTab was set just before openDialog, so 15 means the background button
                // opened the dialog; any other value falls through to text colour.
                if (currentTab == 15)
                    mEditor.setTextBackgroundColor(color);
                else
                    mEditor.setTextColor(color);
            }


            // Cancelling leaves both the editor and the remembered colour unchanged.
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {

            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 1) {
            String image = (String) data.getExtras().get("destination");
            if (image != null && image.length() > 0)
                uploadImage(image);
        }
    }

    /**
     * Uploads the file at the given local path under the form field "imgFile". A reply shaped like
     * response.status == 1 with response.image.imgPath inserts that path, made absolute by
     * URLS.getCompleteUrl, as an image with alt text "Image". Any other reply, or an error, only
     * closes the progress dialog, with no message to the user.
     */
    private void uploadImage(String paramsPicPath) {
        Request request = new Request(this, "https://www.app-host.example/public/api/post_image_upload.php");
        request.setRequestType("upoload");
        request.setFile("imgFile", paramsPicPath);
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog pDialog) {
                // The dialog handed to the callback is dismissed before parsing, so it closes
                // whatever the reply contains.
                if (pDialog != null)
                    pDialog.dismiss();
                SafeJSONObject json = new SafeJSONObject(result).getJSONObject("response");
                // A missing "response" object or a status other than 1 ends here without inserting
                // anything.
                if (json != null && json.getInt("status") == 1) {
                    json = json.getJSONObject("image");
                    if (json != null) {
                        String image = json.getString("imgPath");
                        if (image != null && image.length() > 0)
                            mEditor.insertImage(URLS.getCompleteUrl(image), "Image");
                    }
                }
            }

            @Override
            public void onRequestError(int error, String result, Dialog pDialog) {
                if (pDialog != null)
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Checks fields in order: title, then verse, then body. An empty title or verse shows its own
     * error. An empty body shows nothing and sends no request.
     */
    @OnClick(R.id.imgCheck)
    void imgCheckClick() {
        EditText etTitle = findViewById(R.id.etTitile);
        String title = etTitle.getText().toString();

        EditText etVerse = findViewById(R.id.etVerse);
        String verse = etVerse.getText().toString();

        if (title != null && title.length() > 0) {
            if (verse != null && verse.length() > 0) {
                if (currentText != null && currentText.length() > 0)
                    createPostRequest(title, verse);
            }
            else {
                UIUtils.showErroAlertDialog(this, getString(R.string.verse_cant_be_empty));
            }
        }
        else {
            UIUtils.showErroAlertDialog(this, getString(R.string.title_cant_be_empty));
        }
    }

    /**
     * The endpoint depends on obj: editing sends subID from obj's "ID", while creating sends
     * postID. Both then send the user ID, verse, title, the HTML body and a plain-text body.
     */
    private void createPostRequest(String title, String verse) {
        Request request;
        if (obj != null) {
            request = new Request(this, "https://www.app-host.example/public/api/edit_section.php");
            request.setParams("subID", obj.getString("ID"));
        }else {
            request = new Request(this, "https://www.app-host.example/public/api/create_subsection.php");
            request.setParams("postID", postID);
        }

        request.setParams("userID", GetUserData.getUserID(this));
        request.setParams("verse", verse);
        request.setParams("title", title);
        request.setParams("body", currentText);
        // txtBody is the converted form of the same HTML, so the two body fields always come from
        // one currentText value.
        request.setParams("txtBody", String.valueOf(CompatUtils.fromHtml(currentText)));
        request.executeString(new AsyncTaskCallBack() {
            @Override
            public void onRequestComplete(String result, Dialog pDialog) {
                if (pDialog != null)
                    pDialog.dismiss();
                SafeJSONObject response = new SafeJSONObject(result).getJSONObject("response");
                // Only status 1 shows the success dialog. Any other reply closes the progress
                // dialog and leaves the screen open with no message.
                if (response != null && response.getInt("status") == 1) {
                    UIUtils.showSuccessAlertDialogWithOkButtonClick(AddSubSectionActivity.this, getString(R.string.app_name), getString(R.string.successfully_added), new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            if (sweetAlertDialog != null)
                                sweetAlertDialog.dismiss();
                            // Finishing from the success dialog's OK button closes the editor and
                            // returns to the calling screen, setting no result.
                            finish();
                        }
                    });
                }

            }

            @Override
            public void onRequestError(int error, String result, Dialog pDialog) {
                if (pDialog != null)
                    pDialog.dismiss();
            }
        });
    }

    /**
     * Leaves without saving anything; unsent edits are discarded.
     */
    @OnClick(R.id.imgBack)
    void backClick() {
        finish();
    }
}
