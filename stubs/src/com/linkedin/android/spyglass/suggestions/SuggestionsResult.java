// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// the suggestions found for one query token.
package com.linkedin.android.spyglass.suggestions;

import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public class SuggestionsResult {

    private final List<? extends Suggestible> suggestions;

    /**
     * The suggestions found for the given query (the query itself is not kept: nothing reads it).
     */
    public SuggestionsResult(QueryToken queryToken, List<? extends Suggestible> suggestions) {
        this.suggestions = suggestions;
    }

    public List<? extends Suggestible> getSuggestions() {
        return suggestions;
    }
}
