/*
 * Handles the final redirect of an XPay payment page shown in a WebView. castXPayProtocol splits
 * the redirect URL at '?' and compares the part before it with a result address and an annulment
 * address. It then reports to the front office's XP callback as a confirmation, a cancellation or
 * an error, and finishes the activity. castToResponseXP turns the query string into a result
 * object and castToError turns it into an error object. Both walk '&'-separated key=value pairs,
 * URL-decode values as UTF-8 and keep unrecognised keys in an extra-parameter map.
 */
package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeXPResponse;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class BaseWebViewClientXP extends BaseWebViewClientQP {

    /**
     * Charset name passed to URLDecoder.decode for every parameter value.
     */
    private static final String UTF_8 = "UTF-8";

    private static final String TAG = "WebViewClientXP";

    public BaseWebViewClientXP(FrontOffice frontOffice, Activity activity) {
        super(frontOffice, activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The parent decides how the handler is resolved; this override only adds a log entry with
        // the issuer and subject common names and the validity window of the rejected certificate.
        super.onReceivedSslError(view, handler, error);

        Log.e(TAG, "Error on SSL. Certificate:\n" +
                        "Issued by: " + error.getCertificate().getIssuedBy().getCName() + "\n" +
                        "Issued to: " + error.getCertificate().getIssuedTo().getCName() + "\n" +
                        "Valid not before: " + error.getCertificate().getValidNotBeforeDate() + "\n" +
                        "Valid not after: " + error.getCertificate().getValidNotAfterDate());
    }

    @Override
    protected void castXPayProtocol(String url) throws MacException, ResponseException {
        // Splitting on '?' gives the address in [0] and, when present, the query in [1]; anything
        // after a second '?' is ignored.
        String[] responseUrl = url.split("\\?");
        ApiFrontOfficeXPResponse apiFrontOfficeXPResponse = null;

        // Without a query the response stays null, and it is still handed to the MAC check below
        // if the address is the result one.
        if (responseUrl.length > 1) {
            apiFrontOfficeXPResponse = castToResponseXP(responseUrl[1]);
        }

        if ("https://xpay.vendor.example/result".equals(responseUrl[0])) {
            // The MAC check chooses between onConfirm and a TRANSACTION_KO error that carries a
            // MAC_ERROR code and the current time in milliseconds as its timestamp.
            if (ApiRequestUtils.isMacValidFrontOffice(apiFrontOfficeXPResponse)) {
                frontOffice.frontOfficeXPCallback.onConfirm(apiFrontOfficeXPResponse);
            } else {
                frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(
                        "TRANSACTION_KO", null, String.valueOf(System.currentTimeMillis()), null,
                        new Error("MAC_ERROR", "I codici MAC calcolati non corrispondono!")));
            }
        } else if ("https://xpay.vendor.example/annullment".equals(responseUrl[0])) {
            frontOffice.frontOfficeXPCallback.onCancel();
        } else if (responseUrl.length <= 1) {
            frontOffice.frontOfficeXPCallback.onError(new ApiErrorResponse(
                    new Error("0", "Generic error!")));
        } else {
            // An unknown address with a query is read as an error redirect, using the error key
            // names rather than the result ones.
            ApiErrorResponse apiErrorResponse = castToError(responseUrl[1]);
            frontOffice.frontOfficeXPCallback.onError(apiErrorResponse);
        }

        // Runs after whichever callback was chosen, so the payment screen closes on every outcome
        // that reaches this point.
        activity.finish();
    }

    /**
     * Builds the result object from the raw query. Each key is compared case-sensitively against a
     * fixed list, and a repeated key overwrites the earlier value. Unknown keys go to
     * extraParameters, so for 'AMOUNT=100&foo=bar' amount becomes "100" and extraParameters holds
     * foo mapped to bar.
     */
    protected ApiFrontOfficeXPResponse castToResponseXP(String parameters) {
        String terminalId = null,
                merchantNumber = null,
                transactionId = null,
                response = null,
                authCode = null,
                transactionDate = null,
                transactionTime = null,
                cardType = null,
                transactionType = null,
                amount = null,
                region = null,
                country = null,
                productType = null,
                liabilityShift = null,
                mac = null,
                email = null,
                language = null;
        // Stays 0 when no CURRENCY key arrives.
        int currency = 0;
        HashMap<String, String> extraParameters = new HashMap<>();
        Date date = null;

        String[] responseSplitted = parameters.split("&");
        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0],
                    value = null;

            // A pair with no '=' keeps a null value; decoding turns '+' into a space and %XX
            // escapes into UTF-8 characters, so 'a%20b' becomes 'a b'.
            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            // The alias key fills the terminalId field.
            if (key.equals("alias")) {
                terminalId = value;
            } else if (key.equals("TRANSACTION_ID")) {
                transactionId = value;
            } else if (key.equals("RESPONSE")) {
                response = value;
            } else if (key.equals("TRANSACTION_TIME")) {
                transactionTime = value;
            } else if (key.equals("AUTH_CODE")) {
                authCode = value;
            } else if (key.equals("TRANSACTION_DATE")) {
                transactionDate = value;
            } else if (key.equals("MAC")) {
                mac = value;
            } else if (key.equals("$BRAND")) {
                cardType = value;
            } else if (key.equals("CURRENCY")) {
                currency = Integer.parseInt(value);
            } else if (key.equals("TRANSACTION_TYPE")) {
                transactionType = value;
            } else if (key.equals("AMOUNT")) {
                amount = value;
            } else if (key.equals("region")) {
                region = value;
            } else if (key.equals("country")) {
                country = value;
            } else if (key.equals("productType")) {
                productType = value;
            } else if (key.equals("liabilityShift")) {
                liabilityShift = value;
            } else if (key.equals("EMAIL")) {
                email = value;
            } else if (key.equals("LANGUAGE")) {
                language = value;
            } else if (key.equals("merchantnumber")) {
                merchantNumber = value;
            } else {
                // Unrecognised keys, including ones whose value is null, are kept here rather than
                // dropped.
                extraParameters.put(key, value);
            }
        }

        try {
            // Date and time are joined with a space and read as yyyyMMdd HHmmss, so an eight-digit
            // date and a six-digit time are expected. If either key was missing the text contains
            // 'null', parsing fails and date stays null.
            date = new SimpleDateFormat("yyyyMMdd HHmmss").parse(transactionDate + " " + transactionTime);
        } catch (ParseException e) {
            Log.e(TAG, "Parse error: " + e.getMessage());
        }

        return new ApiFrontOfficeXPResponse(terminalId, transactionId, response, authCode, date, cardType,
                currency, transactionType, amount, region, country, productType, liabilityShift, mac,
                email, language, merchantNumber, extraParameters);
    }

    /**
     * Parses an error redirect query the same way as castToResponseXP. It maps codice and
     * messaggio into the nested Error, and RESPONSE, timeStamp, idOperazione and MAC into the
     * response fields; other keys go to extraParameters.
     */
    protected ApiErrorResponse castToError(String parameters) {
        String code = null,
                message = null,
                response = null,
                timeStamp = null,
                operationId = null,
                mac = null;
        HashMap<String, String> extraParameters = new HashMap<>();

        String[] responseSplitted = parameters.split("&");
        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0],
                    value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            if (key.equals("codice")) {
                code = value;
            } else if (key.equals("messaggio")) {
                message = value;
            } else if (key.equals("RESPONSE")) {
                response = value;
            } else if (key.equals("timeStamp")) {
                timeStamp = value;
            } else if (key.equals("idOperazione")) {
                operationId = value;
            } else if (key.equals("MAC")) {
                mac = value;
            } else {
                extraParameters.put(key, value);
            }
        }

        // The Error is built even when codice and messaggio were absent, in which case it receives
        // a null code and message.
        return new ApiErrorResponse(response, operationId, timeStamp, mac, new Error(code, message), extraParameters);
    }
}
