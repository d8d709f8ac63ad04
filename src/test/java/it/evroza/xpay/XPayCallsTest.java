/*
 * Exercises the XPay SDK calls a merchant app makes, XP front office, back office and hosted
 * payments, against the Gateway, checking the results and error codes that return. A fresh caller
 * Activity and XPay are built before each test. call() wraps one asynchronous SDK call and waits
 * through Host.until until its Answer holds a success or an error. payXP runs a whole XP payment
 * so later back-office calls have an order to act on, and the 3-D Secure tests drive the
 * authentication page's WebViewClient by hand.
 */
package it.evroza.xpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import it.evlevio.appiren.Host;
import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.CallBacks.FrontOfficeXPCallback;
import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiContabilizzaRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiPayMailRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiReportOrdiniRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiSituazioneOrdineRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiStornaRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeXPRequest;
import it.evroza.xpay.Models.WebApi.Requests.HostedPayments.ApiCreaNonceRequest;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiContabilizzaResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiPayMailResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiReportOrdiniResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiSituazioneOrdineResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiStornaResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Models.WebViewClients._3DSecureClients.Secure3DWebClientSSLSkip;
import it.evroza.xpay.Utils.EnvironmentUtils;
import stubserver.Gateway;

/** The SDK's calls as a merchant's app makes them, against the gateway replacement in stubs/. */
@RunWith(RobolectricTestRunner.class)
public class XPayCallsTest {

    private static final String ALIAS = "ALIAS_APP_0001", SECRET = "stub-mac-secret-0001";
    private Activity caller;
    private XPay xPay;

    /** What an ApiResponseCallback received. */
    private static class Answer<T extends ApiBaseResponse> implements ApiResponseCallback<T> {
        /**
         * call() returns once either field is non-null; both null means the callback has not run
         * yet.
         */
        T ok;
        ApiErrorResponse error;

        @Override
        public void onSuccess(T response) {
            ok = response;
        }

        @Override
        public void onError(ApiErrorResponse e) {
            error = e;
        }
    }

    /** What a FrontOfficeXPCallback received. */
    private static class XPOutcome implements FrontOfficeXPCallback {
        ApiFrontOfficeXPResponse ok;
        ApiErrorResponse error;

        @Override
        public void onConfirm(ApiFrontOfficeXPResponse response) {
            ok = response;
        }

        /**
         * A cancel records nothing, so it leaves both fields null.
         */
        @Override
        public void onCancel() {
        }

        @Override
        public void onError(ApiErrorResponse e) {
            error = e;
        }
    }

    @Before
    public void merchantScreen() {
        // Host.boot runs first; each test then gets its own caller Activity and an XPay signed
        // with SECRET.
        Host.boot();
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        xPay = new XPay(caller, SECRET);
    }

    /**
     * The consumer must fire one SDK call with the Answer as its callback; Host.until then waits
     * until that callback sets ok or error, so the test can assert straight after.
     */
    private <T extends ApiBaseResponse> Answer<T> call(Consumer<Answer<T>> call) {
        Answer<T> a = new Answer<>();
        call.accept(a);
        Host.until(() -> a.ok != null || a.error != null);
        return a;
    }

    /**
     * Asserts that the call failed and returns the gateway's error code, for example "20" for an
     * unknown order.
     */
    private static String refusal(Answer<?> a) {
        assertNull(a.ok);
        return a.error.getError().getCode();
    }

    /** 1.50 EUR through the XP front office; the gateway authorises it only when told. */
    private XPOutcome payXP(String codTrans, boolean approve) throws Exception {
        // approveNext comes before the payment so that only this payment is authorised; without it
        // the gateway declines.
        if (approve) Gateway.approveNext();
        XPOutcome outcome = new XPOutcome();
        // 150 is 1.50 in the currency's minor units; 978 is the ISO 4217 numeric code for the
        // euro.
        xPay.FrontOffice.paga(new ApiFrontOfficeXPRequest(ALIAS, codTrans, "PAGAMENTO", 150, 978, "ITA",
                "https://merchant.example/notify", "1.0", "cliente@example.com", "APP", "Ordine " + codTrans, "PP"), outcome);
        ActivityFrontOfficeXP page = Host.follow(caller, ActivityFrontOfficeXP.class);
        // Submitting the page must end it, whatever the outcome.
        Host.submit(page);
        assertTrue(page.isFinishing());
        return outcome;
    }

