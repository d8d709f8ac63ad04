/*
 * Handles the redirect that ends a 3-D Secure page in a WebView. When a loaded URL points at the
 * payments callback host, the query string of the result URL is parsed into a response object.
 * That object goes to the success or error callback of whichever payment flow opened the page.
 * Each constructor stores one caller value, and the non-null caller field selects the flow and its
 * callback. The query is first read into a base response, whose outcome picks either a typed nonce
 * response or an error response. Each is checked with ApiRequestUtils.isMacValid before delivery,
 * and the hosting activity is finished afterwards.
 */
package it.evroza.xpay.Models.WebViewClients._3DSecureClients;

import android.app.Activity;
import android.util.Log;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;
import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class Secure3DWebClient extends BaseWebViewClientQP {

    /**
     * Message sent with code "MAC_ERROR" whenever ApiRequestUtils.isMacValid rejects a parsed
     * response. GENERIC_ERROR goes with code "500" when the callback URL is not a parsable result.
     * CALLBACK_ERROR is the message of the RuntimeException thrown when the stored caller value
     * has no branch here.
     */
    public static final String MAC_NOT_MATCH = "I codici MAC calcolati non corrispondono!";
    public static final String GENERIC_ERROR = "Errore generico";
    public static final String CALLBACK_ERROR = "Callback error!";
    /**
     * Each constructor sets one of these three caller fields and leaves the other two null.
     * castXPayProtocol tests them in the order hpCaller, primiPagamentiCaller, ricorrenzeCaller.
     * The first non-null field picks the flow, and its enum value picks the callback.
     */
    private ParcelUtils.HPCaller hpCaller;
    private ParcelUtils.PrimiPagamentiCaller primiPagamentiCaller;
    private ParcelUtils.RicorrenzeCaller ricorrenzeCaller;

    private static final String TAG = "3DSecureWebView";

    private final static String UTF_8 = "UTF-8";

    /**
     * Hosted payment flow. The only hpCaller value with a branch below is API_CREA_NONCE, whose
     * result goes to hostedPayments.creaNonceResponseApiResponseCallback.
     */
    public Secure3DWebClient(HostedPayments hostedPayments, Activity activity, ParcelUtils.HPCaller hpCaller) {
        super(hostedPayments, activity);
        this.hpCaller = hpCaller;
    }

    /**
     * First-payment flow. API_CREA_NONCE_PRIMO_PAGAMENTO_3DS and API_CREA_NONCE_VERIFICA_CARTA
     * each have their own callback on primiPagamentiRecurring. Any other value leads to a
     * RuntimeException.
     */
    public Secure3DWebClient(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity, ParcelUtils.PrimiPagamentiCaller primiPagamentiCaller) {
        super(primiPagamentiRecurring, activity);
        this.primiPagamentiCaller = primiPagamentiCaller;
    }

    /**
     * Recurring payment flow. Only API_CREA_NONCE_PAGA_RICO_3DS is handled, and it reports to
     * ricorrenze.creaNoncePagamentoRicorrente3DSCallback.
     */
    public Secure3DWebClient(Ricorrenze ricorrenze, Activity activity, ParcelUtils.RicorrenzeCaller ricorrenzeCaller) {
        super(ricorrenze, activity);
        this.ricorrenzeCaller = ricorrenzeCaller;
    }

    /**
     * This method does nothing for URLs that do not contain the callback host. For a callback URL,
     * at most one callback method (onSuccess or onError) is invoked. If a RuntimeException is
     * thrown for an unhandled caller, it leaves the method before the activity is finished.
     */
    @Override
    protected void castXPayProtocol(String url) {
        if (url.contains("https://payments-callback.example")) {

            // The pattern is escaped because split takes a regex and a bare "?" would be a
            // quantifier. Index 0 holds the URL without its query and index 1, when the URL has a
            // query, holds the raw query string.
            String[] responseUrl = url.split("\\?");

            // Stays null when the URL has no query or when re-encoding fails. It holds the raw,
            // still percent-encoded query that every castTo* parser below splits.
            String parameters = null;
            try {
                if (responseUrl.length > 1) {
                    // getBytes() encodes with the platform default charset and the result is read
                    // back as UTF-8, so with a UTF-8 default the string is unchanged. Percent
                    // escapes are left for URLDecoder in the parsers, and an encoding failure is
                    // only logged.
                    parameters = new String(responseUrl[1].getBytes(), UTF_8);
                }
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, e.getMessage());
            }

            // Only the exact /result path with a query is parsed. Any other path on the callback
            // host, or a URL without a query, is reported to the active callback as a generic
            // error with code "500".
            if (responseUrl.length > 1 && responseUrl[0].equals("https://payments-callback.example/result")) {

                // The base fields (esito, idOperazione, timeStamp, mac) are parsed first because
                // each typed builder below copies them from this object rather than reading them
                // again.
                ApiBaseResponse apiBaseResponse = castToBaseResponse(parameters);

                try {
                    // isSuccess on the parsed outcome decides between the nonce branch and the
                    // error branch. A MacException or ResponseException thrown anywhere in this
                    // try is caught below and turned into an onError for the same flow.
                    if (apiBaseResponse.isSuccess()) {

                        if (hpCaller != null) {
                            if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {

                                ApiCreaNonceResponse apiCreaNonceResponse = castToResponseNonce(parameters, apiBaseResponse);

                                // The nonce response is validated with its copied base fields. A
                                // failed check is reported as code "MAC_ERROR" with MAC_NOT_MATCH
                                // instead of passing the response on.
                                if (ApiRequestUtils.isMacValid(apiCreaNonceResponse)) {
                                    hostedPayments.creaNonceResponseApiResponseCallback.onSuccess(apiCreaNonceResponse);
                                } else {
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                }
                            } else {
                                // A caller value with no handler is not reported through any
                                // callback. This RuntimeException is not one of the caught types,
                                // so it propagates out of castXPayProtocol and skips
                                // activity.finish().
                                throw new RuntimeException(CALLBACK_ERROR);
                            }
                        } else if (primiPagamentiCaller != null) {
                            if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {

                                ApiCreaNoncePrimoPagamento3DSResponse apiCreaNoncePrimoPagamento3DSResponse = castToResponseNoncePrimoPagamento3DS(parameters, apiBaseResponse);

                                if (ApiRequestUtils.isMacValid(apiCreaNoncePrimoPagamento3DSResponse)) {
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onSuccess(apiCreaNoncePrimoPagamento3DSResponse);
                                } else {
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                }

                            } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {

                                ApiCreaNonceVerificaCartaResponse apiCreaNonceVerificaCartaResponse = castToResponseNonceCarta(parameters, apiBaseResponse);

                                if (ApiRequestUtils.isMacValid(apiCreaNonceVerificaCartaResponse)) {
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onSuccess(apiCreaNonceVerificaCartaResponse);
                                } else {
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                }

                            } else {
                                throw new RuntimeException(CALLBACK_ERROR);
                            }
                        } else if (ricorrenzeCaller != null) {
                            if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {

                                ApiCreaNoncePagamentoRicorrente3DSResponse apiCreaNoncePagamentoRicorrente3DSResponse = castToResponseNoncePagaRico3DS(parameters, apiBaseResponse);

                                if (ApiRequestUtils.isMacValid(apiCreaNoncePagamentoRicorrente3DSResponse)) {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onSuccess(apiCreaNoncePagamentoRicorrente3DSResponse);
                                } else {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                }

                            } else {
                                throw new RuntimeException(CALLBACK_ERROR);
                            }
                        } else {
                            // Reached only when all three caller fields are null. The exception
                            // carries no message.
                            throw new RuntimeException();
                        }
                    } else {

                        // An unsuccessful outcome is parsed for its codice and messaggio values,
                        // and the MAC is still checked. A failing check replaces the server's
                        // error with the MAC_ERROR one, so an unverified error text is not passed
                        // to the callback.
                        ApiErrorResponse apiErrorResponse = castToResponseError(parameters, apiBaseResponse);
                        if (hpCaller != null) {
                            if (ApiRequestUtils.isMacValid(apiErrorResponse)) {
                                if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(apiErrorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            } else {
                                if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {
                                    hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }
                        } else if (primiPagamentiCaller != null) {
                            if (ApiRequestUtils.isMacValid(apiErrorResponse)) {
                                if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(apiErrorResponse);
                                } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(apiErrorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            } else {
                                if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                                    primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                                    primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }
                        } else if (ricorrenzeCaller != null) {
                            if (ApiRequestUtils.isMacValid(apiErrorResponse)) {
                                if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(apiErrorResponse);
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            } else {
                                if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                                    ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", MAC_NOT_MATCH)));
                                } else {
                                    throw new RuntimeException(CALLBACK_ERROR);
                                }
                            }
                        } else {
                            throw new RuntimeException();
                        }
                    }
                } catch (MacException e) {
                    // MacException keeps its own message and is reported with code "MAC_ERROR". It
                    // uses the same caller-to-callback choice as the try block.
                    if (hpCaller != null) {
                        if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {
                            hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (primiPagamentiCaller != null) {
                        if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                            primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                            primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (ricorrenzeCaller != null) {
                        if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                            ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error("MAC_ERROR", e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else {
                        throw new RuntimeException();
                    }

                } catch (ResponseException e) {
                    // ResponseException supplies both the code and the message of the reported
                    // Error, routed by the same caller checks.
                    if (hpCaller != null) {
                        if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {
                            hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(e.getCode(), e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (primiPagamentiCaller != null) {
                        if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                            primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error(e.getCode(), e.getMessage())));
                        } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                            primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(e.getCode(), e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else if (ricorrenzeCaller != null) {
                        if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                            ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error(e.getCode(), e.getMessage())));
                        } else {
                            throw new RuntimeException(CALLBACK_ERROR);
                        }
                    } else {
                        throw new RuntimeException();
                    }

                }
            } else {
                // No parsing happens on this path, so no MAC check is made before the generic
                // error is delivered.
                if (hpCaller != null) {
                    if (hpCaller.equals(ParcelUtils.HPCaller.API_CREA_NONCE)) {
                        hostedPayments.creaNonceResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500), GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }
                } else if (primiPagamentiCaller != null) {
                    if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS)) {
                        primiPagamentiRecurring.creaNoncePrimoPagamento3DSCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500), GENERIC_ERROR)));
                    } else if (primiPagamentiCaller.equals(ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA)) {
                        primiPagamentiRecurring.creaNonceVerificaCartaResponseApiResponseCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500), GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }
                } else if (ricorrenzeCaller != null) {
                    if (ricorrenzeCaller.equals(ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS)) {
                        ricorrenze.creaNoncePagamentoRicorrente3DSCallback.onError(new ApiErrorResponse(new Error(String.valueOf(500), GENERIC_ERROR)));
                    } else {
                        throw new RuntimeException(CALLBACK_ERROR);
                    }
                }
            }
            // Closes the activity hosting the WebView once a callback-host URL has been handled,
            // whether the result was delivered, rejected or unparsable. It is skipped only when an
            // exception leaves the method first.
            activity.finish();
        }
    }

    /**
     * Builds the hosted-payment nonce response. The query is split on "&" into key=value pairs and
     * the value of "xpayNonce" is URL-decoded. Result, operation id, timestamp and mac are copied
     * from the already parsed base response. Example: "esito=X&xpayNonce=a%2Fb" gives nonce "a/b".
     * With no xpayNonce pair, the nonce is null.
     */
    protected ApiCreaNonceResponse castToResponseNonce(String parameters, ApiBaseResponse apiBaseResponse) {
        String[] responseSplitted = parameters.split("&");
        String nonce = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            // Splitting on every "=" means the value is only the text between the first "=" and
            // any second one. A pair with no "=" yields just a key and a null value.
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    // URLDecoder turns "+" into a space and %XX escapes into UTF-8 bytes, so
                    // "a+b%21" decodes to "a b!". A failure leaves value null and is only logged.
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            // Key matching is exact and case-sensitive. When the key appears more than once the
            // last value wins, and other keys are ignored.
            if (key.equals("xpayNonce")) {
                nonce = value;
            }
        }

        // Argument order is result, operation id, timestamp, nonce, mac. The mac is carried over
        // unchanged from the base response for the ApiRequestUtils.isMacValid call in
        // castXPayProtocol.
        return new ApiCreaNonceResponse(apiBaseResponse.getResult(),
                apiBaseResponse.getOperationId(),
                apiBaseResponse.getTimeStamp(),
                nonce,
                apiBaseResponse.getMac());
    }

    /**
     * Same parsing as castToResponseNonce, but the nonce lands in the card-check response that the
     * API_CREA_NONCE_VERIFICA_CARTA branch validates and delivers.
     */
    protected ApiCreaNonceVerificaCartaResponse castToResponseNonceCarta(String parameters, ApiBaseResponse apiBaseResponse) {
        String[] responseSplitted = parameters.split("&");
        String nonce = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            if (key.equals("xpayNonce")) {
                nonce = value;
            }
        }

        return new ApiCreaNonceVerificaCartaResponse(apiBaseResponse.getResult(),
                apiBaseResponse.getOperationId(),
                apiBaseResponse.getTimeStamp(),
                nonce,
                apiBaseResponse.getMac());
    }

    /**
     * Same parsing as castToResponseNonce, producing the response for the
     * API_CREA_NONCE_PAGA_RICO_3DS branch. The nonce is null when no xpayNonce pair is present.
     */
    protected ApiCreaNoncePagamentoRicorrente3DSResponse castToResponseNoncePagaRico3DS(String parameters, ApiBaseResponse apiBaseResponse) {
        String[] responseSplitted = parameters.split("&");
        String nonce = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            if (key.equals("xpayNonce")) {
                nonce = value;
            }
        }

        return new ApiCreaNoncePagamentoRicorrente3DSResponse(apiBaseResponse.getResult(),
                apiBaseResponse.getOperationId(),
                apiBaseResponse.getTimeStamp(),
                nonce,
                apiBaseResponse.getMac());
    }

    /**
     * Same parsing as castToResponseNonce, producing the response for the
     * API_CREA_NONCE_PRIMO_PAGAMENTO_3DS branch.
     */
    protected ApiCreaNoncePrimoPagamento3DSResponse castToResponseNoncePrimoPagamento3DS(String parameters, ApiBaseResponse apiBaseResponse) {
        String[] responseSplitted = parameters.split("&");
        String nonce = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            if (key.equals("xpayNonce")) {
                nonce = value;
            }
        }

        return new ApiCreaNoncePrimoPagamento3DSResponse(apiBaseResponse.getResult(),
                apiBaseResponse.getOperationId(),
                apiBaseResponse.getTimeStamp(),
                nonce,
                apiBaseResponse.getMac());
    }

    /**
     * Builds the error response for an unsuccessful outcome. "codice" and "messaggio" are
     * URL-decoded into an Error, and the base fields including mac are copied so the MAC check can
     * still run. Example: "esito=X&codice=42&messaggio=Non+valido" gives an Error with code "42"
     * and message "Non valido".
     */
    protected ApiErrorResponse castToResponseError(String parameters, ApiBaseResponse apiBaseResponse) {
        String[] responseSplitted = parameters.split("&");
        String message = null;
        String code = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            // A missing key leaves code or message null in the Error. Duplicates keep the last
            // value.
            if (key.equals("messaggio")) {
                message = value;
            } else if (key.equals("codice")) {
                code = value;
            }
        }

        // Argument order differs from the nonce responses: mac comes before the Error rather than
        // last.
        return new ApiErrorResponse(apiBaseResponse.getResult(),
                apiBaseResponse.getOperationId(),
                apiBaseResponse.getTimeStamp(),
                apiBaseResponse.getMac(),
                new Error(code, message));
    }

    /**
     * Reads the four fields every callback carries. "esito" becomes the result and "idOperazione"
     * the operation id, plus "timeStamp" and "mac". Example:
     * "esito=X&idOperazione=7&timeStamp=100&mac=ab%3D" gives result "X", operation id "7",
     * timestamp "100" and mac "ab=". The escaped "=" survives because decoding happens after the
     * split.
     */
    protected ApiBaseResponse castToBaseResponse(String parameters) {
        // castXPayProtocol calls this only after checking that the URL had a query.
        String[] responseSplitted = parameters.split("&");
        String timeStamp = null;
        String result = null;
        String idOperation = null;
        String mac = null;

        for (int i = 0; i < responseSplitted.length; i++) {
            String[] parameterSplitted = responseSplitted[i].split("=");
            String key = parameterSplitted[0];
            String value = null;

            if (parameterSplitted.length > 1 && parameterSplitted[1] != null) {
                try {
                    value = URLDecoder.decode(parameterSplitted[1], UTF_8);
                } catch (UnsupportedEncodingException e) {
                    Log.e(TAG, "Error: " + e.getMessage());
                }
            }

            // Keys not listed here, such as xpayNonce or codice, are skipped and read by the typed
            // builders. Absent keys leave their field null.
            if (key.equals("timeStamp")) {
                timeStamp = value;
            } else if (key.equals("esito")) {
                result = value;
            } else if (key.equals("idOperazione")) {
                idOperation = value;
            } else if (key.equals("mac")) {
                mac = value;
            }
        }

        // Constructor order is result, operation id, timestamp, mac. The typed builders copy these
        // same values through the getters.
        return new ApiBaseResponse(result,
                idOperation,
                timeStamp,
                mac);
    }

}
