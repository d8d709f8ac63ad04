/*
 * Robolectric tests of the invoice list, reached from the home card or from a contract's summary.
 * open builds InvoiceActivity itself from the intent its caller started, and keeps the
 * ActivityController in screen so that a test can pause, stop and resume it. It also keeps the
 * home activity in home. Each tab page holds a RecyclerView. Its rows are bound one at a time by
 * scrolling, then read as numbers or Pay-button states. The tests cover the tabs, the year picker,
 * the Pay button, the PDF viewer and the download flow.
 */
package it.evlevio.appiren.view;

import static it.evlevio.appiren.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;
import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class InvoiceActivityTest {

    /**
     * Set by fromHome and by payButtonShowsForPayableInvoicesOnly, and reused later to open the
     * dashboard.
     */
    private MainActivity home;
    /**
     * The controller of the invoice screen that open built last.
     */
    private ActivityController<InvoiceActivity> screen;

    private static void settle() {
        // One second of main-looper time covers the delayed posts that fill the lists; then the
        // started services run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
    }

    private static void touch(View v) {
        Host.touch(v);
        settle();
    }

    /** The invoice screen that `from` started, kept so that a test can pause it as the phone would. */
    private InvoiceActivity open(android.app.Activity from) {
        // getNextStartedActivity removes the intent it returns, so each started invoice screen can
        // be opened only once.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(InvoiceActivity.class.getName(), started.getComponent().getClassName());
        // setup() takes the screen to resumed; the controller is kept so the test can drive its
        // lifecycle later.
        screen = Robolectric.buildActivity(InvoiceActivity.class, started).setup();
        settle();
        return screen.get();
    }

    private InvoiceActivity fromHome(String email, String password) {
        home = Host.home(email, password);
        settle();
        touch(home.findViewById(R.id.llInvoices));
        return open(home);
    }

    private static View page(InvoiceActivity act, int i) {
        // Same tag form as the pager's fragments use, with i as the tab position.
        Fragment f = act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
        return f.getView();
    }

    private static View row(View page, int i) {
        RecyclerView rv = (RecyclerView) page.findViewById(R.id.rvList);
        // A RecyclerView binds only the rows in view, so the row is scrolled to and settled before
        // its holder is looked up.
        rv.scrollToPosition(i);
        settle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The rows a person scrolls through: each number, then " pay" or " grey" for an enabled or greyed Pay button. */
    private static List<String> payStates(View page) {
        List<String> out = new ArrayList<>();
        if (page.findViewById(R.id.rlList).getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < ((RecyclerView) page.findViewById(R.id.rvList)).getAdapter().getItemCount(); i++) {
            View r = row(page, i), bt = r.findViewById(R.id.btnPay);
            out.add(((TextView) r.findViewById(R.id.tvNInvoice)).getText()
                    + (bt.getVisibility() != View.VISIBLE ? "" : bt.isEnabled() ? " pay" : " grey"));
        }
        return out;
    }

    private static List<String> numbers(View page) {
        List<String> out = new ArrayList<>();
        // The number is the part before the first space, so the state suffix is dropped.
        for (String r : payStates(page)) out.add(r.split(" ")[0]);
        return out;
    }

    private static void pickYear(View page, String year) {
        ExpandableListView elv = (ExpandableListView) page.findViewById(R.id.elvContainer);
        // The first click opens the picker's group so that its year rows are laid out.
        elv.performItemClick(elv.getChildAt(0), 0, 0);
        settle();
        for (int i = 0; i < elv.getChildCount(); i++) {
            View v = elv.getChildAt(i);
            if (texts(v).contains(year)) {
                int pos = elv.getPositionForView(v);
                // The click passes the row's list position and id, as a tap on it would. A year
                // absent from the picker ends in the AssertionError below.
                elv.performItemClick(v, pos, elv.getItemIdAtPosition(pos));
                settle();
                return;
            }
        }
        throw new AssertionError("no year " + year);
    }

    private static boolean logged(String event) {
        // Matches against the string form of the whole event list, so part of an event's text is
        // enough.
        return Backend.get().analyticsEvents().toString().contains(event);
    }

    @Test
    public void homeCardAndContractSummaryListTheInvoicesInTabs() {
        InvoiceActivity act = fromHome("mario.rossi@example.com", "mario123");
        // The owner gets two tabs: all invoices and the unpaid ones.
        assertEquals(Arrays.asList("Tutte", "Da pagare"), texts(act.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("F25000143", "F25000321", "F25000412", "F24000877", "F24007788", "F24009001",
                "F24000101", "F24003321", "F24001234"), numbers(page(act, 0)));
        assertTrue(texts(row(page(act, 0), 0)).containsAll(Arrays.asList("LUCE", "Mario Rossi", "1234567 ",
                "Energia Nord S.p.A.", "Emessa il 15/09/2025", "Scade il 06/10/2025", "61,", "15 €", "Da pagare")));
        // The unpaid tab keeps four of the nine, in the same order.
        assertEquals(Arrays.asList("F25000143", "F25000321", "F25000412", "F24007788"), numbers(page(act, 1)));

        // One contract's invoices, from its summary: the closed, paid-up one has nothing to pay.
        screen.pause().stop();
        // The invoice screen was paused and stopped above, as the phone would do when the home
        // screen takes over.
        touch(home.findViewById(R.id.llView));
        DashboardActivity dash = Host.follow(home, DashboardActivity.class);
        settle();
        ((ViewPager) dash.findViewById(R.id.pager)).setCurrentItem(1);
        settle();
        View contracts = dash.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1").getView();
        // Scans the closed tab's rows until the contract's row appears, binding each by scrolling.
        for (int i = 0; ; i++) {
            View r = row(contracts, i);
            if (texts(r).contains("N. 5678901")) {
                touch(r.findViewById(R.id.llContract));
                break;
            }
        }
        // The summary's invoice card opens a list holding only that contract's invoices.
        touch(dash.findViewById(R.id.llInvoices));
        act = open(dash);
        assertEquals(Arrays.asList("F24001234"), numbers(page(act, 0)));
        assertEquals(Collections.emptyList(), numbers(page(act, 1)));
        // The unpaid tab is empty and shows invoice_error_list instead of rows.
        assertTrue(texts(page(act, 1)).contains(act.getString(R.string.invoice_error_list)));
    }

    @Test
    public void aDelegateSeesOnlyTheDelegatedTab() {
        InvoiceActivity act = fromHome("giulia.bianchi@example.com", "giulia123");
        // A delegate gets one tab holding only the delegated contract's invoices.
        assertEquals(Arrays.asList("Delegate"), texts(act.findViewById(R.id.tabs)));
        assertEquals(Arrays.asList("F25000412", "F24003321"), numbers(page(act, 0)));
    }

    @Test
    public void aFailedListShowsNetErrorOnEveryTab() {
        Host.failing("get_invoice_list_ordered_iw", () -> {
            InvoiceActivity act = fromHome("mario.rossi@example.com", "mario123");
            for (int i = 0; i < 2; i++) {
                // On a failed request both tabs hide the list and show net_error.
                assertEquals(View.GONE, page(act, i).findViewById(R.id.rlList).getVisibility());
                assertTrue(texts(page(act, i)).contains(act.getString(R.string.net_error)));
            }
        });
    }

    @Test
    public void yearPickerFiltersTheRows() {
        InvoiceActivity act = fromHome("mario.rossi@example.com", "mario123");
        pickYear(page(act, 0), "2025");
        // The picked year becomes the picker's label.
        assertEquals("2025", ((TextView) page(act, 0).findViewById(R.id.tvContainer)).getText().toString());
        assertEquals(Arrays.asList("F25000143", "F25000321", "F25000412"), numbers(page(act, 0)));
        pickYear(page(act, 1), "2024");
        assertEquals(Arrays.asList("F24007788"), numbers(page(act, 1)));
        pickYear(page(act, 0), act.getString(R.string.all_invoices));
        // Picking all_invoices again restores the nine rows.
        assertEquals(9, numbers(page(act, 0)).size());
    }

    @Test
    public void payButtonShowsForPayableInvoicesOnly() {
        home = Host.home("mario.rossi@example.com", "mario123");
        settle();
        JsonObject other = new JsonObject();
        // An extra unpaid invoice with the AM_ prefix on Mario's contract, added before the list
        // is requested so that it appears in it.
        other.addProperty("codiceFattura", "AM_F25000777");
        other.addProperty("contract", "TO_1234567");
        other.addProperty("data_emissione", "01/10/2025");
        other.addProperty("data_scadenza", "20/10/2025");
        other.addProperty("importo", "12.00");
        other.addProperty("pagata", false);
        Backend.get().invoices().add(other);
        touch(home.findViewById(R.id.llInvoices));
        InvoiceActivity act = open(home);
        // Another company's prefix and the waste supply cannot be paid here; paid ones have no button.
        assertEquals(Arrays.asList("F25000777 grey", "F25000143 pay", "F25000321 grey", "F25000412 pay", "F24000877",
                "F24007788 pay", "F24009001", "F24000101", "F24003321", "F24001234"), payStates(page(act, 0)));
        // The not-paid tab opens on the greyed row; the year's only invoice takes its place and is payable.
        pickYear(page(act, 1), "2024");
        // On the unpaid tab, 2024 has only F24007788, and its Pay button is enabled.
        assertEquals(Arrays.asList("F24007788 pay"), payStates(page(act, 1)));
    }

    @Test
    public void pdfIconShowsTheInvoiceAndAWithdrawnOneTheErrorView() {
        InvoiceActivity act = fromHome("mario.rossi@example.com", "mario123");
        touch(row(page(act, 0), 0).findViewById(R.id.ivPDF));
        // Paused as it would be once the PDF screen comes up, and before Host.follow reads the
        // started activity.
        screen.pause();
        RandaPDFActivity pdf = Host.follow(act, RandaPDFActivity.class);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfview).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlLoadingData).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlError).getVisibility());
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.fabShare).getVisibility());
        // The viewer shows the PDF with its share button, and the view is recorded in analytics.
        assertTrue(logged("Visualizza la bolletta"));

        pdf.findViewById(R.id.back).performClick();
        assertTrue(pdf.isFinishing());
        // Resumed and settled before the list is used again.
        screen.resume();
        settle();
        // Removing the second row's invoice from the backend makes its PDF request fail, so the
        // viewer shows rlError with net_error.
        Backend.get().invoices().removeIf(i -> i.get("codiceFattura").getAsString().equals("EM_F25000321"));
        touch(row(page(act, 0), 1).findViewById(R.id.ivPDF));
        screen.pause();
        pdf = Host.follow(act, RandaPDFActivity.class);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.rlError).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlLoadingData).getVisibility());
        assertTrue(Host.texts(pdf).contains(pdf.getString(R.string.net_error)));
    }

    @Test
    public void downloadSavesThePdfUnderDownloadsWithANotificationThatOpensAndSharesIt() throws Exception {
        InvoiceActivity act = fromHome("mario.rossi@example.com", "mario123");
        View download = row(page(act, 0), 0).findViewById(R.id.ivPDFdownload);
        // Without WRITE_EXTERNAL_STORAGE the first tap only requests that permission and saves
        // nothing.
        download.performClick();
        settle();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(act).getLastRequestedPermission().requestedPermissions[0]);
        File saved = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "TO_F25000143.pdf");
        assertFalse(saved.exists());

        // The person allows it and taps again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // After the grant, the same tap downloads the file and saves it under the public Downloads
        // folder.
        download.performClick();
        settle();
        // ISO-8859-1 maps each byte to one character, so the file's first four bytes read as the
        // "%PDF" header.
        assertTrue(new String(Files.readAllBytes(saved.toPath()), "ISO-8859-1").startsWith("%PDF"));
        // The dialog shown during the download is closed once the file is saved.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        assertTrue(logged("Scarica la bolletta"));
        // The notification with id 1 reports the saved path relative to the Downloads folder.
        Notification n = shadowOf((NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertEquals("Download completato", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("File salvato in Download/TO_F25000143.pdf", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Built from the notification's content intent, as a tap on the notification would start
        // it.
        RandaPDFActivity pdf = Robolectric.buildActivity(RandaPDFActivity.class,
                shadowOf(n.contentIntent).getSavedIntent()).setup().get();
        settle();
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.pdfview).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.rlError).getVisibility());
        pdf.findViewById(R.id.fabShare).performClick();
        Intent chooser = shadowOf(pdf).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(pdf.getString(R.string.share), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", send.getType());
        assertEquals("file://" + saved.getAbsolutePath(), send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
