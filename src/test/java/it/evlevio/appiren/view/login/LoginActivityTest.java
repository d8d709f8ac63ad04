/*
 * Drives LoginActivity under Robolectric through each way of signing in: e-mail and password, a
 * stored session, a Facebook access token and a Google id token. It also covers field validation,
 * a network failure and the password reset link. Tests reach each screen through Host's helpers
 * and check the outcome in GlobalVarSingleton's session and in the analytics events the Backend
 * recorded. Every test ends by clearing the static current Facebook token, since it would
 * otherwise outlive the test.
 */
package it.evlevio.appiren.view.login;

import static it.evlevio.appiren.Host.confirm;
import static it.evlevio.appiren.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.MainActivity;
import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static final String MARIO = "mario.rossi@example.com", LUCA = "luca.verdi@example.com";

    /**
     * AccessToken keeps the current token in a static field, so it is reset here; a token left by
     * the Facebook test would otherwise reach the next test's LoginActivity when it resumes.
     */
    @After
    public void noFacebookSession() {
        AccessToken.setCurrentAccessToken(null);
    }

    /**
     * True as soon as one recorded analytics event has exactly this "event" value, and false when
     * none has. It checks only that the event occurred, not how often or in what order.
     */
    private static boolean sawEvent(String event) {
        for (JsonObject e : Backend.get().analyticsEvents()) if (event.equals(e.get("event").getAsString())) return true;
        return false;
    }

    /**
     * Fills both fields without submitting them; each test then picks the trigger: the sign-in
     * button, the Enter key or the reset link.
     */
    private static void type(Activity a, String email, String password) {
        ((EditText) a.findViewById(R.id.email)).setText(email);
        ((EditText) a.findViewById(R.id.password)).setText(password);
    }

    /**
     * setup() runs the lifecycle up to resumed, so any forwarding the activity does when it starts
     * has already happened by the time this returns.
     */
    private static LoginActivity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void emailLoginOpensHomeAndStoresTheSession() {
        MainActivity main = Host.home(MARIO, "mario123");
        GlobalVarSingleton session = GlobalVarSingleton.getInstance(main);
        // The home-screen case needs both a token and the associated flag on the session.
        assertTrue(session.getToken() != null && session.isAssociated(main));
        assertEquals(MARIO, session.getUsername(main));
        assertTrue(sawEvent("Login effettuato con successo"));
    }

    @Test
    public void onlyDelegatedContractsCountAsLinkedAndNoContractLeadsToLinking() {
        // A first account signs in and reaches home, so LUCA's login below runs with another
        // account's session already stored; LUCA must still be sent to AssociazioneActivity, and
        // LoginActivity must close behind it.
        Host.follow(Host.login("giulia.bianchi@example.com", "giulia123"), MainActivity.class);
        LoginActivity login = Host.login(LUCA, "luca1234");
        Host.follow(login, AssociazioneActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void storedSessionForwardsOnStart() {
        // With a stored, associated session, a fresh LoginActivity finishes itself at once and
        // forwards to MainActivity.
        Host.home(MARIO, "mario123");
        LoginActivity again = open();
        assertTrue(again.isFinishing());
        Host.follow(again, MainActivity.class);

        // After LUCA's login the stored session has no association, so a fresh LoginActivity
        // forwards to AssociazioneActivity instead: the target follows the stored session, not a
        // fixed route.
        Host.follow(Host.login(LUCA, "luca1234"), AssociazioneActivity.class);
        Host.follow(open(), AssociazioneActivity.class);
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndEnterAlsoSignsIn() {
        Host.boot();
        LoginActivity login = open();
        type(login, MARIO, "wrong-password");
        // Enter pressed on the password field must start the same sign-in as the button; no button
        // is clicked in this test.
        login.findViewById(R.id.password).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.idle();
        // The dialog shows the server's own text, not a local string resource.
        assertEquals("Nome utente o password non corretti.", dialogMessage());
        // A refused login starts no activity and stores no token.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(GlobalVarSingleton.getInstance(login).getToken());
        assertTrue(sawEvent("Impossibile effettuare il login"));
    }

    @Test
    public void invalidFieldsShowErrorsAndSendNothing() {
        Host.boot();
        LoginActivity login = open();
        EditText email = login.findViewById(R.id.email), password = login.findViewById(R.id.password);
        Application app = RuntimeEnvironment.getApplication();
        // Each row is one invalid input, paired by index with its expected error: an empty e-mail
        // gives the required-field error, "mario.rossi" (not an address) the invalid-email error,
        // and "12345" the invalid-password error.
        String[][] cases = {{"", "mario123"}, {"mario.rossi", "mario123"}, {MARIO, "12345"}};
        int[] errors = {R.string.error_field_required, R.string.error_invalid_email, R.string.error_invalid_password};
        for (int i = 0; i < cases.length; i++) {
            type(login, cases[i][0], cases[i][1]);
            login.findViewById(R.id.email_sign_in_button).performClick();
            // Runs whatever the click posted to the main looper before the error is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Only the third case, i == 2, is a password fault; for i = 0 and 1 the error sits on
            // the e-mail field.
            EditText field = i == 2 ? password : email;
            assertEquals(login.getString(errors[i]), String.valueOf(field.getError()));
        }
        // The reset link validates the e-mail too: an empty one gets the required-field error and
        // opens no confirmation dialog.
        type(login, "", "");
        login.findViewById(R.id.tvResetPassword).performClick();
        assertEquals(login.getString(R.string.error_field_required), String.valueOf(email.getError()));
        assertNull(ShadowDialog.getLatestDialog());
        // None of the four attempts started a service, so nothing was sent.
        assertNull(shadowOf(app).peekNextStartedService());
    }

    @Test
    public void networkFailureShowsTheSnackbar() {
        Host.boot();
        // The sign-in runs inside the lambda, so it happens while Host.failing applies to
        // "login_app"; the check is that the net_error text appears on screen and no activity
        // starts.
        Host.failing("login_app", () -> {
            LoginActivity login = open();
            type(login, MARIO, "mario123");
            login.findViewById(R.id.email_sign_in_button).performClick();
            Host.idle();
            assertTrue(Host.texts(login).contains(login.getString(R.string.net_error)));
            assertNull(shadowOf(login).getNextStartedActivity());
        });
    }

    @Test
    public void passwordResetShowsWhetherTheMailIsKnown() {
        Host.boot();
        LoginActivity login = open();
        for (String mail : new String[]{MARIO, "nessuno@example.com"}) {
            // The password is left empty because reset reads only the e-mail; a known and an
            // unknown address both go through the same confirm step.
            type(login, mail, "");
            login.findViewById(R.id.tvResetPassword).performClick();
            assertEquals(login.getString(R.string.confirm_reset), dialogMessage());
            confirm();
            // The result dialog names the address that was entered, known or not; the message
            // doubles as the assertion's failure text.
            assertTrue(dialogMessage(), dialogMessage().contains(mail));
        }
        // After the loop the last dialog belongs to the unknown address, which must contain "non
        // corrisponde".
        assertTrue(dialogMessage().contains("non corrisponde"));
        assertTrue(sawEvent("Password modificata con successo - Recupero"));
        assertTrue(sawEvent("Errori durante il recupero password - Recupero"));
    }

    @Test
    public void facebookTokenLogsInOnResumeAndARefusedOneShowsTheServersMessage() {
        Host.boot();
        // The controller is kept so the same activity can be paused and resumed; setup() already
        // resumed it before any token was set.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-nobody"));
        // Pausing and resuming makes onResume run again and see the token that is now current.
        controller.pause().resume();
        Host.idle();
        // The server's refusal text is shown unchanged.
        assertEquals("Nessun account è collegato a questo profilo Facebook: registrati con la tua e-mail.", dialogMessage());
        assertTrue(sawEvent("Impossibile effettuare il login con Facebook"));

        // A second token on the same activity now signs in and forwards to MainActivity with
        // MARIO's session.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-mario"));
        controller.pause().resume();
        Host.idle();
        MainActivity main = Host.follow(controller.get(), MainActivity.class);
        assertEquals(MARIO, GlobalVarSingleton.getInstance(main).getUsername(main));
        assertTrue(sawEvent("Login con Facebook effettuato con successo"));
    }

    @Test
    public void googleSignInHandsTheIdTokenToTheServer() {
        Host.boot();
        LoginActivity login = open();
        // The permission is granted before the click, so the test covers the path where it is
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        login.findViewById(R.id.gpluslogin).performClick();
        // The click must start an activity for a result; that Intent is then answered with
        // RESULT_OK and a result carrying the id token, the way the sign-in screen returns it.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, GoogleSignInApi.resultIntent("google-id-token-luca"));
        Host.idle();
        // The id token belongs to LUCA, whose session leads to AssociazioneActivity as in the
        // e-mail tests.
        Host.follow(login, AssociazioneActivity.class);
        assertEquals(LUCA, GlobalVarSingleton.getInstance(login).getUsername(login));
        assertTrue(sawEvent("Login con Google effettuato con successo"));
    }
}
