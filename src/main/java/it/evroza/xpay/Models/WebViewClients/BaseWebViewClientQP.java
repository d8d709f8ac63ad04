package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeQPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * WebViewClient of the payment pages. It watches for the addresses the pages return to and hands
 * the first one to castXPayProtocol; this class reads the QuickPay (QP) return, subclasses read
 * the XP and 3-D Secure ones.
 */
public class BaseWebViewClientQP extends WebViewClient {

    private static final String UTF_8 = "UTF-8";

    private static final String TAG = "WebViewClientQP";

    /**
     * The "url" and "url_back" that ActivityFrontOfficeQP posts to the payment page.
     */
    private static final String QP_URL = "https://payments.example/result";
    private static final String QP_URL_BACK = "https://payments.example/annullment";

    /**
     * Every return address the SDK's pages go back to: the QP ones above, the host of the
     * RESULT/ANNULMENT/ERROR_URL that ActivityFrontOfficeXP posts, and the 3-D Secure callback
     * host that Secure3DWebClient reads.
     */
    private static final String[] RETURN_URLS = {QP_URL, QP_URL_BACK,
            "https://xpay.vendor.example/", "https://payments-callback.example"};

    /**
     * Each constructor sets one of these four and leaves the others null.
     */
    protected FrontOffice frontOffice;
    protected HostedPayments hostedPayments;
    protected PrimiPagamentiRecurring primiPagamentiRecurring;
    protected Ricorrenze ricorrenze;
    protected Activity activity;

    /**
     * The return is handled once, whichever callback brings it first.
     */
    private boolean returned;

    public BaseWebViewClientQP(FrontOffice frontOffice, Activity activity) {
        this.frontOffice = frontOffice;
        this.activity = activity;
    }

    public BaseWebViewClientQP(HostedPayments hostedPayments, Activity activity) {
        this.hostedPayments = hostedPayments;
        this.activity = activity;
    }

    public BaseWebViewClientQP(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity) {
        this.primiPagamentiRecurring = primiPagamentiRecurring;
        this.activity = activity;
    }

    public BaseWebViewClientQP(Ricorrenze ricorrenze, Activity activity) {
        this.ricorrenze = ricorrenze;
        this.activity = activity;
    }

    /**
     * The newer WebResourceRequest overload is not overridden; its default forwards here.
     */
    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onReturnUrl(url);
    }

    /**
     * Loads such as form posts skip shouldOverrideUrlLoading, so returns are checked here too; the
     * returned flag stops a second handling.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        onReturnUrl(url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the load rather than proceeding.
        handler.cancel();
    }

    /**
     * Returns true for a return address, which the WebView then does not load.
     */
    private boolean onReturnUrl(String url) {
        if (url == null || !isReturnUrl(url)) {
            return false;
        }
        // The flag is per instance, so each client handles a single payment return.
        if (!returned) {
            returned = true;
            try {
                // If this throws, the error is only logged and activity.finish is skipped; later
                // returns are ignored because returned is already set.
                castXPayProtocol(url);
            } catch (MacException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            } catch (ResponseException e) {
                Log.e(TAG, "Error: " + e.getCode() + " " + e.getMessage());
            }
        }
        return true;
    }

    private static boolean isReturnUrl(String url) {
        for (String returnUrl : RETURN_URLS) {
            // Prefix match: a query string or a longer path after an address still counts.
            if (url.startsWith(returnUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * QP: the "url" return is the outcome, passed to onConfirm with isValid() true only when its
     * MAC matches and esito is "OK"; the "url_back" return is passed to onCancel.
     */
    protected void castXPayProtocol(String url) throws MacException, ResponseException {
        // Splits on every '?', so anything after a second '?' is dropped.
        String[] responseUrl = url.split("\\?");
        // Other return addresses stop here with no callback and no finish; subclasses override
        // this method for them.
        if (!QP_URL.equals(responseUrl[0]) && !QP_URL_BACK.equals(responseUrl[0])) {
            return;
        }
        // With no query, the empty string parses as one key "" with a null value in the extra
        // parameters.
        ApiFrontOfficeQPResponse apiFrontOfficeQPResponse = castToResponseQP(responseUrl.length > 1 ? responseUrl[1] : "");

        if (QP_URL.equals(responseUrl[0])) {
            boolean macValid = false;
            // A MAC check that throws counts as invalid, so onConfirm still runs.
            try {
                macValid = ApiRequestUtils.isMacValidFrontOffice(apiFrontOfficeQPResponse);
            } catch (MacException | ResponseException e) {
                Log.e(TAG, "Error: " + e.getMessage());
            }
            apiFrontOfficeQPResponse.setValid(macValid && "OK".equals(apiFrontOfficeQPResponse.getEsito()));
            // frontOffice is set only by the FrontOffice constructor; a client built otherwise
            // throws here.
            frontOffice.frontOfficeQPCallback.onConfirm(apiFrontOfficeQPResponse);
        } else {
            frontOffice.frontOfficeQPCallback.onCancel(apiFrontOfficeQPResponse);
        }

        activity.finish();
    }

    /**
     * Reads an a=b&c=d query (values URL-decoded) as in BaseWebViewClientXP.castToResponseXP;
     * unknown keys go to the extra parameters.
     */
    protected ApiFrontOfficeQPResponse castToResponseQP(String parameters) {
        String alias = null,
                codTrans = null,
                esito = null,
                importo = null,
                divisa = null,
                data = null,
                orario = null,
                codAut = null,
                brand = null,
                mac = null;
        HashMap<String, String> extraParameters = new HashMap<>();

        String[] responseSplitted = parameters.split("&");
        for (int i = 0; i < responseSplitted.length; i++) {
            // Only the text between the first and second '=' becomes the value, so a raw '='
            // inside a value cuts it there.
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0],
                    value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    // '+' decodes to a space, and %XX escapes are read as UTF-8.
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            // Keys match case-sensitively, and a repeated key keeps its last value.
            if (key.equals("alias")) {
                alias = value;
            } else if (key.equals("codTrans")) {
                codTrans = value;
            } else if (key.equals("esito")) {
                esito = value;
            } else if (key.equals("importo")) {
                importo = value;
            } else if (key.equals("divisa")) {
                divisa = value;
            } else if (key.equals("data")) {
                data = value;
            } else if (key.equals("orario")) {
                orario = value;
            } else if (key.equals("codAut")) {
                codAut = value;
            } else if (key.equals("brand")) {
                brand = value;
            } else if (key.equals("mac")) {
                mac = value;
            } else {
                extraParameters.put(key, value);
            }
        }

        return new ApiFrontOfficeQPResponse(alias, codTrans, esito, importo, divisa, data, orario, codAut, brand, mac, extraParameters);
    }
}
