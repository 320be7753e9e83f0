// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// a suggestion that can be inserted into a MentionsEditText as a mention.
package com.linkedin.android.spyglass.mentions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;

public interface Mentionable extends Suggestible {

    /**
     * The text that replaces the typed "@query" when this is inserted as a mention.
     */
    String getMentionText();
}
