// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// settings of a WordTokenizer: the characters that start a query and those that end a word.
package com.linkedin.android.spyglass.tokenization.impl;

public class WordTokenizerConfig {

    public final String explicitChars;
    public final String wordBreakChars;

    private WordTokenizerConfig(String explicitChars, String wordBreakChars) {
        this.explicitChars = explicitChars;
        this.wordBreakChars = wordBreakChars;
    }

    public static class Builder {

        // A query starts with "@" and a word ends at a space or a line break.
        private String explicitChars = "@";
        private String wordBreakChars = " \n";

        public WordTokenizerConfig build() {
            return new WordTokenizerConfig(explicitChars, wordBreakChars);
        }
    }
}
