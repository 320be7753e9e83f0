// Stand-in for Fast Android Networking's Jackson parser (com.amitshekhar.android:jackson-android-networking),
// not served by any registry here. Installed by MyApplication; the app only requests strings, so it
// is never asked to parse anything.
package com.jacksonandroidnetworking;

import com.androidnetworking.interfaces.Parser;

public class JacksonParserFactory extends Parser.Factory {

    public JacksonParserFactory() {
    }
}
