/*
 * Checks the QP front-office payment of the XPay SDK: the MAC on the outgoing request, the form
 * the payment page posts, and how the page turns the gateway's return address into one onConfirm
 * or onCancel before closing. Each test starts payments through XPay.FrontOffice.paga from a bare
 * Activity and takes the ActivityFrontOfficeQP it started. Return addresses are then fed straight
 * to the page's WebViewClient. The recorder callbacks append to a list and store the latest
 * response in a field shared by all of them, so within one test the list grows across payments.
 */
package it.evroza.xpay;

import static org.apache.commons.codec.digest.DigestUtils.sha1Hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import it.evlevio.appiren.Host;
import it.evroza.xpay.CallBacks.FrontOfficeQPCallback;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;

@RunWith(RobolectricTestRunner.class)
public class FrontOfficeQPTest {

    private static final String SECRET = "merchant-secret-QP";
    private static final String RESULT = "https://payments.example/result";
    /**
     * JUnit builds a new instance for each test, so this list starts empty in every test but
     * accumulates across the payments of one.
     */
    private final List<String> calls = new ArrayList<>();
    private ApiFrontOfficeQPResponse response;
    private ApiFrontOfficeQPRequest request;

    /** A merchant's screen pays 12.50 EUR through the QP front office; returns the page opened. */
    private ActivityFrontOfficeQP pay(String codTrans) throws Exception {
        // 1250 is in cents, 12.50 EUR. The request is kept in the field so tests can read the MAC
        // it carries once paga has run.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        XPay xPay = new XPay(caller, SECRET);
        request = new ApiFrontOfficeQPRequest("ALIAS_QP", codTrans, "EUR", 1250);
        request.addExtraKey("urlpost", "https://merchant.example/notify?a=1");
        xPay.FrontOffice.paga(request, recorder(calls));
        return Host.follow(caller, ActivityFrontOfficeQP.class);
    }

    /** A callback that notes each outcome in {@code into}. */
    private FrontOfficeQPCallback recorder(List<String> into) {
        // Both outcomes write the same response field, whichever recorder and list they belong to.
        return new FrontOfficeQPCallback() {
            @Override
            public void onConfirm(ApiFrontOfficeQPResponse r) {
                into.add("confirm");
                response = r;
            }

            @Override
            public void onCancel(ApiFrontOfficeQPResponse r) {
                into.add("cancel");
                response = r;
            }
        };
    }

    /** The page that {@code caller} started, opened from its Intent as Android delivers it: through a parcel. */
    private static ActivityFrontOfficeQP open(Activity caller) {
        // Round-tripping the Intent through a Parcel marshals its extras as a real delivery does,
        // so the page must rebuild its request from unparcelled data. setDataPosition(0) rewinds
        // before reading, and getNextStartedActivity removes the Intent from the queue, so each
        // call opens the next one.
        Parcel parcel = Parcel.obtain();
        shadowOf(caller).getNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return Robolectric.buildActivity(ActivityFrontOfficeQP.class, delivered).setup().get();
    }

    private static String outcome(String codTrans, String esito, String secret) {
        // The signed text joins codTrans, esito, importo, divisa, data, orario and codAut with no
        // separators and then appends the secret; alias, brand and mac are in the query but
        // outside the MAC. A secret other than SECRET yields a MAC that does not match.
        String signed = "codTrans=" + codTrans + "esito=" + esito + "importo=1250divisa=EURdata=20250314orario=101500codAut=A12345";
        return "alias=ALIAS_QP&codTrans=" + codTrans + "&esito=" + esito + "&importo=1250&divisa=EUR&data=20250314"
                + "&orario=101500&codAut=A12345&brand=VISA&mac=" + sha1Hex(signed + secret);
    }

    private static WebView web(Activity page) {
        return page.findViewById(R.id.wbFrontOffice);
    }