    @Test
    public void xpPaymentIsConfirmedOnlyWhenAuthorised() throws Exception {
        XPOutcome paid = payXP("XP-1", true);
        // The amount comes back as nine zero-padded digits: 150 becomes "000000150".
        assertEquals("TRANSACTION_OK", paid.ok.getResponse());
        assertEquals("000000150", paid.ok.getAmount());
        assertEquals("XP-1", paid.ok.getTransactionId());

        XPOutcome declined = payXP("XP-2", false);
        assertNull(declined.ok);
        // A declined payment reaches onError with code "20", not onConfirm.
        assertEquals("20", declined.error.getError().getCode());
    }

    @Test
    public void contabilizzaCapturesAnAuthorisedPaymentOnce() throws Exception {
        payXP("CO-1", true);
        // The first capture of the authorised CO-1 succeeds; repeating it is refused with "20", as
        // is capturing CO-2, which was declined.
        Answer<ApiContabilizzaResponse> a = call(cb -> xPay.BackOffice.contabilizza(new ApiContabilizzaRequest(ALIAS, "CO-1", 150, 978), cb));
        assertEquals("OK", a.ok.getResult());
        a = call(cb -> xPay.BackOffice.contabilizza(new ApiContabilizzaRequest(ALIAS, "CO-1", 150, 978), cb));
        assertEquals("20", refusal(a));
        payXP("CO-2", false);
        a = call(cb -> xPay.BackOffice.contabilizza(new ApiContabilizzaRequest(ALIAS, "CO-2", 150, 978), cb));
        assertEquals("20", refusal(a));
    }

    @Test
    public void stornaRefundsUpToThePaidAmount() throws Exception {
        payXP("ST-1", true);
        // A refund of 151 against the 150 paid is refused, while exactly 150 goes through: the
        // limit includes the paid amount.
        Answer<ApiStornaResponse> a = call(cb -> xPay.BackOffice.storna(new ApiStornaRequest(ALIAS, "ST-1", 151, 978), cb));
        assertEquals("20", refusal(a));
        a = call(cb -> xPay.BackOffice.storna(new ApiStornaRequest(ALIAS, "ST-1", 150, 978), cb));
        assertEquals("OK", a.ok.getResult());
    }

    @Test
    public void situazioneOrdineKnowsOnlyOrdersItHasSeenAndSignedRequests() throws Exception {
        payXP("SO-1", false);
        // Even a declined payment leaves an order the gateway knows, so its status query succeeds;
        // a code that never went through payXP gets "20".
        Answer<ApiSituazioneOrdineResponse> a = call(cb -> xPay.BackOffice.situazioneOrdine(new ApiSituazioneOrdineRequest(ALIAS, "SO-1"), cb));
        assertEquals("OK", a.ok.getResult());
        a = call(cb -> xPay.BackOffice.situazioneOrdine(new ApiSituazioneOrdineRequest(ALIAS, "SO-unknown"), cb));
        assertEquals("20", refusal(a));
        // Signed with another secret: the gateway's unsigned error 99 reaches the caller.
        new XPay(caller, "not-the-merchant-secret");
        a = call(cb -> xPay.BackOffice.situazioneOrdine(new ApiSituazioneOrdineRequest(ALIAS, "SO-1"), cb));
        assertEquals("99", refusal(a));
    }

    @Test
    public void reportOrdiniReportsAKnownOrder() throws Exception {
        payXP("RO-1", true);
        // Only RO-1, paid above, is known; RO-unknown is refused with "20".
        Answer<ApiReportOrdiniResponse> a = call(cb -> xPay.BackOffice.reportOrdini(new ApiReportOrdiniRequest(ALIAS, "RO-1"), cb));
        assertEquals("OK", a.ok.getResult());
        a = call(cb -> xPay.BackOffice.reportOrdini(new ApiReportOrdiniRequest(ALIAS, "RO-unknown"), cb));
        assertEquals("20", refusal(a));
    }

