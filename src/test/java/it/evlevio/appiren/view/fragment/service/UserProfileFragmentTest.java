/*
 * Tests the profile screen of the services tab with a logged-in user: the notification schedule,
 * password change, contract linking, account deletion and the documents it opens. Most tests open
 * the profile through ServiceActivityTest. They drive it with that class's shared helpers, then
 * check both the screen and the stub backend. The social-login test sets a global Facebook token
 * and must clear it at the end.
 */
package it.evlevio.appiren.view.fragment.service;

import static it.evlevio.appiren.Host.dialogMessage;
import static it.evlevio.appiren.view.ServiceActivityTest.list;
import static it.evlevio.appiren.view.ServiceActivityTest.later;
import static it.evlevio.appiren.view.ServiceActivityTest.rows;
import static it.evlevio.appiren.view.ServiceActivityTest.touch;
import static it.evlevio.appiren.view.ServiceActivityTest.yes;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.facebook.AccessToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.ServiceActivity;
import it.evlevio.appiren.view.ServiceActivityTest;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;
import it.evlevio.appiren.view.login.LoginActivity;
import stubserver.Backend;

/** The profile of the services tab and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class UserProfileFragmentTest {

    /**
     * This user has password "mario123" on the stub backend, which the tests use to log in and to
     * change or check the password.
     */
    private static final String MARIO = "mario.rossi@example.com";

    private static ServiceActivity profile() {
        return ServiceActivityTest.open(MARIO, "mario123", R.id.llUserProfileSettings);
    }

    private static void type(ServiceActivity hub, int id, String text) {
        ((EditText) hub.findViewById(id)).setText(text);
    }

    /**
     * Returns null when the field has no error, so callers can use assertNull to show that a check
     * passed.
     */
    private static String error(ServiceActivity hub, int id) {
        CharSequence e = ((EditText) hub.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    @Test
    public void profileShowsTheUserAndSetsTheNotificationSchedule() {
        ServiceActivity hub = profile();
        assertTrue(Host.texts(hub).contains(MARIO));
        assertTrue(hub.findViewById(R.id.btModPass).isEnabled());
        assertEquals(View.VISIBLE, hub.ivLogout.getVisibility());

        // The shadow of the system alarm manager records every alarm the radio buttons schedule or
        // cancel.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) hub.getSystemService(Context.ALARM_SERVICE));
        // With "never" checked by default, no alarm exists before any choice is made.
        assertTrue(((RadioButton) hub.findViewById(R.id.rbneve)).isChecked());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        hub.findViewById(R.id.rbday).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        // A daily choice schedules one repeating alarm every INTERVAL_DAY.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());
        hub.findViewById(R.id.rbweek).performClick();
        // After the switch to weekly there is still exactly one alarm, so the new 7-day alarm
        // replaces the daily one rather than adding to it.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(7 * AlarmManager.INTERVAL_DAY, alarms.getScheduledAlarms().get(0).getIntervalMs());
        hub.findViewById(R.id.rbneve).performClick();
        // Picking "never" again cancels the alarm and leaves the list empty.
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void socialLoginOffersNoPasswordChange() {
        Host.boot();
        // A current access token makes login take the social path. The token is static global
        // state, so the finally block resets it for later tests.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token-mario"));
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            Host.idle();
            ServiceActivity hub = ServiceActivityTest.open(Host.follow(login, MainActivity.class), R.id.llUserProfileSettings);
            assertTrue(Host.texts(hub).contains(MARIO));
            // With social login, the password change button is disabled.
            assertFalse(hub.findViewById(R.id.btModPass).isEnabled());
            // Touching the disabled button changes nothing: the logout icon stays visible and the
            // profile fragment stays in R.id.main.
            touch(hub.findViewById(R.id.btModPass));
            assertEquals(View.VISIBLE, hub.ivLogout.getVisibility());
            assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.main) instanceof UserProfileFragment);
        } finally {
            AccessToken.setCurrentAccessToken(null);
        }
    }

    @Test
    public void changePasswordWithTheRightOldOne() {
        ServiceActivity hub = profile();
        touch(hub.findViewById(R.id.btModPass));
        type(hub, R.id.etOldPassword, "mario123");
        type(hub, R.id.etNewPassword, "nuova123");
        type(hub, R.id.etNewPasswordConfirm, "nuova123");
        hub.findViewById(R.id.btChangePass).performClick();
        later();
        // The change first asks for confirmation. After yes, a second dialog reports success.
        assertEquals(hub.getString(R.string.confirm_change), dialogMessage());
        yes();
        assertEquals("La password è stata aggiornata.", dialogMessage());
        yes();
        // The new password is stored both on the backend and in the local singleton, and the
        // profile comes back afterwards.
        assertEquals("nuova123", Backend.get().password(MARIO));
        assertEquals("nuova123", GlobalVarSingleton.getInstance(hub).getPassword(hub));
        assertTrue(hub.getSupportFragmentManager().findFragmentById(R.id.main) instanceof UserProfileFragment);
    }

    @Test
    public void profileThatARotationBringsBackStillOpensItsScreens() {
        // An ActivityController is kept instead of the activity so the test can recreate it as a
        // rotation would.
        ActivityController<ServiceActivity> hub = ServiceActivityTest.hub(Host.home(MARIO, "mario123"), R.id.llUserProfileSettings);
        touch(hub.get().findViewById(R.id.btModPass));
        hub.recreate();
        later();
        // back from the password change brings the earlier profile on top, as the system rebuilt it
        hub.get().onBackPressed();
        later();
        ViewGroup main = (ViewGroup) hub.get().findViewById(R.id.main);
        // The last child of R.id.main is the profile the back step restored, and its privacy
        // button must still start the document screen.
        touch(main.getChildAt(main.getChildCount() - 1).findViewById(R.id.btInfoPrivacy));
        assertEquals(RandaPDFActivity.PRIVACY, Host.follow(hub.get(), RandaPDFActivity.class).getIntent().getStringExtra("res"));
    }

    private static void clickAndIdle(View button) {
        button.performClick();
        Host.idle();
    }

    @Test
    public void passwordChecksStopTheChangeBeforeTheServer() {
        // Each block below breaks one rule and shows the error that stops the change on the
        // device.
        ServiceActivity hub = profile();
        touch(hub.findViewById(R.id.btModPass));
        Dialog before = ShadowDialog.getLatestDialog();

        type(hub, R.id.etOldPassword, "mario123");
        type(hub, R.id.etNewPassword, "abc");
        type(hub, R.id.etNewPasswordConfirm, "abc");
        clickAndIdle(hub.findViewById(R.id.btChangePass));
        // A 3-character new password, "abc", fails the length check on the new-password field.
        assertEquals(hub.getString(R.string.error_password_lenght), error(hub, R.id.etNewPassword));

        type(hub, R.id.etOldPassword, "");
        type(hub, R.id.etNewPassword, "nuova123");
        type(hub, R.id.etNewPasswordConfirm, "nuova123");
        clickAndIdle(hub.findViewById(R.id.btChangePass));
        // A required-field error on the empty old password replaces the earlier length error,
        // which is now cleared.
        assertNull(error(hub, R.id.etNewPassword));
        assertEquals(hub.getString(R.string.error_field_required), error(hub, R.id.etOldPassword));

        type(hub, R.id.etOldPassword, "sbagliata");
        clickAndIdle(hub.findViewById(R.id.btChangePass));
        // A wrong old password is caught without any dialog, as the last assertions of the test
        // confirm.
        assertEquals(hub.getString(R.string.oldPasswordError), error(hub, R.id.etOldPassword));

        type(hub, R.id.etOldPassword, "mario123");
        type(hub, R.id.etNewPasswordConfirm, "nuova124");
        clickAndIdle(hub.findViewById(R.id.btChangePass));
        assertNull(error(hub, R.id.etOldPassword));
        // Passwords "nuova123" and "nuova124" mark both new fields with the mismatch error.
        assertEquals(hub.getString(R.string.passwordMismatch), error(hub, R.id.etNewPassword));
        assertEquals(hub.getString(R.string.passwordMismatch), error(hub, R.id.etNewPasswordConfirm));

        // The latest dialog is still the one captured before the checks, so no failed check
        // reached a confirmation, and the backend password is unchanged.
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals("mario123", Backend.get().password(MARIO));
    }

    /**
     * Fills the tax code and contract code, taps link and answers yes to the confirmation. Any
     * further dialog is left to the caller.
     */
    private static void link(ServiceActivity hub, String cf, String code) {
        type(hub, R.id.etCF, cf);
        type(hub, R.id.etCodContract, code);
        hub.findViewById(R.id.btAssociation).performClick();
        later();
        assertEquals(hub.getString(R.string.confirm_association), dialogMessage());
        yes();
    }

    @Test
    public void linkedContractsListLinkTakeOverAndUnlink() {
        ServiceActivity hub = profile();
        touch(hub.findViewById(R.id.btAssociations));
        View root = hub.findViewById(R.id.main);
        // The profile starts with five linked contracts, listed in order with the first row shown
        // here.
        assertEquals(5, list(root).getChildCount());
        assertTrue(rows(root), rows(root).startsWith("Codice fiscale: 12345678903 Contratto 1234567 |"));

        link(hub, "01234567897", "7654321");
        assertEquals(6, list(root).getChildCount());
        assertTrue(rows(root), rows(root).endsWith("Codice fiscale: 01234567897 Contratto 7654321 |"));
        // A successful link adds a sixth row at the end and empties the tax-code field.
        assertEquals("", ((EditText) hub.findViewById(R.id.etCF)).getText().toString());

        // a contract linked to another account: taken over after confirming
        link(hub, "07812345606", "AM_1122334");
        // A contract already linked to another account raises a second question that names that
        // account. Answering yes moves the contract to this user and leaves the other account with
        // none.
        assertTrue(dialogMessage(), dialogMessage().contains("amministrazione@ferri.example"));
        yes();
        assertEquals(7, list(root).getChildCount());
        assertTrue(Backend.get().linkedContracts("amministrazione@ferri.example").isEmpty());
        assertTrue(Backend.get().linkedContracts(MARIO).contains("AM_1122334"));

        // Deleting the first row asks for confirmation and then names the unlinked contract. The
        // list goes back to six rows and the backend drops that contract.
        list(root).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        later();
        assertEquals(hub.getString(R.string.confirm_disassociation), dialogMessage());
        yes();
        assertEquals("Il contratto TO_1234567 non è più associato all'account.", dialogMessage());
        yes();
        assertEquals(6, list(root).getChildCount());
        assertFalse(Backend.get().linkedContracts(MARIO).contains("TO_1234567"));
    }

    @Test
    public void deleteTheAccountThenLogOut() {
        ServiceActivity hub = profile();
        hub.findViewById(R.id.ivDeleteAccount).performClick();
        later();
        assertEquals(hub.getString(R.string.delete_profile_confirm), dialogMessage());
        yes();
        // After the first yes the account is gone from the backend, before the logout question
        // appears.
        assertNull(Backend.get().password(MARIO));
        assertEquals(hub.getString(R.string.logout), dialogMessage());
        yes();
        Host.follow(hub, LoginActivity.class);
        // Logging out after the deletion returns to login and clears the stored password.
        assertNull(GlobalVarSingleton.getInstance(hub).getPassword(hub));
    }

    @Test
    public void privacyAndConditionsOpenTheirDocuments() {
        ServiceActivity hub = profile();
        // The two arrays are paired by index, so each button is checked against the document it
        // must open, and the loop bound of 2 matches both.
        int[] buttons = {R.id.btInfoPrivacy, R.id.btUseCondition};
        String[] documents = {RandaPDFActivity.PRIVACY, RandaPDFActivity.CONDIZIONI};
        for (int i = 0; i < 2; i++) {
            touch(hub.findViewById(buttons[i]));
            RandaPDFActivity pdf = Host.follow(hub, RandaPDFActivity.class);
            assertEquals(documents[i], pdf.getIntent().getStringExtra("res"));
            later();
            assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfview).getVisibility());
            assertEquals(View.GONE, pdf.findViewById(R.id.rlError).getVisibility());
        }
    }
}
