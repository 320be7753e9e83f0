// Stand-in for LinkedIn Spyglass (com.linkedin.android:spyglass, not served by any registry here):
// anything that can be listed as a suggestion while the user types a mention.
package com.linkedin.android.spyglass.suggestions.interfaces;

public interface Suggestible {
}
