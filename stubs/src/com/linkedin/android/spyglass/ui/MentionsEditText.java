// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// an EditText that reports the "@query" being typed to a QueryTokenReceiver and inserts chosen
// mentions as MentionSpans.
package com.linkedin.android.spyglass.ui;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;

public class MentionsEditText extends EditText {

    private WordTokenizer tokenizer;
    private QueryTokenReceiver queryTokenReceiver;
    private SuggestionsVisibilityManager suggestionsVisibilityManager;
    private boolean insertingMention = false;

    public MentionsEditText(Context context) {
        super(context);
        init();
    }

    public MentionsEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!insertingMention) {
                    onQueryChanged();
                }
            }
        });
    }

    public void setTokenizer(WordTokenizer tokenizer) {
        this.tokenizer = tokenizer;
    }

    public void setQueryTokenReceiver(QueryTokenReceiver queryTokenReceiver) {
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager suggestionsVisibilityManager) {
        this.suggestionsVisibilityManager = suggestionsVisibilityManager;
    }

    /**
     * The current text with its mentions.
     */
    public MentionsEditable getMentionsText() {
        return new MentionsEditable(getText());
    }

    /**
     * Replaces the "@query" being typed (or, when there is none, inserts at the cursor) with the
     * mentionable's text marked by a MentionSpan, followed by a space, and puts the cursor after it.
     */
    public void insertMention(Mentionable mention) {
        Editable text = getText();
        int cursor = Math.max(getSelectionEnd(), 0);
        int start = cursor;
        QueryToken token = currentQueryToken();
        if (token != null) {
            start = token.getStart();
            cursor = token.getEnd();
        }
        String mentionText = mention.getMentionText();
        insertingMention = true;
        text.replace(start, cursor, mentionText + " ");
        text.setSpan(new MentionSpan(mention), start, start + mentionText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(start + mentionText.length() + 1);
        insertingMention = false;
        if (suggestionsVisibilityManager != null) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
    }

    private QueryToken currentQueryToken() {
        if (tokenizer == null) {
            return null;
        }
        return tokenizer.findQueryToken(getText(), getSelectionEnd());
    }

    // Hands a query being typed to the receiver, and hides the suggestions when there is none.
    private void onQueryChanged() {
        QueryToken token = currentQueryToken();
        if (token != null) {
            if (queryTokenReceiver != null) {
                queryTokenReceiver.onQueryReceived(token);
            }
        } else if (suggestionsVisibilityManager != null && suggestionsVisibilityManager.isDisplayingSuggestions()) {
            suggestionsVisibilityManager.displaySuggestions(false);
        }
    }
}
