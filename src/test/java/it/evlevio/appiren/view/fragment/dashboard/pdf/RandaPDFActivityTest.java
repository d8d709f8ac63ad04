/*
 * Checks that both documents linked from registration open in the PDF screen and unlock their
 * agreement boxes. The test starts on login and moves to registration. Each document link is
 * tapped in turn. A shared helper checks the started intent, the screen that results and closing
 * it with the back button.
 */
package it.evlevio.appiren.view.fragment.dashboard.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.login.LoginActivity;
import it.evlevio.appiren.view.login.RegistrationActivity;

@RunWith(RobolectricTestRunner.class)
public class RandaPDFActivityTest {

    /** Opens the document that the registration screen started and checks that it is shown. */
    private static void assertShows(RegistrationActivity registration, String asset) {
        // The asset name travels as the "res" extra, so it is read from the intent before the
        // screen is built from it.
        Intent started = shadowOf(registration).peekNextStartedActivity();
        assertEquals(asset, started.getStringExtra("res"));
        RandaPDFActivity pdf = Host.follow(registration, RandaPDFActivity.class);
        // One second of main-looper time lets the loading finish, so the view states checked below
        // are the final ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfview).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlLoadingData).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlError).getVisibility());
        // A shown document has the PDF view visible, while the loading, error and share views all
        // stay hidden.
        assertEquals(View.GONE, pdf.findViewById(R.id.fabShare).getVisibility());
        pdf.findViewById(R.id.back).performClick();
        Host.idle();
        assertTrue(pdf.isFinishing());
    }

    @Test
    public void registrationShowsTheConditionsAndThePrivacyPolicy() {
        Host.boot();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegistration).performClick();
        RegistrationActivity registration = Host.follow(login, RegistrationActivity.class);
        // The conditions box stays disabled until its document has been opened once.
        assertFalse(registration.findViewById(R.id.chkAgree).isEnabled());

        registration.findViewById(R.id.tvShowCondition).performClick();
        assertShows(registration, RandaPDFActivity.CONDIZIONI);
        // Opening the conditions document is what enables this box, so the privacy box is handled
        // the same way next.
        assertTrue(registration.findViewById(R.id.chkAgree).isEnabled());

        registration.findViewById(R.id.tvShowPrivacy).performClick();
        assertShows(registration, RandaPDFActivity.PRIVACY);
        assertTrue(registration.findViewById(R.id.chkAgreePrivacy).isEnabled());
    }
}
