// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// a copy of a MentionsEditText's text that can list the mentions in it.
package com.linkedin.android.spyglass.mentions;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class MentionsEditable extends SpannableStringBuilder {

    public MentionsEditable(CharSequence text) {
        super(text);
    }

    /**
     * The mentions in the text, in the order they appear.
     */
    public List<MentionSpan> getMentionSpans() {
        MentionSpan[] spans = getSpans(0, length(), MentionSpan.class);
        Arrays.sort(spans, new Comparator<MentionSpan>() {
            @Override
            public int compare(MentionSpan one, MentionSpan two) {
                return getSpanStart(one) - getSpanStart(two);
            }
        });
        return new ArrayList<>(Arrays.asList(spans));
    }
}
