// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// finds the query token ("@" followed by at least one character) in the word that ends at the cursor.
package com.linkedin.android.spyglass.tokenization.impl;

import android.text.Spanned;

import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.tokenization.QueryToken;

public class WordTokenizer {

    private final WordTokenizerConfig config;

    public WordTokenizer(WordTokenizerConfig config) {
        this.config = config;
    }

    /**
     * Returns the token for the word that ends at the cursor when it starts with an explicit
     * character and has at least one more character, or null. Text that is already part of a
     * mention never makes a token.
     */
    public QueryToken findQueryToken(CharSequence text, int cursor) {
        if (cursor <= 0 || cursor > text.length()) {
            return null;
        }
        int start = cursor;
        while (start > 0 && config.wordBreakChars.indexOf(text.charAt(start - 1)) < 0) {
            start--;
        }
        if (cursor - start < 2 || config.explicitChars.indexOf(text.charAt(start)) < 0) {
            return null;
        }
        if (text instanceof Spanned && ((Spanned) text).getSpans(start, cursor, MentionSpan.class).length > 0) {
            return null;
        }
        return new QueryToken(text.subSequence(start, cursor).toString(), start, cursor);
    }
}
