package it.evlevio.appiren.pagamenti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.InvoiceActivity;
import it.evlevio.appiren.view.MainActivity;
import it.evroza.xpay.ActivityFrontOfficeQP;
import stubserver.Backend;
import stubserver.Gateway;
import stubserver.StubServer;

/**
 * Pays Mario's invoice from the invoice list through the payment page, then checks what each
 * answer or failure leaves behind: the backend's state, the wait flag for the next list load,
 * toasts and the Pay button.
 */
@RunWith(RobolectricTestRunner.class)
public class PayInvoiceTest {

    /** Mario's unpaid invoice of contract TO_1234567; its row shows the number after the last "_". */
    private static final String INVOICE = "TO_F25000143";

    /** The home screen's last-invoice card opens the invoice list. */
    private static InvoiceActivity invoices(MainActivity home) {
        // The home list fills itself 40 ms after the screen shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Host.touch(home.findViewById(R.id.llInvoices));
        return Host.follow(home, InvoiceActivity.class);
    }

    /** The list row of the invoice. */
    private static View row(View view) {
        // Matches the whole shown number, so INVOICE's prefix must not be part of it. The walk up
        // stops at the child just under the RecyclerView, which is the row's item view.
        if (view instanceof TextView && view.getId() == R.id.tvNInvoice && "F25000143".contentEquals(((TextView) view).getText())) {
            while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
            return view;
        }
        // Depth-first over the children; a view that is no ViewGroup ends the loop at once. Null
        // means no row holds the number, and callers dereference the result, so a missing row
        // fails with a NullPointerException.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Pay on the invoice's row: the app fetches the transaction and opens the payment page. */
    private static ActivityFrontOfficeQP pay(InvoiceActivity list) {
        row(list.getWindow().getDecorView()).findViewById(R.id.btnPay).performClick();
        // The transaction is fetched off the main thread, so the page is followed only once the
        // list has started it. Peeking leaves the started intent in place for Host.follow.
        Host.until(() -> shadowOf(list).peekNextStartedActivity() != null);
        return Host.follow(list, ActivityFrontOfficeQP.class);
    }

    @Test
    public void paidInvoiceLosesItsPayButtonOnTheNextListLoad() {
        MainActivity home = Host.home("mario.rossi@example.com", "mario123");
        InvoiceActivity list = invoices(home);
        ActivityFrontOfficeQP page = pay(list);
        Gateway.approveNext();
        String back = Host.submit(page);

        // back is the URL the page returned to; passed as the message, it is printed when the
        // assertion fails.
        assertTrue(back, back.startsWith("https://payments.example/result?") && back.contains("esito=OK"));
        assertTrue(Backend.get().isInvoicePaid(INVOICE));
        assertTrue(page.isFinishing());
        assertNull(ShadowToast.getLatestToast());
        // A successful payment sets the flag so the next list load waits for the backend. Loading
        // the list again clears it, as checked below.
        assertTrue(DataSingleton.getInstance(list).isForceWaitInvoice());

        // Back on the home screen, the list is loaded again after the wait for the backend.
        list.finish();
        list = invoices(home);
        assertFalse(DataSingleton.getInstance(list).isForceWaitInvoice());
        assertEquals(View.GONE, row(list.getWindow().getDecorView()).findViewById(R.id.btnPay).getVisibility());
    }

    @Test
    public void unpaidAnswerShowsThePaymentError() {
        InvoiceActivity list = invoices(Host.home("mario.rossi@example.com", "mario123"));
        Activity page = pay(list);
        // Without Gateway.approveNext the gateway answers KO.
        assertTrue(Host.submit(page).contains("esito=KO"));

        assertEquals(list.getString(R.string.xpay_error), ShadowToast.getTextOfLatestToast());
        assertFalse(Backend.get().isInvoicePaid(INVOICE));
        assertFalse(DataSingleton.getInstance(list).isForceWaitInvoice());
        assertTrue(page.isFinishing());
    }

    /** Pay on the invoice's row when no payment page can open: the list shows the payment error. */
    private static void payFails(InvoiceActivity list) {
        row(list.getWindow().getDecorView()).findViewById(R.id.btnPay).performClick();
        // The error toast comes after the failed fetch, so wait for it before asserting.
        Host.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(list.getString(R.string.xpay_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(list).peekNextStartedActivity());
    }

    @Test
    public void invoicePaidMeanwhileShowsThePaymentError() {
        InvoiceActivity list = invoices(Host.home("mario.rossi@example.com", "mario123"));
        // paid at the post office after the list loaded: the server gives no amount to pay
        for (JsonObject i : Backend.get().invoices()) {
            // Only the backend copy changes; the row on screen still shows its Pay button.
            if (INVOICE.equals(i.get("codiceFattura").getAsString())) i.addProperty("pagata", true);
        }
        payFails(list);
    }

    @Test
    public void transactionHttpErrorShowsThePaymentError() {
        InvoiceActivity list = invoices(Host.home("mario.rossi@example.com", "mario123"));
        StubServer server = StubServer.start();
        // Kept so the finally block restores the normal handler even when an assertion fails.
        HttpHandler console = server.handler("console.service.example");
        server.handle("console.service.example", ex -> {
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            payFails(list);
        } finally {
            server.handle("console.service.example", console);
        }
    }
}
