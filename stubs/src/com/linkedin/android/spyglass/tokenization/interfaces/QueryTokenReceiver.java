// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// receives each query token typed into a MentionsEditText.
package com.linkedin.android.spyglass.tokenization.interfaces;

import com.linkedin.android.spyglass.tokenization.QueryToken;

import java.util.List;

public interface QueryTokenReceiver {

    /**
     * Called whenever the query being typed changes. Returns the names of the suggestion buckets
     * the receiver will answer in (the edit text does not use them), or null.
     */
    List<String> onQueryReceived(QueryToken queryToken);
}
