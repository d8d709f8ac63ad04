/*
 * Robolectric tests of the actions a contract's summary offers in DashboardActivity: meter
 * reading, paper-free billing switched on, changed and off, billing address, call-back requests
 * and the waste-collection chart. It reuses DashboardActivityTest's static helpers and adds small
 * ones. The helpers ok, click and address each settle after their interaction, and action settles
 * through touch. Each test opens the dashboard from the home's contracts card, opens one action
 * from a contract's summary and fills its form. It then checks the dialog messages and what the
 * stub Backend stored, or that it stored nothing. Host.failing runs a block while the named server
 * call fails.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import static it.evlevio.appiren.Host.dialogMessage;
import static it.evlevio.appiren.Host.texts;
import static it.evlevio.appiren.view.DashboardActivityTest.find;
import static it.evlevio.appiren.view.DashboardActivityTest.open;
import static it.evlevio.appiren.view.DashboardActivityTest.settle;
import static it.evlevio.appiren.view.DashboardActivityTest.shown;
import static it.evlevio.appiren.view.DashboardActivityTest.summary;
import static it.evlevio.appiren.view.DashboardActivityTest.touch;
import static it.evlevio.appiren.view.DashboardActivityTest.visible;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.DashboardActivity;
import stubserver.Backend;

/**
 * The very tall screen lets the long forms and lists lay out in full, so their views can be found
 * without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ContractActionsTest {

    private static final String MARIO = "mario.rossi@example.com";

    /** Presses the dialog's OK / Yes and lets what follows settle. */
    private static void ok() {
        // Host.confirm answers the dialog in front, and settle then runs the request or the screen
        // change that answer starts.
        Host.confirm();
        settle();
    }

    /** Opens an action of a contract's summary. */
    private static View action(DashboardActivity dash, String number, int button) {
        // The summary of the contract with the given number is found first. Touching one of its
        // buttons swaps in the action's fragment, whose view shown returns.
        touch(summary(dash, number).findViewById(button));
        return shown(dash).getView();
    }

    private static void type(View screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Every click is followed by settle, so the caller sees the dialog or the field error it
     * caused.
     */
    private static void click(View screen, int id) {
        screen.findViewById(id).performClick();
        settle();
    }

    @Test
    public void meterReadingIsSentAndStored() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View form = action(dash, "N. 2345678", R.id.llAutolettura);
        assertTrue(visible(form, R.id.llAutolettura));
        // Contract 2345678 has one band, so the second reading field is hidden.
        assertFalse(visible(form, R.id.etNAutolettura2));
        type(form, R.id.etNAutolettura, "2000");
        click(form, R.id.btSend);
        // A valid reading first asks for confirmation; only after ok is it sent and stored.
        assertEquals(dash.getString(R.string.confirm_autolettura), dialogMessage());
        ok();
        assertTrue(dialogMessage(), dialogMessage().startsWith("Grazie! La lettura 2000 è stata registrata"));
        List<JsonObject> readings = Backend.get().readings();
        // The backend keeps exactly one reading, tied to the contract's code and holding the typed
        // value as a string.
        assertEquals(1, readings.size());
        assertEquals("GE_2345678", readings.get(0).get("contract_code").getAsString());
        assertEquals("2000", readings.get(0).get("value_meter_reading").getAsString());
    }

    @Test
    public void emptyOrOutOfRangeReadingsAreNotSent() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View form = action(dash, "N. 2345678", R.id.llAutolettura);
        // Sending with an empty field sets error_empty on the field without opening a dialog.
        click(form, R.id.btSend);
        assertEquals(dash.getString(R.string.error_empty), ((EditText) form.findViewById(R.id.etNAutolettura)).getError().toString());
        // 9999 is refused with the error_value dialog, and nothing is sent.
        type(form, R.id.etNAutolettura, "9999");
        click(form, R.id.btSend);
        assertEquals(dash.getString(R.string.error_value), dialogMessage());
        ok();
        // three bands: each value must lie in its own band's range
        dash.onBackPressed();
        settle();
        dash.onBackPressed();
        settle();
        form = action(dash, "N. 1234567", R.id.llAutolettura);
        assertTrue(visible(form, R.id.etNAutolettura3));
        // The three-band contract shows a third field. One set of values outside its bands is
        // enough to get the same error_value dialog.
        type(form, R.id.etNAutolettura, "12000");
        type(form, R.id.etNAutolettura2, "2000");
        type(form, R.id.etNAutolettura3, "9000");
        click(form, R.id.btSend);
        assertEquals(dash.getString(R.string.error_value), dialogMessage());
        ok();
        assertTrue(Backend.get().readings().isEmpty());
    }

    @Test
    public void aFailedMeterCheckDoesNotLeaveTheScreenBlocked() {
        // With canMeterReading failing, opening the form must leave no dialog showing, such as a
        // waiting dialog that would block the screen.
        Host.failing("canMeterReading", () -> {
            action(open(MARIO, "mario123", R.id.llView), "N. 2345678", R.id.llAutolettura);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        });
    }

    @Test
    public void paperFreeBillingSwitchedOnReloadsTheList() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View screen = action(dash, "N. 2345678", R.id.llDema);
        assertTrue(texts(screen).contains(dash.getString(R.string.title_dema)));
        // The paper-free form starts with the account's own email, which the test overwrites.
        assertEquals(MARIO, ((EditText) screen.findViewById(R.id.edEmail)).getText().toString());
        type(screen, R.id.edEmail, "bollette@example.com");
        click(screen, R.id.btConfirm);
        assertEquals(dash.getString(R.string.confirm_dema), dialogMessage());
        ok();
        assertEquals("Richiesta accolta: riceverai le bollette via e-mail all'indirizzo bollette@example.com.", dialogMessage());
        ok();
        View s = summary(dash, "N. 2345678");
        // After the reload, the summary shows the edit card and the new address.
        assertTrue(visible(s, R.id.cvDemaEdit));
        assertEquals("bollette@example.com", ((TextView) s.findViewById(R.id.tvEmailDema)).getText().toString());
    }

    @Test
    public void paperFreeEmailChangedThenSwitchedOff() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        // Contract 1234567 is already paper-free, so its summary offers the edit button and not
        // the switch-on one.
        View screen = action(dash, "N. 1234567", R.id.llDemaEdit);
        assertTrue(texts(screen).contains(dash.getString(R.string.title_edit_dema)));
        type(screen, R.id.edEmail, "nuova@example.com");
        click(screen, R.id.btConfirm);
        ok();
        assertEquals("Indirizzo e-mail della bolletta digitale aggiornato: nuova@example.com.", dialogMessage());
        ok();
        View s = summary(dash, "N. 1234567");
        assertEquals("nuova@example.com", ((TextView) s.findViewById(R.id.tvEmailDema)).getText().toString());
        // The undema title shows that the same llDema action, opened from the detail view of a
        // paper-free contract, switches paper-free billing off.
        touch(s.findViewById(R.id.llDetail));
        touch(shown(dash).getView().findViewById(R.id.llDema));
        screen = shown(dash).getView();
        assertTrue(texts(screen).contains(dash.getString(R.string.title_undema)));
        click(screen, R.id.btConfirm);
        ok();
        assertEquals("Richiesta accolta: tornerai a ricevere le bollette in formato cartaceo.", dialogMessage());
        ok();
        s = summary(dash, "N. 1234567");
        // Once switched off, the summary again shows the switch-on card and hides the edit card.
        assertTrue(visible(s, R.id.cvDema));
        assertFalse(visible(s, R.id.cvDemaEdit));
    }

    /**
     * Fills the five address fields in order and sends, so each test varies only the values.
     */
    private static void address(View screen, String street, String number, String cap, String city, String prov) {
        type(screen, R.id.etAddress, street);
        type(screen, R.id.etNumber, number);
        type(screen, R.id.etCap, cap);
        type(screen, R.id.etCity, city);
        type(screen, R.id.etProv, prov);
        click(screen, R.id.btSend);
    }

    @Test
    public void billingAddressChangeReachesTheServerAndTheList() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        address(action(dash, "N. 1234567", R.id.llEdit), "Via Roma", "5", "10121", "Torino", "TO");
        assertEquals(dash.getString(R.string.confirm_edit), dialogMessage());
        ok();
        assertEquals("Da ora le bollette saranno inviate a: Via Roma, 5, 10121 Torino.", dialogMessage());
        ok();
        touch(summary(dash, "N. 1234567").findViewById(R.id.llDetail));
        assertTrue(texts(shown(dash).getView()).toString().contains("Via Roma, 5, 10121 Torino"));
    }

    @Test
    public void anEmptyAddressFieldIsMarkedAndNothingIsSent() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View screen = action(dash, "N. 1234567", R.id.llEdit);
        Dialog before = ShadowDialog.getLatestDialog();
        // An empty postcode marks its own field with error_field_required. No confirmation dialog
        // opens, since the newest dialog is still the one from before.
        address(screen, "Via Roma", "5", "", "Torino", "TO");
        assertEquals(dash.getString(R.string.error_field_required),
                ((EditText) screen.findViewById(R.id.etCap)).getError().toString());
        assertEquals(before, ShadowDialog.getLatestDialog());
    }

    private static void slot(View screen, String hour) {
        // find picks the view under llHours whose text is this slot; clicking it toggles the slot.
        find(screen, R.id.llHours, hour).performClick();
    }

    @Test
    public void callBackRequestIsStored() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View screen = action(dash, "N. 1234567", R.id.llRecall);
        List<String> texts = texts(screen);
        assertTrue(texts.toString(), texts.contains("Lunedì 9:00-12:00") && texts.contains("Via Po 12 Torino"));
        // The phone field is already filled from the account's data.
        assertEquals("333 555 0101", ((EditText) screen.findViewById(R.id.etNumber)).getText().toString());
        slot(screen, "Lunedì 14:00-18:00");
        slot(screen, "Venerdì 9:00-12:00");
        type(screen, R.id.etNote, "Bolletta troppo alta");
        click(screen, R.id.btSend);
        assertEquals("Richiesta inviata: ti ricontatteremo al numero 333 555 0101 nelle fasce orarie scelte.", dialogMessage());
        List<JsonObject> stored = Backend.get().recallRequests();
        assertEquals(1, stored.size());
        assertEquals("TO_1234567", stored.get(0).get("contract_code").getAsString());
        // The slots are stored as a JSON array in the order they were picked.
        assertEquals("[\"Lunedì 14:00-18:00\",\"Venerdì 9:00-12:00\"]", stored.get(0).get("hours").toString());
        assertEquals("Bolletta troppo alta", stored.get(0).get("message").getAsString());
    }

    @Test
    public void callBackNeedsASlotAtMostThreeAPhoneAndAReason() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View screen = action(dash, "N. 1234567", R.id.llRecall);
        type(screen, R.id.etNote, "Bolletta troppo alta");
        click(screen, R.id.btSend);
        assertEquals(dash.getString(R.string.selectOnce), dialogMessage());
        ok();
        // Four slots are picked, and the fourth is refused with the max_3_fasce toast, so at most
        // three stay chosen.
        for (String h : new String[]{"Lunedì 9:00-12:00", "Lunedì 14:00-18:00", "Mercoledì 9:00-12:00", "Mercoledì 14:00-18:00"})
            slot(screen, h);
        assertEquals(dash.getString(R.string.max_3_fasce), ShadowToast.getTextOfLatestToast());
        // Each missing part gets its own dialog, checked in turn: no slot, then no phone, then no
        // reason. Nothing reaches the backend.
        type(screen, R.id.etNumber, "");
        click(screen, R.id.btSend);
        assertEquals(dash.getString(R.string.number_required), dialogMessage());
        ok();
        type(screen, R.id.etNumber, "333 555 0101");
        type(screen, R.id.etNote, "");
        click(screen, R.id.btSend);
        assertEquals(dash.getString(R.string.no_motivation), dialogMessage());
        ok();
        assertTrue(Backend.get().recallRequests().isEmpty());
    }

    @Test
    public void callBackSentBeforeItsDataArrivedAsksForASlot() {
        // While ricontattamiHours fails, the form never gets its slots, so sending asks for a
        // slot. The check after the block confirms no request was stored.
        Host.failing("ricontattamiHours", () -> {
            DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
            View screen = action(dash, "N. 1234567", R.id.llRecall);
            type(screen, R.id.etNumber, "333 555 0101");
            type(screen, R.id.etNote, "Bolletta troppo alta");
            click(screen, R.id.btSend);
            assertEquals(dash.getString(R.string.selectOnce), dialogMessage());
        });
        assertTrue(Backend.get().recallRequests().isEmpty());
    }

    /** Picks the child of a one-group selector as a person does: open the group, touch the child. */
    private static void pick(View screen, int id, int child) {
        ExpandableListView list = (ExpandableListView) screen.findViewById(id);
        // Flat position 0 is the only group's header. Clicking it expands the group, so child n
        // then sits at flat position n + 1.
        list.performItemClick(list.getChildAt(0), 0, list.getItemIdAtPosition(0));
        settle();
        list.performItemClick(list.getChildAt(child + 1), child + 1, list.getItemIdAtPosition(child + 1));
        settle();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void wasteChartFollowsTheYearAndContainerPicked() {
        DashboardActivity dash = open(MARIO, "mario123", R.id.llView);
        View screen = action(dash, "N. 4567890", R.id.llVuotature);
        // By default the chart shows year 2025 and the first container, with a total of 6.
        assertEquals("2025", text(screen, R.id.tvYear));
        assertEquals("Indifferenziato 120 L", text(screen, R.id.tvContainer));
        assertEquals("6", text(screen, R.id.tvTotal));
        pick(screen, R.id.elvContainer, 1);
        assertEquals("Organico 25 L", text(screen, R.id.tvContainer));
        assertEquals("3", text(screen, R.id.tvTotal));
        // Picking another year resets the container to the first one, whose total for 2024 is
        // again 6.
        pick(screen, R.id.elvYears, 1);
        assertEquals("2024", text(screen, R.id.tvYear));
        assertEquals("Indifferenziato 120 L", text(screen, R.id.tvContainer));
        assertEquals("6", text(screen, R.id.tvTotal));
        ((BarChart) screen.findViewById(R.id.barContainer)).selectBar(10);
        settle();
        RecyclerView rows = (RecyclerView) screen.findViewById(R.id.rvList);
        assertEquals(2, rows.getAdapter().getItemCount());
        List<String> texts = texts(rows);
        assertTrue(texts.toString(), texts.contains("07/11/2024") && texts.contains("21/11/2024"));
    }
}