    @Test
    public void theRequestIsSignedAndThePagePostsItsFields() throws Exception {
        ActivityFrontOfficeQP page = pay("INV1");
        // The request MAC covers only codTrans, divisa and importo, in that order, followed by the
        // secret: for INV1 the hashed text begins "codTrans=INV1divisa=EURimporto=1250".
        String mac = sha1Hex("codTrans=INV1divisa=EURimporto=1250" + SECRET);
        assertEquals(mac, request.getMac());
        // The form lists fields by name in alphabetical order and URL-encodes each value, so the
        // "?" and "=" in urlpost become %3F and %3D; url and url_back, the result and annullment
        // addresses, were never set by the test.
        assertEquals("alias=ALIAS_QP&codTrans=INV1&divisa=EUR&importo=1250&mac=" + mac
                + "&url=https%3A%2F%2Fpayments.example%2Fresult&url_back=https%3A%2F%2Fpayments.example%2Fannullment"
                + "&urlpost=https%3A%2F%2Fmerchant.example%2Fnotify%3Fa%3D1", Host.form(page));
    }

    @Test
    public void theReturnAddressEndsInConfirmOrCancelOnce() throws Exception {
        ActivityFrontOfficeQP page = pay("INV2");
        WebViewClient client = shadowOf(web(page)).getWebViewClient();
        // The result address is intercepted (true is returned), reported as a confirmation
        // carrying the gateway's codAut, and it closes the page.
        assertTrue(client.shouldOverrideUrlLoading(web(page), RESULT + "?" + outcome("INV2", "OK", SECRET)));
        assertEquals("[confirm]", calls.toString());
        assertTrue(response.isValid());
        assertEquals("A12345", response.getCodAut());
        assertTrue(page.isFinishing());

        page = pay("INV3");
        // With a MAC made from another secret, the outcome still reaches onConfirm, but the
        // response reports itself invalid; a bad signature does not become a cancel.
        shadowOf(web(page)).getWebViewClient().shouldOverrideUrlLoading(web(page), RESULT + "?" + outcome("INV3", "OK", "other-secret"));
        assertEquals("[confirm, confirm]", calls.toString());
        assertFalse(response.isValid());

        // The cancel address, whether it comes to onPageStarted or to shouldOverrideUrlLoading, counts once.
        page = pay("INV4");
        client = shadowOf(web(page)).getWebViewClient();
        // The cancel address carries no mac, so its response is not valid.
        String back = "https://payments.example/annullment?codTrans=INV4&esito=ANNULLO&importo=1250&divisa=EUR";
        client.onPageStarted(web(page), back, null);
        client.shouldOverrideUrlLoading(web(page), back);
        // Only one cancel is added, although both hooks saw the address.
        assertEquals("[confirm, confirm, cancel]", calls.toString());
        assertEquals("INV4", response.getCodTrans());
        assertFalse(response.isValid());
        assertTrue(page.isFinishing());
    }

    @Test
    public void twoPaymentsStartedTogetherEachReachTheirOwnCallback() throws Exception {
        // Both payments share one caller, so both Intents wait in its queue until opened.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> first = new ArrayList<>(), second = new ArrayList<>();
        new XPay(caller, SECRET).FrontOffice.paga(new ApiFrontOfficeQPRequest("ALIAS_QP", "INV5", "EUR", 1250), recorder(first));
        new XPay(caller, SECRET).FrontOffice.paga(new ApiFrontOfficeQPRequest("ALIAS_QP", "INV6", "EUR", 1250), recorder(second));
        // The most recent start comes first.
        ActivityFrontOfficeQP page6 = open(caller), page5 = open(caller);

        // Each page reports to the recorder of the payment that started it: page5's result reaches
        // only first, and page6's only second.
        shadowOf(web(page5)).getWebViewClient().shouldOverrideUrlLoading(web(page5), RESULT + "?" + outcome("INV5", "OK", SECRET));
        assertEquals("[confirm]", first.toString());
        assertEquals("[]", second.toString());
        shadowOf(web(page6)).getWebViewClient().shouldOverrideUrlLoading(web(page6), RESULT + "?" + outcome("INV6", "OK", SECRET));
        assertEquals("[confirm]", second.toString());
        // Both recorders write response, so after page6 it holds INV6.
        assertEquals("INV6", response.getCodTrans());
        assertTrue(page5.isFinishing() && page6.isFinishing());
    }
}
