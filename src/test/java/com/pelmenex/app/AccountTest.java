/*
 * Robolectric tests that drive the account screens end to end: log-in, sign-up with a photo,
 * sign-up validation, the privacy-policy link and the two-step password reset. Each test builds an
 * activity, fills its fields through the AccountSteps helpers and clicks the real buttons. It then
 * passes the Intent that screen started, read with next(), to Robolectric.buildActivity to open
 * the following screen. Results are checked in three places: the class of the next screen, the
 * session preferences ("isLoggedIN" and the "user" JSON), and rows in the Backend store. Names
 * come from unique() so the store lookups do not match rows left by other tests.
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
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;

import backend.Backend;
import com.pelmenex.app.imagepicker.ImagePickerActivity2;
import cn.pedant.SweetAlert.SweetAlertDialog;

/** Log-in, sign-up, the privacy policy and the password reset (JOBS C1, C3-C6). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void logInWithEmailAndPasswordOpensTheHomeScreenLoggedIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtEmailLogin, Session.USER);
        type(login, R.id.txtPasswordLogin, "user123");
        login.findViewById(R.id.btn_Login).performClick();

        // next(login) is the Intent the log-in screen started; only its target class is compared,
        // not its extras.
        assertEquals(StatusAndPollActivity.class.getName(), next(login).getComponent().getClassName());
        assertTrue(Session.prefs().getBoolean("isLoggedIN", false));
        // The session keeps the logged-in user's row as a JSON string; Session.USER is expected to
        // be the account with id "2".
        assertEquals("2", new JSONObject(Session.prefs().getString("user", "")).getString("id"));
    }

    @Test
    public void signUpWithAPhotoLandsLoggedInOnTheHomeScreen() throws Exception {
        // The camera permission is granted before the photo area is tapped, so the tap is expected
        // to start the image picker checked below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtSignup_Login).performClick();
        // The sign-up screen is built from the Intent the log-in screen's sign-up link started, so
        // it gets whatever extras that link passed.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, next(login)).setup().get();
        signUp.findViewById(R.id.imgLayout).performClick();
        Intent picker = next(signUp);
        assertEquals(ImagePickerActivity2.class.getName(), picker.getComponent().getClassName());
        String photo = photo();
        // receiveResult plays back the picker's answer: RESULT_OK with the chosen file's path
        // under "destination".
        shadowOf(signUp).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("destination", photo));

        // A unique username keeps the "users" lookup below from matching a row made by another
        // test.
        String name = unique("new-reader");
        fillSignUp(signUp, name, name + "@pelmenex.example", "pass-word");
        signUp.findViewById(R.id.btn_SignUpUser).performClick();

        assertEquals(StatusAndPollActivity.class.getName(), next(signUp).getComponent().getClassName());
        JSONObject row = Backend.store().first("users", u -> u.optString("username").equals(name));
        // fillSignUp picks question two from the menu, and the stored row is expected to carry it
        // as quesID "2".
        assertEquals("2", row.getString("quesID"));
        // served() fetches the uploaded profile image; byte-for-byte equality with the picked file
        // shows the upload kept the photo unchanged.
        assertArrayEquals(Files.readAllBytes(Paths.get(photo)), served(row.getString("profile_image")));
        assertEquals(row.getString("id"), new JSONObject(Session.prefs().getString("user", "")).getString("id"));
        assertTrue(Session.prefs().getBoolean("isLoggedIN", false));
    }

    @Test
    public void signUpRefusesAForbiddenUsernameAnInvalidEmailAndMismatchedPasswords() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        String name = unique("refused");
        // Each case breaks one rule: a username with '^', an email without an '@', or a
        // confirmation that differs. Columns are username, email, confirmation and expected alert
        // text.
        String[][] cases = {
                {"bad^name", name + "@pelmenex.example", "pass-word", signUp.getString(R.string.alpha_allowed)},
                {name, "not-an-email", "pass-word", "Please enter a valid email"},
                {name, name + "@pelmenex.example", "other-word", signUp.getString(R.string.password_match)}};
        for (String[] c : cases) {
            // fillSignUp types "pass-word" into both password fields; the next line then
            // overwrites only the confirmation with the case's value.
            fillSignUp(signUp, c[0], c[1], "pass-word");
            type(signUp, R.id.txtconfirmPassword, c[2]);
            signUp.findViewById(R.id.btn_SignUpUser).performClick();
            SweetAlertDialog alert = alert();
            assertEquals(c[3], alert.getContentText());
            // Dismissing the alert lets the next case start with no dialog showing.
            alert.dismiss();
        }
        // Only the first and third cases use an email starting with name, so this lookup shows
        // that neither of those sign-ups created a row.
        assertNull(Backend.store().first("users", u -> u.optString("email").startsWith(name)));
    }

    @Test
    public void theTermsLinkOpensThePrivacyPolicy() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView terms = signUp.findViewById(R.id.txtTerms);
        Spanned text = (Spanned) terms.getText();
        // Takes the first ClickableSpan in the terms text and checks that the text it covers is
        // the privacy_policy string.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        assertEquals(signUp.getString(R.string.privacy_policy),
                text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        // Calling onClick directly does what a tap on that span would do.
        link.onClick(terms);

        TermsActivity policy = Robolectric.buildActivity(TermsActivity.class, next(signUp)).setup().get();
        assertEquals(policy.getString(R.string.privacy_policy), text(policy, R.id.txtTitle));
        // The WebView shadow records the last URL loaded into it, which must be the privacy-policy
        // page.
        assertEquals("https://www.app-host.example/privacy-policy/",
                shadowOf((WebView) policy.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theRightSecurityAnswerGivesAResetTokenAndOpensTheNewPasswordScreen() throws Exception {
        // newUser() creates a fresh account and returns its row, whose email and id are used
        // below.
        JSONObject user = newUser();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.txtForgotPassword).performClick();
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class, next(login)).setup().get();
        type(forgot, R.id.eTxtEmailForgot, user.getString("email"));
        forgot.findViewById(R.id.txtSecurity).performClick();
        tapMenu(forgot.getString(R.string.string_question3));
        // A wrong answer must be refused; getContentText is compared exactly, so the wording
        // matters.
        type(forgot, R.id.eTxtAnswer, "Kazan");
        forgot.findViewById(R.id.btnSubmitFogotPass).performClick();
        SweetAlertDialog refused = alert();
        assertEquals("The email, question or answer does not match", refused.getContentText());
        refused.dismiss();

        // The test expects this answer, padded with spaces, to be accepted for the same email and
        // question.
        type(forgot, R.id.eTxtAnswer, " tabriz ");
        forgot.findViewById(R.id.btnSubmitFogotPass).performClick();
        SweetAlertDialog sent = alert();
        // The expected text ends in a space, which must match exactly.
        assertEquals("Token Sent Successfully ", sent.getContentText());
        // Confirming the success alert is what starts the new-password screen.
        sent.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        Intent update = next(forgot);
        assertEquals(UpdatePasswordActivity.class.getName(), update.getComponent().getClassName());
        JSONObject reset = Backend.store().first("password_resets", r -> r.optString("userID").equals(user.optString("id")));
        // The token passed to the next screen must equal the one stored in password_resets for
        // this user.
        assertEquals(reset.getString("token"), update.getStringExtra("token"));
    }

    @Test
    public void aNewPasswordSetWithTheTokenLogsIn() throws Exception {
        JSONObject user = newUser();
        String token = unique("token");
        // The reset row is inserted directly, which skips the forgot-password screen; a unique
        // token keeps it from matching other rows.
        Backend.store().insert("password_resets", new JSONObject().put("userID", user.getString("id")).put("token", token));
        UpdatePasswordActivity update = Robolectric.buildActivity(UpdatePasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class).putExtra("token", token)).setup().get();
        type(update, R.id.eTxtNewPassword, "fresh-pass");
        update.findViewById(R.id.btnSubmitUpdatePass).performClick();
        SweetAlertDialog done = alert();
        assertEquals("Your password has been changed", done.getContentText());
        // Confirming the success alert opens the log-in screen, which is built next from that
        // Intent.
        done.getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next(update)).setup().get();
        type(login, R.id.txtEmailLogin, user.getString("email"));
        type(login, R.id.txtPasswordLogin, "fresh-pass");
        login.findViewById(R.id.btn_Login).performClick();
        assertEquals(StatusAndPollActivity.class.getName(), next(login).getComponent().getClassName());
        // Logging in with the new password must land on the same user's id.
        assertEquals(user.getString("id"), new JSONObject(Session.prefs().getString("user", "")).getString("id"));
    }

    /**
     * Fills every sign-up field with valid values, picks question two and ticks the terms box, so
     * callers only change the field a case is about. Nothing is submitted here, so callers can
     * overwrite any field before clicking.
     */
    private static void fillSignUp(SignUpActivity signUp, String username, String email, String password) {
        type(signUp, R.id.txtFullName, "New Reader");
        type(signUp, R.id.txtUserName, username);
        type(signUp, R.id.txtEmailSignUp, email);
        type(signUp, R.id.txtPasswordSignUp, password);
        type(signUp, R.id.txtconfirmPassword, password);
        type(signUp, R.id.txtAnswer, "Blue");
        type(signUp, R.id.txtBio, "Reads every day.");
        signUp.findViewById(R.id.txtSecurity).performClick();
        tapMenu(signUp.getString(R.string.string_question2));
        ((CheckBox) signUp.findViewById(R.id.chkbox)).setChecked(true);
    }

}
