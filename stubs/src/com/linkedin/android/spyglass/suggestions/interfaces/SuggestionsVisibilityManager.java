// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// shows and hides the suggestion list; MentionsEditText hides it when no query is being typed.
package com.linkedin.android.spyglass.suggestions.interfaces;

public interface SuggestionsVisibilityManager {

    void displaySuggestions(boolean display);

    boolean isDisplayingSuggestions();
}
