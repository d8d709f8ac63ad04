/*
 * Tests the account screens: registration, linking a first contract, logout and the tax-code input
 * dialog. Each test boots the host and reaches its screen through login. It drives the fields and
 * buttons, answers the dialogs and then checks the messages, the next activity and the stub
 * backend. The registration flow has an order: both documents must be opened before their boxes
 * can be ticked, and both boxes are needed before the server is asked.
 */
package it.evlevio.appiren.view.login;

import static it.evlevio.appiren.Host.confirm;
import static it.evlevio.appiren.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.custom.DialogInput;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;
import stubserver.Backend;

/** Registration, linking a contract, logout and the tax-code dialog. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * LUCA signs in with "luca1234" and has no linked contract, so login takes him to the linking
     * screen. MARIO is already registered and owns contract TO_1234567.
     */
    private static final String LUCA = "luca.verdi@example.com", MARIO = "mario.rossi@example.com";

    /**
     * Values are paired with ids by index, so at least as many values as ids must be given.
     */
    private static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    /** Taps a ButterKnife-bound view and lets the main looper run, starting no service. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * String.valueOf turns a missing error into "null", so assertions here compare only against
     * real messages.
     */
    private static String error(Activity a, int id) {
        return String.valueOf(((EditText) a.findViewById(id)).getError());
    }

    /**
     * The order matches the arguments given to fill: mail, new password, confirmation.
     */
    private static final int[] REG = {R.id.etEmail, R.id.etNewPassword, R.id.etNewPasswordConfirm};

    /**
     * Kept by registration() so a test can sign in on the same login screen after the registration
     * screen finishes.
     */
    private LoginActivity login;

    private RegistrationActivity registration() {
        Host.boot();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnRegistration).performClick();
        return Host.follow(login, RegistrationActivity.class);
    }

    /** Reads the conditions and the privacy notice, then ticks both boxes. */
    private static void agree(RegistrationActivity reg) {
        // Both boxes start disabled. Each is enabled only by opening its document, so each box is
        // clicked right after its document is followed.
        CheckBox agree = reg.findViewById(R.id.chkAgree), privacy = reg.findViewById(R.id.chkAgreePrivacy);
        assertFalse(agree.isEnabled() || privacy.isEnabled());
        reg.findViewById(R.id.tvShowCondition).performClick();
        Host.follow(reg, RandaPDFActivity.class);
        agree.performClick();
        reg.findViewById(R.id.tvShowPrivacy).performClick();
        Host.follow(reg, RandaPDFActivity.class);
        privacy.performClick();
        assertTrue(agree.isChecked() && privacy.isChecked());
    }

    @Test
    public void registrationCreatesAnAccountThatCanSignIn() {
        RegistrationActivity reg = registration();
        agree(reg);
        fill(reg, REG, "anna.neri@example.com", "anna1234", "anna1234");
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.confirm_reg), dialogMessage());
        confirm();
        // After the confirmation the server's reply names the new mail. Confirming it closes
        // registration.
        assertEquals("Registrazione completata: ora puoi accedere con anna.neri@example.com.", dialogMessage());
        confirm();
        assertTrue(reg.isFinishing());
        fill(login, new int[]{R.id.email, R.id.password}, "anna.neri@example.com", "anna1234");
        // Signing in on the stored login screen with the new account reaches AssociazioneActivity.
        login.findViewById(R.id.email_sign_in_button).performClick();
        Host.idle();
        Host.follow(login, AssociazioneActivity.class);
    }

    @Test
    public void registrationChecksItsFieldsAndTheServerRefusesAKnownMail() {
        RegistrationActivity reg = registration();
        Application app = RuntimeEnvironment.getApplication();
        fill(reg, REG, "", "anna1234", "anna1234");
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.error_field_required), error(reg, R.id.etEmail));
        // The mail "anna.neri" and the 4-character password "anna" fail in one tap, so both errors
        // are set at once.
        fill(reg, REG, "anna.neri", "anna", "anna");
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.error_invalid_email), error(reg, R.id.etEmail));
        assertEquals(reg.getString(R.string.error_password_lenght), error(reg, R.id.etNewPassword));
        fill(reg, REG, MARIO, "anna1234", "anna4321");
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.passwordMismatch), error(reg, R.id.etNewPasswordConfirm));
        // With every field valid but no box ticked, a toast asks for the conditions. With only the
        // conditions ticked, the next toast asks for privacy.
        fill(reg, REG, MARIO, "anna1234", "anna1234");
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.user_condition_required), ShadowToast.getTextOfLatestToast());
        reg.findViewById(R.id.tvShowCondition).performClick();
        Host.follow(reg, RandaPDFActivity.class);
        ((CheckBox) reg.findViewById(R.id.chkAgree)).performClick();
        tap(reg, R.id.btReg);
        assertEquals(reg.getString(R.string.privacy_required), ShadowToast.getTextOfLatestToast());
        // No dialog and no started service show that the checks stopped the request before the
        // server.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).peekNextStartedService());

        reg.findViewById(R.id.tvShowPrivacy).performClick();
        Host.follow(reg, RandaPDFActivity.class);
        ((CheckBox) reg.findViewById(R.id.chkAgreePrivacy)).performClick();
        tap(reg, R.id.btReg);
        // Once both boxes are ticked the request reaches the server, which refuses MARIO's mail as
        // already registered.
        confirm();
        assertTrue(dialogMessage().contains("risulta già registrato"));
    }

    private static AssociazioneActivity linking() {
        return Host.follow(Host.login(LUCA, "luca1234"), AssociazioneActivity.class);
    }

    private static final int[] LINK = {R.id.etCF, R.id.etCodContract};

    @Test
    public void linkingAContractOpensHome() {
        AssociazioneActivity a = linking();
        fill(a, LINK, "01234567897", "TO_7654321");
        tap(a, R.id.btAssociation);
        assertEquals(a.getString(R.string.confirm_association), dialogMessage());
        confirm();
        Host.follow(a, MainActivity.class);
        assertTrue(a.isFinishing());
        assertTrue(GlobalVarSingleton.getInstance(a).isAssociated(a));
        // The backend holds exactly the one contract just linked to LUCA.
        assertEquals(Collections.singletonList("TO_7654321"), Backend.get().linkedContracts(LUCA));
    }

    @Test
    public void linkingChecksCodesAndShowsTheServersRefusal() {
        AssociazioneActivity a = linking();
        // Each pair breaks one field. The first two have an empty or a rejected tax code with a
        // valid contract code. The last three keep a valid tax code and give an empty, a
        // 6-character or an overlong contract code.
        String[][] bad = {{"", "TO_7654321"}, {"01234567890", "TO_7654321"},
                {"01234567897", ""}, {"01234567897", "123456"}, {"01234567897", "TO_765432100000000"}};
        for (String[] b : bad) {
            fill(a, LINK, b);
            // Errors are cleared before each tap, so every assertion sees only the error set by
            // this input.
            for (int id : LINK) ((EditText) a.findViewById(id)).setError(null);
            tap(a, R.id.btAssociation);
            // Only the first two pairs keep "TO_7654321", so for {"01234567890", "TO_7654321"} the
            // checkFiscal error is expected on the tax-code field. For {"01234567897", "123456"}
            // the checkCod error is expected on the contract field.
            boolean cf = b[1].equals("TO_7654321");
            assertEquals(a.getString(cf ? R.string.checkFiscal : R.string.checkCod), error(a, cf ? R.id.etCF : R.id.etCodContract));
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The formats are valid here, so the server is asked. It answers that the codes do not
        // match, and the test checks that no activity was started and nothing was linked.
        fill(a, LINK, "01234567897", "TO_1234567");
        tap(a, R.id.btAssociation);
        confirm();
        assertTrue(dialogMessage().startsWith("Il codice fiscale o la partita IVA non corrispondono"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(Backend.get().linkedContracts(LUCA).isEmpty());
    }

    @Test
    public void contractLinkedToAnotherMailCanBeTakenOver() {
        AssociazioneActivity a = linking();
        fill(a, LINK, "12345678903", "TO_1234567");
        tap(a, R.id.btAssociation);
        confirm();
        // The already_associated message is filled with the current owner's mail. Confirming it
        // moves the contract from MARIO to LUCA.
        assertEquals(String.format(a.getString(R.string.already_associated), MARIO), dialogMessage());
        confirm();
        Host.follow(a, MainActivity.class);
        assertEquals(Collections.singletonList("TO_1234567"), Backend.get().linkedContracts(LUCA));
        assertFalse(Backend.get().linkedContracts(MARIO).contains("TO_1234567"));
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToLogin() {
        AssociazioneActivity a = linking();
        tap(a, R.id.btLogout);
        assertEquals(a.getString(R.string.logout), dialogMessage());
        confirm();
        // Two seconds of looper time let the logout finish before the login screen is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        LoginActivity login = Host.follow(a, LoginActivity.class);
        assertFalse(login.isFinishing());
        assertNull(GlobalVarSingleton.getInstance(login).getToken());
        // Logout empties both the token in the singleton and the "PREFS" preferences file.
        assertTrue(login.getSharedPreferences("PREFS", 0).getAll().isEmpty());
    }

    @Test
    public void logoutWithoutThePrefsFolderStillReturnsToLogin() {
        AssociazioneActivity a = linking();
        tap(a, R.id.btLogout);
        // as for a secondary device user, who has no such folder to read
        File prefs = new File("/data/data/" + a.getPackageName() + "/shared_prefs/");
        // File.delete removes a directory only when it is empty, so this assertion also shows that
        // the folder holds no file at this point.
        assertTrue(prefs.delete());
        try {
            confirm();
        } finally {
            // The folder is recreated even if confirming throws, so later tests still have it.
            prefs.mkdirs();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(GlobalVarSingleton.getInstance(a).getToken());
        assertFalse(Host.follow(a, LoginActivity.class).isFinishing());
    }

    @Test
    public void taxCodeDialogHandsBackOnlyAValidCode() {
        Host.boot();
        Activity a = Robolectric.buildActivity(AssociazioneActivity.class).setup().get();
        final List<String> chosen = new ArrayList<>();
        // The callback only appends to the list, so the list shows how often and with what code
        // the dialog handed a value back.
        DialogInput.create(a, chosen::add);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText input = d.findViewById(R.id.etInput);
        input.setText("01234567890");
        d.findViewById(R.id.btnOk).performClick();
        // An invalid code keeps the dialog open with the checkCod error and hands nothing back.
        assertEquals(a.getString(R.string.checkCod), String.valueOf(input.getError()));
        assertTrue(d.isShowing() && chosen.isEmpty());
        input.setText("01234567897");
        d.findViewById(R.id.btnOk).performClick();
        // A valid code is handed back exactly once, and the dialog closes.
        assertEquals(Arrays.asList("01234567897"), chosen);
        assertFalse(d.isShowing());
    }
}
