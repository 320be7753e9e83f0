/*
 * Drives the account-editing screens against the in-process Backend store. Each test starts from a
 * freshly created, logged-in member, builds one screen, fills it through the AccountSteps helpers
 * and taps the check control. It then waits with Idle.until for the screen to finish before
 * reading the store. Every save is checked twice: in the store's "users" row and in the session's
 * cached "user" JSON. Photo changes go through pickPhoto, and the picked file's bytes are compared
 * with what the backend serves for the stored image name.
 */
package com.pelmenex.app;

import static com.pelmenex.app.AccountSteps.alert;
import static com.pelmenex.app.AccountSteps.newUser;
import static com.pelmenex.app.AccountSteps.next;
import static com.pelmenex.app.AccountSteps.photo;
import static com.pelmenex.app.AccountSteps.served;
import static com.pelmenex.app.AccountSteps.tapMenu;
import static com.pelmenex.app.AccountSteps.text;
import static com.pelmenex.app.AccountSteps.type;
import static com.pelmenex.app.AccountSteps.unique;
import static com.pelmenex.app.AccountSteps.waitForPhoto;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import com.pelmenex.app.models.SafeJSONObject;

/** The edit-profile hub and its four screens, and ProfileDetails (JOBS C9-C13, C15). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * The member created for the current test; its "id", "email", "full_name" and "username" are
     * both the values the screens must show and the key for store lookups.
     */
    private JSONObject me;

    @Before
    public void logIn() throws Exception {
        me = newUser();
        Session.logIn(me.getString("email"));
        // Camera permission is granted before any screen is built, so the screens run as for a
        // member who has already allowed the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    @Test
    public void theHubOpensItsFourScreens() {
        EditProfileActivity hub = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // rows and screens are parallel arrays: tapping rows[i] must start screens[i], so the two
        // lists must stay in the same order.
        int[] rows = {R.id.layoutProfile, R.id.layoutEmail, R.id.layoutPassword, R.id.layoutSecurity};
        Class<?>[] screens = {ProfileInfoActivity.class, EditEmailActivity.class, EditPasswordActivity.class, EditSecurityActivity.class};
        for (int i = 0; i < rows.length; i++) {
            hub.findViewById(rows[i]).performClick();
            // Each tap is checked right away against the intent it started, so the loop fails at
            // the first row that opens the wrong screen.
            assertEquals(screens[i].getName(), next(hub).getComponent().getClassName());
        }
    }

    @Test
    public void editNameUsernameBioAndPhoto() throws Exception {
        ProfileInfoActivity info = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        assertEquals(me.getString("full_name"), text(info, R.id.txtName));
        String photo = pickPhoto(info, R.id.layout_user_image_profile_details);
        String username = unique("re_named-");
        type(info, R.id.txtName, "Renamed Member");
        type(info, R.id.txtUserName, username);
        type(info, R.id.txtBio, "Learns Arabic.");
        info.findViewById(R.id.imgCheck).performClick();

        // The save finishes asynchronously, and the screen finishing marks the end of its round
        // trip, so the store is read only after this wait.
        Idle.until(info::isFinishing);
        JSONObject row = Backend.store().find("users", me.getString("id"));
        assertEquals("Renamed Member", row.getString("full_name"));
        assertEquals(username, row.getString("username"));
        assertEquals("Learns Arabic.", row.getString("bio"));
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), served(row.getString("profile_image")));
        // The session's cached "user" JSON must follow the edit too, not only the store row.
        assertEquals(username, new JSONObject(Session.prefs().getString("user", "")).getString("username"));
    }

    @Test
    public void changeTheEmail() throws Exception {
        EditEmailActivity edit = Robolectric.buildActivity(EditEmailActivity.class).setup().get();
        assertEquals(me.getString("email"), text(edit, R.id.txtEmail));
        String email = unique("moved") + "@pelmenex.example";
        type(edit, R.id.txtNewEmail, email);
        type(edit, R.id.txtPassword, "secret1");
        edit.findViewById(R.id.imgCheck).performClick();

        Idle.until(edit::isFinishing);
        assertEquals(email, Backend.store().find("users", me.getString("id")).getString("email"));
        assertEquals(email, new JSONObject(Session.prefs().getString("user", "")).getString("email"));
    }

    @Test
    public void changeThePasswordOnlyWithTheCurrentOne() throws Exception {
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class).setup().get();
        // "SECRET1" differs from the member's stored "secret1" only in case, so the test requires
        // a case-sensitive current-password check that refuses the save with the invalid_password
        // alert.
        type(edit, R.id.txtPassword, "SECRET1");
        type(edit, R.id.txtNewPassword, "better-secret");
        type(edit, R.id.txtConfirmPassword, "better-secret");
        edit.findViewById(R.id.imgCheck).performClick();
        SweetAlertDialog refused = alert();
        assertEquals(edit.getString(R.string.invalid_password), refused.getContentText());
        refused.dismiss();
        assertEquals("secret1", Backend.store().find("users", me.getString("id")).getString("password"));

        // Only the current-password field is retyped; the new and confirm fields still hold
        // "better-secret" from the refused attempt.
        type(edit, R.id.txtPassword, "secret1");
        edit.findViewById(R.id.imgCheck).performClick();
        Idle.until(edit::isFinishing);
        assertEquals("better-secret", Backend.store().find("users", me.getString("id")).getString("password"));
        // A successful change also replaces the password kept in the session preferences.
        assertEquals("better-secret", Session.prefs().getString("password", ""));
    }

    @Test
    public void changeTheSecurityQuestion() throws Exception {
        EditSecurityActivity edit = Robolectric.buildActivity(EditSecurityActivity.class).setup().get();
        type(edit, R.id.txtPassword, "secret1");
        edit.findViewById(R.id.txtSecurity).performClick();
        tapMenu(edit.getString(R.string.string_question4));
        // The answer is typed with surrounding spaces and must be stored trimmed as "Kazan";
        // choosing string_question4 from the menu must store quesID "4".
        type(edit, R.id.txtAnswer, " Kazan ");
        edit.findViewById(R.id.imgCheck).performClick();

        Idle.until(edit::isFinishing);
        JSONObject row = Backend.store().find("users", me.getString("id"));
        assertEquals("4", row.getString("quesID"));
        assertEquals("Kazan", row.getString("quesAnswer"));
    }

    @Test
    public void profileDetailsShowsTheAccountAndItsPhotoAndChangesThePhoto() throws Exception {
        JSONObject row = Backend.store().find("users", me.getString("id"));
        // The row gets membership 1 and an uploaded image before logging in again, so the session
        // the screen reads is built from the changed row; membership 1 is the case in which the
        // add-more button must be visible.
        row.put("membership", 1).put("profile_image", Backend.store().saveUpload(Files.readAllBytes(Paths.get(photo()))));
        Session.logIn(me.getString("email"));
        ProfileDetails details = Robolectric.buildActivity(ProfileDetails.class).setup().get();
        assertEquals(me.getString("username"), text(details, R.id.txtUserName_profile_detail));
        assertEquals(me.getString("email"), text(details, R.id.txt_email_profile_details));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btnAddMore_profile_details).getVisibility());
        ImageView image = details.findViewById(R.id.imgUser_profile_detail);
        waitForPhoto(image);

        String oldImage = row.getString("profile_image");
        String photo = pickPhoto(details, R.id.imgUser_profile_detail);
        // The upload finishes some time after the picker result, so the test waits until the
        // cached profile_image differs from the old one, then requires it to match the store row.
        Idle.until(() -> !userPref("profile_image").equals(oldImage));
        assertEquals(row.getString("profile_image"), userPref("profile_image"));
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), served(row.getString("profile_image")));
    }

    private static String userPref(String key) {
        return new SafeJSONObject(Session.prefs().getString("user", "")).getString(key);
    }

    /** Taps the photo control, and answers the picker it opens with a new photo file. */
    private static String pickPhoto(Activity screen, int control) throws Exception {
        screen.findViewById(control).performClick();
        // The tap must start ImagePickerActivity2, and that same intent is handed to receiveResult
        // so the screen gets the answer to its own request.
        Intent picker = next(screen);
        assertEquals(ImagePickerActivity2.class.getName(), picker.getComponent().getClassName());
        String photo = photo();
        // The answer is RESULT_OK with the new file's path in the "destination" extra; the path is
        // returned so callers can compare the saved bytes with it.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("destination", photo));
        return photo;
    }
}