    @Test
    public void richiestaPayMailTakesEachTransactionCodeOnce() {
        // No payment is needed first; a second request with the same code PM-1 is refused with
        // "20".
        Answer<ApiPayMailResponse> a = call(cb -> xPay.BackOffice.richiestaPayMail(new ApiPayMailRequest(ALIAS, "PM-1", 2500, 978), cb));
        assertEquals("OK", a.ok.getResult());
        a = call(cb -> xPay.BackOffice.richiestaPayMail(new ApiPayMailRequest(ALIAS, "PM-1", 2500, 978), cb));
        assertEquals("20", refusal(a));
    }

    @Test
    public void creaNonceBelowTheThresholdNeedsNo3DSecure() {
        // 1000 is 10.00 EUR, under the amount that requires 3-D Secure, so the nonce comes
        // straight back and no activity is started.
        Answer<ApiCreaNonceResponse> a = call(cb -> xPay.HostedPayments.creaNonce(
                new ApiCreaNonceRequest(ALIAS, "HP-1", 1000, 978, new Card("4111111111111111", 12, 2030, "123")), cb));
        assertTrue(a.ok.getNonce().startsWith("NONCE"));
        assertNull(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void creaNonceWithoutACardIsSignedAsWithOne() {
        // A null card must still give a request the gateway accepts: no error and a nonce.
        Answer<ApiCreaNonceResponse> a = call(cb -> xPay.HostedPayments.creaNonce(new ApiCreaNonceRequest(ALIAS, "HP-3", 1000, 978, null), cb));
        assertNull(a.error);
        assertTrue(a.ok.getNonce().startsWith("NONCE"));
    }

    /** A nonce of 50.00 EUR, which needs 3-D Secure: returns the authentication page opened. */
    private Activity3DSecure open3DSecure(String codTrans, Answer<ApiCreaNonceResponse> a) {
        // The TEST environment is set before creaNonce, so the page opened uses that environment's
        // WebViewClient, which the next test checks.
        xPay.HostedPayments.setEnvironment(EnvironmentUtils.Environment.TEST);
        // 5000, that is 50.00 EUR, is enough to require authentication.
        xPay.HostedPayments.creaNonce(new ApiCreaNonceRequest(ALIAS, codTrans, 5000, 978, new Card("4111111111111111", 12, 2030, "123")), a);
        // peekNextStartedActivity leaves the Intent queued so Host.follow can still take it;
        // polling is needed because the start comes from the asynchronous call.
        Host.until(() -> shadowOf(caller).peekNextStartedActivity() != null);
        // No nonce yet: it arrives only when the page finishes.
        assertNull(a.ok);
        return Host.follow(caller, Activity3DSecure.class);
    }

    @Test
    public void creaNonceWith3DSecureReturnsTheNonceFromTheAuthenticationPage() {
        Answer<ApiCreaNonceResponse> a = new Answer<>();
        Activity3DSecure page = open3DSecure("HP-2", a);
        WebView web = page.findViewById(R.id.wb3DSecure);
        // The test environment's page accepts its test certificate.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertTrue(client instanceof Secure3DWebClientSSLSkip);
        // The page is loaded as HTML, not as a data: URL in which "%" and "#" would be URL syntax.
        Matcher back = Pattern.compile("url=([^\"]+)\"").matcher(shadowOf(web).getLastLoadDataWithBaseURL().data);
        // The capture is the text after "url=" up to the next double quote in the loaded HTML, the
        // return address that ends authentication.
        assertTrue(back.find());
        // Loading that address through the client ends authentication: the Answer receives the
        // nonce and the page finishes.
        client.shouldOverrideUrlLoading(web, back.group(1));
        assertTrue(a.ok.getNonce().startsWith("NONCE"));
        assertTrue(page.isFinishing());
        assertNull(a.error);
    }

    @Test
    public void aCallbackAddressWithoutAQueryEndsTheAuthenticationWithAnError() {
        Answer<ApiCreaNonceResponse> a = new Answer<>();
        Activity3DSecure page = open3DSecure("HP-4", a);
        WebView web = page.findViewById(R.id.wb3DSecure);
        // A callback address with no query string has no fields to read, so the call ends with
        // error "500" and the page still closes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://payments-callback.example/result");
        assertNull(a.ok);
        assertEquals("500", a.error.getError().getCode());
        assertTrue(page.isFinishing());
    }
}
