/*
 * Robolectric tests of ServiceActivity, the hub that the home screen's services tab starts, plus
 * public helpers that other tests reuse. The hub helper switches the home's tab strip to its
 * second tab and touches the given row. It then takes the Intent the home started and builds
 * ServiceActivity from it, keeping the controller so a test can recreate the activity. The later
 * helper advances the main looper by 1100 ms and runs Host.idle. Each helper calls it after an
 * interaction, so delayed fills and dialogs are in place before any assertion. The tests cover the
 * shop map and list, a rotation, the contacts' dialable numbers, and giving, revoking and
 * validating delegations, checking both the views and the stub Backend.
 */
package it.evlevio.appiren.view;

import static it.evlevio.appiren.Host.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.ShopListAdpater;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.view.custom.CustomDialogClass;
import stubserver.Backend;

/**
 * The services tab of the home screen: the help-desk map, the contacts and the delegations (the
 * hub's tabbed mode). Its helpers also serve UserProfileFragmentTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ServiceActivityTest {

    /** Lets the delayed work (reveals, 40 ms list fills, the 1 s logout) run, then the services. */
    public static void later() {
        // 1100 ms is just over the longest delay listed above, the one-second logout, so every
        // delayed message has run once this returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Host.idle();
    }

    /** A finger's tap on the view, then the delayed work. */
    public static void touch(View v) {
        // Unlike Host.touch alone, this also waits out the delayed work the tap schedules.
        Host.touch(v);
        later();
    }

    /** Logs in, swipes to the services tab, touches the row and opens the hub it starts. */
    public static ServiceActivity open(MainActivity home, int row) {
        return hub(home, row).get();
    }

    /** The same, keeping the hub's controller so that a test can recreate it as a rotation does. */
    public static ActivityController<ServiceActivity> hub(MainActivity home, int row) {
        // The first child of the tab layout is the strip of tab views; its child 1 is the services
        // tab.
        ViewGroup strip = (ViewGroup) ((ViewGroup) home.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        later();
        touch(home.findViewById(row));
        // The touch must have started ServiceActivity, or the assertion fails before anything is
        // built from the intent.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), started.getComponent().getClassName());
        // setup takes the activity through create, start and resume with the home's intent and its
        // extras.
        ActivityController<ServiceActivity> hub = Robolectric.buildActivity(ServiceActivity.class, started).setup();
        later();
        return hub;
    }

    public static ServiceActivity open(String email, String password, int row) {
        // Host.home logs in and returns the home screen that the row is then touched on.
        return open(Host.home(email, password), row);
    }

    /** Answers the dialog in front with its positive button (yes / OK), then the delayed work. */
    public static void yes() {
        Host.confirm();
        later();
    }

    public static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.rvList);
    }

    /** The texts of the list's row views, in order. */
    public static String rows(View root) {
        // Only the list's attached child views are read, so the result covers only the rows laid
        // out on screen.
        RecyclerView rv = list(root);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Each text of a row is followed by a space, and each row ends with '|'. For example,
            // a row with texts "A" and "B" followed by an empty row gives "A B ||".
            for (String t : Host.texts(rv.getChildAt(i))) s.append(t).append(' ');
            s.append('|');
        }
        return s.toString();
    }

    private static Fragment page(ServiceActivity hub, int position) {
        // This is the tag form the support FragmentPagerAdapter gives its pages. The result is
        // null for a page the pager has not created yet.
        return hub.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void helpDeskMapShowsTheShopsAroundTheUser() {
        Context app = RuntimeEnvironment.getApplication();
        // The permission and a last known GPS fix are set before the hub opens, so the map can
        // center on the user at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.41);
        here.setLongitude(8.93);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        ServiceActivity hub = open("mario.rossi@example.com", "mario123", R.id.llHelpdesk);
        GoogleMap map = ((MapView) hub.findViewById(R.id.mapview)).getMap();
        // The 1e-9 tolerance makes these exact checks of the camera target against the faked fix.
        assertEquals(44.41, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(8.93, map.getCameraPosition().target.longitude, 1e-9);
        assertTrue(map.isMyLocationEnabled());

        List<Marker> markers = ((MapView) hub.findViewById(R.id.mapview)).getMarkers();
        assertEquals(Host.seed().getAsJsonArray("shops").size(), markers.size());
        // The first marker is the Genova shop. Clicking it must open a CustomDialogClass that
        // shows that shop's address and phone.
        Marker genova = markers.get(0);
        assertEquals("Genova", genova.getTitle());
        map.performMarkerClick(genova);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialogClass);
        assertTrue(dialog.isShowing());
        assertTrue(dialogMessage(), dialogMessage().contains("Via XX Settembre 10"));
        assertTrue(dialogMessage(), dialogMessage().contains("010 555 1000"));
        yes();

        // The detail button turns the map into the shop list. Its rows start with the Liguria
        // region and show Piemonte only after La Spezia.
        touch(hub.findViewById(R.id.llDetail));
        String rows = rows(hub.findViewById(R.id.main));
        assertTrue(rows, rows.startsWith("Liguria "));
        assertTrue(rows, rows.indexOf("Piemonte") > rows.indexOf("La Spezia"));
    }

    @Test
    public void shopListBindsEveryKindOfRowAndOutlivesARotation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<ServiceActivity> hub = hub(Host.home("mario.rossi@example.com", "mario123"), R.id.llHelpdesk);
        touch(hub.get().findViewById(R.id.llDetail));
        // a shop whose type is neither a region's first (0) nor a plain one (1) gets a label row of its own
        ShopListAdpater adapter = (ShopListAdpater) list(hub.get().findViewById(R.id.main)).getAdapter();
        // The whole adapter content is replaced with a single shop of type 2, taken through Gson's
        // mapping of the payload into ShopsList.
        adapter.updateItems(new Gson().fromJson("{\"payload\":[{\"citta\":\"Savona\",\"indirizzo\":\"Corso Italia 3\","
                + "\"tel\":\"019 555 100\",\"orario\":\"Lun 9:00-12:00\",\"type\":2}]}", ShopsList.class));
        later();
        // The single '|' shows the list has one child view, in which the city appears twice.
        assertEquals("Savona Corso Italia 3 Savona 019 555 100 Lun 9:00-12:00 |", rows(hub.get().findViewById(R.id.main)));

        // a rotation on the list: the hub opens on its map again; back brings the earlier map on
        // top, whose button opens the list once more
        hub.recreate();
        // recreate destroys the hub and builds it again through the same controller, the way a
        // configuration change does.
        later();
        // The show-list text belongs to the map screen, so the recreated hub opens on its map.
        assertTrue(Host.texts(hub.get()).contains(hub.get().getString(R.string.show_list)));
        hub.get().onBackPressed();
        later();
        ViewGroup main = (ViewGroup) hub.get().findViewById(R.id.main);
        // The last child of main is the topmost page view, the earlier map brought back by back.
        // Its detail button must open the list again.
        touch(main.getChildAt(main.getChildCount() - 1).findViewById(R.id.llDetail));
        assertTrue(rows(main), rows(main).startsWith("Liguria Genova "));
    }

    @Test
    public void contactsListTheNumbersAndATouchDialsOne() {
        // an Italian SIM: the numbers are read as Italian ones
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("it");
        // The first row's numbers text carries its numbers as clickable spans.
        ServiceActivity hub = open("mario.rossi@example.com", "mario123", R.id.llContactAndAssistance);
        View root = hub.findViewById(R.id.main);
        String rows = rows(root);
        assertTrue(rows, rows.contains("Torino"));
        assertTrue(rows, rows.contains("Servizio clienti 800-900-101"));

        TextView numbers = (TextView) list(root).getChildAt(0).findViewById(R.id.tvText);
        ClickableSpan[] links = ((Spanned) numbers.getText()).getSpans(0, numbers.length(), ClickableSpan.class);
        // Exactly two numbers in the first row were made into links.
        assertEquals(2, links.length);
        links[0].onClick(numbers);
        Intent dial = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // The dial intent holds the number with its dashes removed: "800-900-101" becomes
        // tel:800900101.
        assertEquals("tel:800900101", dial.getDataString());
    }

    /** The delegations mode of mario's profile: the tab of the delegations he gave. */
    private static View delegations(ServiceActivity hub) {
        // The delegations button shows the pager and hides the profile's main view. Page 0 of the
        // pager lists the delegations the user gave.
        touch(hub.findViewById(R.id.btDelegated));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.pager).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.main).getVisibility());
        return page(hub, 0).getView();
    }

    /** Picks the first of my contracts in the list dialog. */
    private static void pickFirstContract(View given) {
        // btSelect opens a dialog whose decor view holds an rvList of the user's contracts.
        // Clicking the first row's element picks it and closes the choice.
        given.findViewById(R.id.btSelect).performClick();
        later();
        list(ShadowDialog.getLatestDialog().getWindow().getDecorView()).getChildAt(0).findViewById(R.id.llElement).performClick();
        later();
    }

    @Test
    public void delegateAContractAndRevokeADelegation() {
        ServiceActivity hub = open("mario.rossi@example.com", "mario123", R.id.llUserProfileSettings);
        View given = delegations(hub);
        // The seeded state is one delegation given, of contract 2345678.
        assertEquals("Codice fiscale: 12345678903 Contratto 2345678 Delegato a: giulia.bianchi@example.com |", rows(given));

        pickFirstContract(given);
        // The picked contract is shown as its number and its fiscal code on two lines.
        assertEquals("1234567\n12345678903", ((TextView) given.findViewById(R.id.tvSelectedContract)).getText().toString());
        ((EditText) given.findViewById(R.id.etEmailDelegation)).setText("luca.verdi@example.com");
        // Sending first asks for confirmation naming the new delegate. The first yes sends the
        // request, and the second dismisses the success message.
        given.findViewById(R.id.btnDelega).performClick();
        later();
        assertTrue(dialogMessage(), dialogMessage().contains("luca.verdi@example.com"));
        yes();
        assertEquals("Il contratto TO_1234567 è stato delegato a luca.verdi@example.com.", dialogMessage());
        yes();
        // After a successful delegation the selection resets to "----", so the next one needs a
        // new pick.
        assertEquals("----", ((TextView) given.findViewById(R.id.tvSelectedContract)).getText().toString());
        assertTrue(rows(given), rows(given).endsWith("Contratto 1234567 Delegato a: luca.verdi@example.com |"));
        // The stub backend now lists TO_1234567 as visible to the new delegate.
        assertEquals(Boolean.TRUE, Backend.get().visibleContracts("luca.verdi@example.com").get("TO_1234567"));

        // Row 0 is the seeded delegation of GE_2345678. Its delete icon asks for confirmation, and
        // then a message reports the removal.
        list(given).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        later();
        yes();
        assertEquals("La delega del contratto GE_2345678 è stata rimossa.", dialogMessage());
        yes();
        assertFalse(rows(given), rows(given).contains("giulia"));
        assertTrue(Backend.get().visibleContracts("giulia.bianchi@example.com").isEmpty());

        // back to the profile, with its logout icon; the delegations open again
        hub.findViewById(R.id.back).performClick();
        later();
        assertEquals(View.VISIBLE, hub.findViewById(R.id.main).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.pager).getVisibility());
        assertEquals(View.VISIBLE, hub.ivLogout.getVisibility());
        // Java evaluates the arguments left to right, so the rows of the old page view are read
        // before delegations reopens the tab. Both must match.
        assertEquals(rows(given), rows(delegations(hub)));
    }

    @Test
    public void contractDelegatedToMeShowsInTheOtherTabAndCanBeGivenUp() {
        // This account received the seeded delegation, so it appears in the second tab, the
        // delegations received.
        ServiceActivity hub = open("giulia.bianchi@example.com", "giulia123", R.id.llUserProfileSettings);
        delegations(hub);
        ViewGroup strip = (ViewGroup) ((ViewGroup) hub.findViewById(R.id.tabs)).getChildAt(0);
        strip.getChildAt(1).performClick();
        later();
        View mine = page(hub, 1).getView();
        assertEquals("Codice fiscale: 12345678903 Contratto 2345678 Delegato da: mario.rossi@example.com |", rows(mine));

        list(mine).getChildAt(0).findViewById(R.id.ivDelete).performClick();
        later();
        yes();
        assertEquals("La delega del contratto GE_2345678 è stata rimossa.", dialogMessage());
        yes();
        // Giving up the only delegation received leaves the list empty, and llEmpty is shown.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.llEmpty).getVisibility());
        assertTrue(Backend.get().visibleContracts("giulia.bianchi@example.com").isEmpty());
    }

    @Test
    public void delegationNeedsAnEmailOfARegisteredUser() {
        ServiceActivity hub = open("mario.rossi@example.com", "mario123", R.id.llUserProfileSettings);
        View given = delegations(hub);
        EditText email = (EditText) given.findViewById(R.id.etEmailDelegation);
        // The newest dialog is saved, so a later check can prove that no new dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();

        // no contract chosen yet: nothing happens
        email.setText("luca.verdi@example.com");
        given.findViewById(R.id.btnDelega).performClick();
        later();
        // Without a chosen contract the button does nothing: no dialog, no field error.
        assertEquals(before, ShadowDialog.getLatestDialog());

        pickFirstContract(given);
        // An address without '@' is refused on the field itself with error_invalid_email, before
        // any request is made.
        email.setText("luca.verdi.example.com");
        given.findViewById(R.id.btnDelega).performClick();
        later();
        assertEquals(hub.getString(R.string.error_invalid_email), email.getError().toString());

        // A well-formed but unregistered address passes the field check. After the confirmation,
        // the server's refusal is shown as a message.
        email.setText("nessuno@example.com");
        given.findViewById(R.id.btnDelega).performClick();
        later();
        yes();
        assertEquals("Nessun utente è registrato con l'indirizzo nessuno@example.com: chi riceve la delega deve prima registrarsi.", dialogMessage());
        yes();
        // After the refusal the typed address stays in the field, the given list keeps its single
        // row, and the existing delegate still sees one contract.
        assertEquals("nessuno@example.com", email.getText().toString());
        assertEquals(1, list(given).getChildCount());
        assertEquals(1, Backend.get().visibleContracts("giulia.bianchi@example.com").size());
    }
}
