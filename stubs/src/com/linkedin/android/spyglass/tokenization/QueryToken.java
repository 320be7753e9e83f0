// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// the "@query" the user is typing: the keywords after the explicit character and where the token
// sits in the text.
package com.linkedin.android.spyglass.tokenization;

public class QueryToken {

    private final String tokenString;
    private final int start;
    private final int end;

    /**
     * tokenString is the whole token as typed, e.g. "@jo", found between start and end.
     */
    public QueryToken(String tokenString, int start, int end) {
        this.tokenString = tokenString;
        this.start = start;
        this.end = end;
    }

    /**
     * The text after the explicit character, e.g. "jo" for "@jo".
     */
    public String getKeywords() {
        return tokenString.substring(1);
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
