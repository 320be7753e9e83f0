// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// receives the suggestions found for a query, with the bucket they belong to.
package com.linkedin.android.spyglass.suggestions.interfaces;

import com.linkedin.android.spyglass.suggestions.SuggestionsResult;

public interface SuggestionsResultListener {

    void onReceiveSuggestionsResult(SuggestionsResult result, String bucket);
}
