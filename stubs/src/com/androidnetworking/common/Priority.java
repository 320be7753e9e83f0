// Stand-in for Fast Android Networking (not served by any registry here): request priority. The app
// only ever uses MEDIUM, so every request runs at the same priority.
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
