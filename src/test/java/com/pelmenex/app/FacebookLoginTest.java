/*
 * Exercises LoginActivity's Facebook log-in with the real SDK. The button test only checks that
 * the SDK's own activity is started. The other tests skip the network: graphAnswered calls
 * LoginActivity's private loginwithFB with a hand-built Graph "me" JSON and a showing progress
 * dialog. An unknown Facebook id leads to SignUpActivity carrying that JSON, while a known one
 * goes straight to StatusAndPollActivity with the session set to the stored account.
 */
package com.pelmenex.app;

import static com.pelmenex.app.AccountSteps.next;
import static com.pelmenex.app.AccountSteps.tapMenu;
import static com.pelmenex.app.AccountSteps.text;
import static com.pelmenex.app.AccountSteps.type;
import static com.pelmenex.app.AccountSteps.unique;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.CheckBox;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

import backend.Backend;
import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Facebook log-in (JOBS C2) with the real SDK: the button hands over to the SDK's own screen; what the
 * SDK's Graph request would answer is handed to the screen's next step as the SDK would.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {

    @Test
    public void theFacebookButtonHandsTheLogInToTheSdksOwnScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.imgSignIn_fb).performClick();

        assertEquals("com.facebook.FacebookActivity", next(login).getComponent().getClassName());
    }

    @Test
    public void anUnknownFacebookUserSignsUpThenLogsInWithFacebookAndEditsTheProfile() throws Exception {
        String name = unique("fb-reader");
        // The Graph answer has a fresh "id", which sign-up stores as the account's fbID, and an
        // email built from the unique username, so both differ on each run.
        JSONObject me = new JSONObject().put("id", unique("fb")).put("name", "Fb Reader").put("email", name + "@pelmenex.example");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        graphAnswered(login, me);
        Intent signUpIntent = next(login);
        // The whole Graph JSON reaches sign-up as the "obj" string extra, and the email and
        // full-name fields below are prefilled from it.
        assertEquals(me.toString(), signUpIntent.getStringExtra("obj"));

        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, signUpIntent).setup().get();
        assertEquals(me.getString("email"), text(signUp, R.id.txtEmailSignUp));
        assertEquals("Fb Reader", text(signUp, R.id.txtFullName));
        // For a Facebook sign-up the password field is disabled, so the form is completed without
        // one.
        assertFalse(signUp.findViewById(R.id.txtPasswordSignUp).isEnabled());
        type(signUp, R.id.txtUserName, name);
        type(signUp, R.id.txtAnswer, "Green");
        signUp.findViewById(R.id.txtSecurity).performClick();
        tapMenu(signUp.getString(R.string.string_question1));
        ((CheckBox) signUp.findViewById(R.id.chkbox)).setChecked(true);
        signUp.findViewById(R.id.btn_SignUpUser).performClick();
        assertEquals(StatusAndPollActivity.class.getName(), next(signUp).getComponent().getClassName());
        // The new account is found by an fbID equal to the Graph id; this is the link the second
        // log-in relies on.
        JSONObject account = Backend.store().first("users", u -> u.optString("fbID").equals(me.optString("id")));
        assertEquals(name, account.getString("username"));

        // Clearing the preferences ends the session, so the second Graph answer must find the
        // account by its Facebook id alone.
        Session.prefs().edit().clear().commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        graphAnswered(again, me);
        assertEquals(StatusAndPollActivity.class.getName(), next(again).getComponent().getClassName());
        assertEquals(account.getString("id"), new JSONObject(Session.prefs().getString("user", "")).getString("id"));

        ProfileInfoActivity info = Robolectric.buildActivity(ProfileInfoActivity.class).setup().get();
        type(info, R.id.txtBio, "Reads daily.");
        info.findViewById(R.id.imgCheck).performClick();
        Idle.until(info::isFinishing);
        assertEquals("Reads daily.", Backend.store().find("users", account.getString("id")).getString("bio"));
    }

    @Test
    public void aGraphAnswerWithoutEmailGoesOnToSignUpAndClosesTheProgressDialog() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The answer has an id and a name but no email; it must still lead to sign-up, and the
        // progress dialog handed in must be dismissed on that path.
        SweetAlertDialog progress = graphAnswered(login, new JSONObject().put("id", unique("fb")).put("name", "No Mail"));
        assertEquals(SignUpActivity.class.getName(), next(login).getComponent().getClassName());
        assertFalse(progress.isShowing());
    }

    /** What LoginActivity does when the SDK's Graph "me" request answers: a progress dialog, then its log-in. */
    private static SweetAlertDialog graphAnswered(LoginActivity login, JSONObject me) throws Exception {
        // The dialog is shown before the call, as LoginActivity shows one while the Graph request
        // runs, and it is returned so callers can check that it was closed.
        SweetAlertDialog progress = new SweetAlertDialog(login, SweetAlertDialog.PROGRESS_TYPE);
        progress.show();
        // loginwithFB is private and takes the Graph JSON and the dialog, so it is reached by
        // reflection; renaming it or changing its parameters breaks this lookup only at run time.
        Method loginWithFacebook = LoginActivity.class.getDeclaredMethod("loginwithFB", JSONObject.class, SweetAlertDialog.class);
        loginWithFacebook.setAccessible(true);
        loginWithFacebook.invoke(login, me, progress);
        return progress;
    }
}
