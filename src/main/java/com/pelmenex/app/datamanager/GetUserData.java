/*
 * Reads the signed-in user's profile from shared preferences: the "user" key holds a JSON string
 * that getUserObj parses into a SafeJSONObject, and each getter pulls one field from it. When
 * nothing is stored, the string getters return "" and getUserMembership returns 0. The password is
 * kept under its own "password" key rather than in the JSON.
 */
package com.pelmenex.app.datamanager;

import android.content.Context;

import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.SafeJSONObject;

public class GetUserData {

    //get user e-mail
    public static String getUserEmail(Context context) {
        // Each getter reparses the stored JSON, so reading several fields parses it once per
        // field.
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("email");
        } else {
            return "";
        }
    }

    //get user membership
    public static int getUserMembership(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            // 0 is also what comes back when no user is stored.
            return userObj.getInt("membership");
        } else {
            return 0;
        }
    }

    //get user password
    public static String getUserPassword(Context context) {
        // Unlike the other getters, this skips the user JSON and reads a separate preference
        // directly.
        return UIUtils.getSharedPreferencesString(context, "password");
    }

    //get user id
    public static String getUserID(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("id");
        } else {
            return "";
        }
    }

    //get user phone no
    public static String getUserPhoneNo(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            // Several fields use a "p_" prefix in the stored JSON, unlike email or username.
            return userObj.getString("p_Phone");
        } else {
            return "";
        }
    }

    //get user full name
    public static String getUserFullName(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("full_name");
        } else {
            return "";
        }
    }

    //get user bio
    public static String getUserBio(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("bio");
        } else {
            return "";
        }
    }

    //get user fbid
    public static String getUserFBID(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("fbID");
        } else {
            return "";
        }
    }

    //get user username
    public static String getUserName(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("username");
        } else {
            return "";
        }
    }

    //get user firstname
    public static String getFirstName(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("p_FirstName");
        } else {
            return "";
        }
    }

    //get user lastname
    public static String getLastName(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {
            return userObj.getString("p_LastName");
        } else {
            return "";
        }
    }

    //get user image profile
    public static String getImageURL(Context context) {
        SafeJSONObject userObj = getUserObj(context);
        if (userObj != null) {

            // The stored value is a path relative to the media API; an empty one stays empty
            // instead of becoming a bare base URL.
            String image = userObj.getString("profile_image");

            if (image.equals("")) {
                return "";
            } else {
                // For example, "avatars/7.png" becomes the fixed base URL with that path appended.
                return "https://www.media-host.example/public/api/" + image;
            }
        } else {
            return "";
        }
    }

    //get stored user json
    public static SafeJSONObject getUserObj(Context context) {
        String userString = UIUtils.getSharedPreferencesString(context, "user");
        // A null or empty string both mean no signed-in user and give null, which each getter that
        // uses this checks before reading.
        if (userString != null && userString.length() > 0) {
            return new SafeJSONObject(userString);
        } else {
            return null;
        }
    }

}
