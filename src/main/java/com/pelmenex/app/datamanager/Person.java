package com.pelmenex.app.datamanager;

import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.pelmenex.app.models.SafeJSONArray;
import com.pelmenex.app.models.SafeJSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A user that can be @mentioned in a comment, built from one entry of search_user.php's
 * "users" array ({"id", "username", "full_name", "profile_image"}). The mention shows the
 * user's username, which CommentActivity later matches against the same array to find the
 * user's id.
 */
public class Person implements Mentionable {

    private final String username;
    private final String fullName;
    private final String pictureURL;

    public Person(SafeJSONObject user) {
        username = user.getString("username");
        fullName = user.getString("full_name");
        pictureURL = user.getString("profile_image");
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * The profile picture path, relative to URLS.URL_BASE ("" when the user has none).
     */
    public String getPictureURL() {
        return pictureURL;
    }

    @Override
    public String getMentionText() {
        return username;
    }

    /**
     * Holds all users and picks the ones matching what was typed after "@".
     */
    public static class PersonLoader {

        private final List<Person> people = new ArrayList<>();

        public PersonLoader(SafeJSONArray users) {
            if (users != null) {
                for (int i = 0; i < users.length(); i++) {
                    SafeJSONObject user = users.getJSONObject(i);
                    if (user != null && user.getString("username").length() > 0) {
                        people.add(new Person(user));
                    }
                }
            }
        }

        /**
         * The users whose username or full name contains the typed text, ignoring case.
         */
        public List<Person> getSuggestions(QueryToken queryToken) {
            String query = queryToken.getKeywords().toLowerCase();
            List<Person> suggestions = new ArrayList<>();
            for (Person person : people) {
                if (person.username.toLowerCase().contains(query)
                        || person.getFullName().toLowerCase().contains(query)) {
                    suggestions.add(person);
                }
            }
            return suggestions;
        }
    }
}
