/*
 * Drives each API call: it signs the request object with a MAC, serializes it with Gson, and posts
 * it through Volley to BASE_DOMAIN plus /ecomm/api plus the endpoint. It then checks the MAC of
 * the reply before handing it to the caller's callback. Replies that carry 3-D Secure HTML start
 * Activity3DSecure instead of calling onSuccess. Signing and checking both read the global
 * XPay.macConfig, so XPay must be set up with a secret key before any call.
 */
package it.evroza.xpay.WebApi.Utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.GsonBuilder;

import it.evroza.xpay.Activity3DSecure;
import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.FrontOffice.ApiFrontOfficeBaseResponse;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.ClientSSLSocketFactory;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.Exceptions.ResponseException;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Communication.BaseRequest;
import it.evroza.xpay.XPay;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public final class ApiRequestUtils {

    private static final String TAG = "ApiRequestUtils";
    /**
     * Zero retries: with DefaultRetryPolicy this means one attempt only, lasting up to the timeout
     * given to doRequest.
     */
    private static final int XPAY_MAX_RETRY = 0;

    /**
     * Builds and queues one POST. The outcome reaches apiResponseCallback as onSuccess or onError;
     * for a 3-D Secure reply with HTML, neither is called from here, because Activity3DSecure is
     * started instead. The timeout is in milliseconds, as DefaultRetryPolicy takes it.
     */
    public static <RESPONSE extends ApiBaseResponse, REQUEST extends ApiBaseRequest>
    void doRequest(final Context context, final int timeout, final EnvironmentUtils.Environment selectedEnvironment, final String endPoint, final REQUEST request,
                   final ApiResponseCallback<RESPONSE> apiResponseCallback, Class<RESPONSE> cls) {

        // The host is whatever BASE_DOMAIN holds, which setEnvironment sets for each environment;
        // the socket stack differs by environment too.
        final String baseUrl = APIUrls.BASE_DOMAIN + "/ecomm/api";

        // The work is wrapped in a Runnable, but run() is called directly. Signing, serializing
        // and queueing therefore all happen on the caller's thread before doRequest returns.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try{
                    // The MAC must be set before serialization so that it appears in the JSON
                    // body. A MacException from missing setup skips the network call and reaches
                    // onError with code MAC_ERROR.
                    addMACToRequest(request);
                        String jsonRequest = getJsonRequest(request);
                        BaseRequest<RESPONSE> baseRequest = new BaseRequest<RESPONSE>(Request.Method.POST, baseUrl + endPoint, jsonRequest,
                                new Response.Listener<RESPONSE>() {
                                    @Override
                                    public void onResponse(RESPONSE response) {
                                        try {
                                            // A reply is passed on only when its mac equals the
                                            // one computed locally. A ResponseException here means
                                            // the server sent no mac but did send error code 50 or
                                            // 99.
                                            if (ApiRequestUtils.<RESPONSE>isMacValid(response)) {
                                                // A reply with a valid MAC that reports failure
                                                // becomes an ApiErrorResponse carrying the server's
                                                // own result, operation id, timestamp, mac and
                                                // error.
                                                if (!response.isSuccess()) {
                                                    apiResponseCallback.onError(new ApiErrorResponse(response.getResult(),
                                                            response.getOperationId(),
                                                            response.getTimeStamp(),
                                                            response.getMac(),
                                                            response.getError()));
                                                } else {
                                                    // Four response types can carry HTML for a 3-D
                                                    // Secure step. When that HTML is non-empty, the
                                                    // matching activity launcher runs and onSuccess is
                                                    // not called here. When it is null or empty, the
                                                    // reply is a plain success.
                                                    if (response instanceof ApiCreaNonceResponse) {
                                                        if (((ApiCreaNonceResponse) response).getHtmlFromApi() != null && !((ApiCreaNonceResponse) response).getHtmlFromApi().equals("")) {
                                                            startActivity3DSHP(context, ((ApiCreaNonceResponse) response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.HPCaller.API_CREA_NONCE);
                                                        } else {
                                                            apiResponseCallback.onSuccess(response);
                                                        }
                                                    } else if (response instanceof ApiCreaNonceVerificaCartaResponse) {
                                                        if (((ApiCreaNonceVerificaCartaResponse) response).getHtmlFromApi() != null && !((ApiCreaNonceVerificaCartaResponse) response).getHtmlFromApi().equals("")) {
                                                            // The card check and the first 3DS payment both go
                                                            // to the same launcher, told apart only by the
                                                            // caller value.
                                                            startActivity3DSPrimiPagementi(context, ((ApiCreaNonceVerificaCartaResponse) response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_VERIFICA_CARTA);
                                                        } else {
                                                            apiResponseCallback.onSuccess(response);
                                                        }

                                                    } else if (response instanceof ApiCreaNoncePagamentoRicorrente3DSResponse) {
                                                        if (((ApiCreaNoncePagamentoRicorrente3DSResponse) response).getHtmlFromApi() != null && !((ApiCreaNoncePagamentoRicorrente3DSResponse) response).getHtmlFromApi().equals("")) {
                                                            startActivity3DSRicorrenze(context, ((ApiCreaNoncePagamentoRicorrente3DSResponse) response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.RicorrenzeCaller.API_CREA_NONCE_PAGA_RICO_3DS);
                                                        } else {
                                                            apiResponseCallback.onSuccess(response);
                                                        }

                                                    } else if (response instanceof ApiCreaNoncePrimoPagamento3DSResponse) {
                                                        if (((ApiCreaNoncePrimoPagamento3DSResponse) response).getHtmlFromApi() != null && !((ApiCreaNoncePrimoPagamento3DSResponse) response).getHtmlFromApi().equals("")) {
                                                            startActivity3DSPrimiPagementi(context, ((ApiCreaNoncePrimoPagamento3DSResponse) response).getHtmlFromApi(), selectedEnvironment, ParcelUtils.PrimiPagamentiCaller.API_CREA_NONCE_PRIMO_PAGAMENTO_3DS);
                                                        } else {
                                                            apiResponseCallback.onSuccess(response);
                                                        }

                                                    } else {
                                                        apiResponseCallback.onSuccess(response);
                                                    }
                                                }
                                            } else {
                                                // isMacValid returned false, so the reply is
                                                // reported with the fixed MAC_ERROR code in place of
                                                // any error the server sent.
                                                apiResponseCallback.onError(new ApiErrorResponse(response.getResult(),
                                                        response.getOperationId(),
                                                        response.getTimeStamp(),
                                                        response.getMac(),
                                                        new it.evroza.xpay.Models.Error("MAC_ERROR", "Mac non valido!")));
                                            }
                                        } catch (MacException e) {
                                            // Thrown when the MAC setup is missing (no macConfig,
                                            // or no secret key); its message says which one.
                                            apiResponseCallback.onError(new ApiErrorResponse(response.getResult(),
                                                    response.getOperationId(),
                                                    response.getTimeStamp(),
                                                    response.getMac(),
                                                    new it.evroza.xpay.Models.Error("MAC_ERROR", e.getMessage())));
                                        } catch (ResponseException e) {
                                            // Carries the server's code 50 or 99 and its message,
                                            // so the merchant sees why the call failed.
                                            apiResponseCallback.onError(new ApiErrorResponse(response.getResult(),
                                                    response.getOperationId(),
                                                    response.getTimeStamp(),
                                                    response.getMac(),
                                                    new it.evroza.xpay.Models.Error(e.getCode(), e.getMessage())));
                                        }
                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // Transport-level failures: the HTTP status becomes the error
                                // code, and only 400, 401, 404 and 500 get a specific message. For
                                // example, a 503 reply yields code "503" with "Generic error!".
                                int errorCode = 0;
                                String messageError = "Generic error!";
                                NetworkResponse networkResponse = error.networkResponse;
                                if (networkResponse != null) {
                                    if (networkResponse.statusCode == 500) {
                                        messageError = "Server error!";
                                    } else if (networkResponse.statusCode == 400) {
                                        messageError = "Bad request";
                                    } else if (networkResponse.statusCode == 401) {
                                        messageError = "Unauthorized";
                                    } else if (networkResponse.statusCode == 404) {
                                        messageError = "Not found";
                                    }
                                    errorCode = networkResponse.statusCode;
                                } else {
                                    // With no response, only a TimeoutError is mapped, to 504; any
                                    // other failure, such as a NoConnectionError, is reported as
                                    // code "0" with "Generic error!".
                                    if (error.getClass().equals(TimeoutError.class)) {
                                        messageError = "Gateway timeout!";
                                        errorCode = 504;
                                    }
                                }
                                apiResponseCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error(String.valueOf(errorCode), messageError)));
                            }
                        }, cls) {
                            @Override
                            public Map<String, String> getHeaders() throws AuthFailureError {
                                // These headers replace the request's default headers; User-agent
                                // takes the platform's http.agent system property.
                                HashMap<String, String> headers = new HashMap<String, String>();
                                headers.put("Content-Type", "application/json; charset=utf-8");
                                headers.put("User-agent", System.getProperty("http.agent"));
                                return headers;
                            }
                        };

                        // Example: a timeout of 30000 gives one attempt of 30 s; if it expires,
                        // the error listener receives a TimeoutError and reports 504.
                        baseRequest.setRetryPolicy(new DefaultRetryPolicy(timeout, XPAY_MAX_RETRY, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                        // A new RequestQueue is built for each call. Production uses Volley's
                        // default network stack. Other environments use a HurlStack whose HTTPS
                        // connections take sockets from ClientSSLSocketFactory.
                        if (selectedEnvironment == EnvironmentUtils.Environment.PROD) {
                            RequestQueue requestQueue = Volley.newRequestQueue(context);
                            requestQueue.add(baseRequest);
                        } else {
                            try {

                                // The null UrlRewriter leaves URLs unchanged, and HurlStack
                                // applies the given SSL socket factory to the HTTPS connections
                                // that createConnection returns.
                                RequestQueue requestQueue = Volley.newRequestQueue(context, new HurlStack(null, new ClientSSLSocketFactory(timeout)) {
                                    @Override
                                    protected HttpsURLConnection createConnection(URL url) throws IOException {

                                        return (HttpsURLConnection) url.openConnection();
                                    }
                                });

                                requestQueue.add(baseRequest);
                            } catch (NoSuchAlgorithmException nsae) {
                                nsae.printStackTrace();
                            } catch (KeyManagementException kme) {
                                kme.printStackTrace();
                            } catch (KeyStoreException kse) {
                                kse.printStackTrace();
                            } catch (UnrecoverableKeyException uke) {
                                uke.printStackTrace();
                            }
                        }
                } catch (MacException e) {
                    // Setup failed before sending, so there is no reply to quote; the error
                    // carries only MAC_ERROR and the message.
                    apiResponseCallback.onError(new ApiErrorResponse(new it.evroza.xpay.Models.Error("MAC_ERROR", e.getMessage())));
                }
            }
        };
        runnable.run();
    }

    /**
     * Computes the MAC of the request through XPay.macConfig and stores it on the request. A
     * NullPointerException becomes a MacException when macConfig or its secret key is missing. Any
     * other null pointer, or an encoding failure, is swallowed or logged and false is returned;
     * doRequest ignores that result, so the request is still sent.
     */
    private static <REQUEST extends ApiBaseRequest> boolean addMACToRequest(REQUEST request) throws MacException{
        boolean isValid = false;
        try {
            String calculatedMAC = XPay.macConfig.getParametricMAC(request);
            request.setMac(calculatedMAC);
            isValid = true;
        } catch (UnsupportedEncodingException uee) {
            Log.e(TAG, "Error: " + uee.getLocalizedMessage());
        } catch (NullPointerException npe) {
            if(XPay.macConfig == null) {
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if (XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            }
        }
        return isValid;
    }

    /**
     * Same check as isMacValid, for front-office replies. Here a null mac simply fails, and error
     * codes get no special handling.
     */
    public static <RESPONSE extends ApiFrontOfficeBaseResponse> boolean isMacValidFrontOffice(RESPONSE response) throws MacException, ResponseException{
        boolean isValid = false;
        try {
            String calculatedMAC = XPay.macConfig.getParametricMAC(response);
            if(response.getMac() != null && response.getMac().equals(calculatedMAC)) {
                isValid = true;
            }
        } catch (UnsupportedEncodingException uee) {
            Log.e(TAG, "Error: " + uee.getLocalizedMessage());
        } catch (MacException me) {
            if(XPay.macConfig == null) {
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if (XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            }
        }
        return isValid;
    }

    /**
     * Recomputes the MAC over the reply and compares it with the mac field. A MacException from
     * the computation is rethrown with a setup message when macConfig or the secret key is
     * missing; otherwise it yields false.
     */
    public static <RESPONSE extends ApiBaseResponse> boolean isMacValid(RESPONSE response) throws MacException, ResponseException{
        boolean isValid = false;
        try {
            String calculatedMAC = XPay.macConfig.getParametricMAC(response);
            // A null mac or a single space means the server did not sign the reply. In that case
            // codes 50 and 99 surface as a ResponseException, and any other code gives false.
            if(response.getMac() != null && !response.getMac().equals(" ")) {
                if (response.getMac().equals(calculatedMAC)) {
                    isValid = true;
                }
            }
            //permetto al merchant di capire il motivo dell'errore da codice 50 e 99
            else if(response.getError().getCode().equals("50") || response.getError().getCode().equals("99")){
                throw new ResponseException(response.getError().getCode(),response.getError().getMessage());
            }

        } catch (UnsupportedEncodingException uee) {
            Log.e(TAG, "Error: " + uee.getLocalizedMessage());
        } catch (MacException me) {
            if(XPay.macConfig == null) {
                throw new MacException("You need to initialize XPay with XPay(Context, SecretKey)");
            } else if (XPay.macConfig.getSecretKey() == null || XPay.macConfig.getSecretKey().equals("")) {
                throw new MacException("You need to set up the secret key");
            }
        }
        return isValid;
    }

    /**
     * Only the DEFAULT serializer is handled; for any other value the body is the empty string.
     * The JSON includes the mac set by addMACToRequest, under the names given by the request's
     * Gson annotations.
     */
    public static <REQUEST extends ApiBaseRequest> String getJsonRequest(REQUEST request) {
        String jsonString = "";
        switch (request.getCustomSerializer()) {
            case DEFAULT:
                GsonBuilder gsonBuilder = new GsonBuilder();
                jsonString = gsonBuilder.create().toJson(request);
                break;

        }
        return jsonString;
    }

    /**
     * Hands the 3-D Secure HTML, the environment and the caller to Activity3DSecure. The static
     * HostedPayments.hostedPayments instance goes under the ActivityHP key.
     */
    private static void startActivity3DSHP(Context context, String htmlApi, EnvironmentUtils.Environment selectedEnvironment, ParcelUtils.HPCaller hpCaller) {
        Intent _3DIntent = new Intent(context, Activity3DSecure.class);
        _3DIntent.putExtra("html", htmlApi);
        _3DIntent.putExtra("SELECTED_ENVIRONMENT", selectedEnvironment);
        _3DIntent.putExtra("HP_CALLER", hpCaller);
        _3DIntent.putExtra("ActivityHP", HostedPayments.hostedPayments);
        context.startActivity(_3DIntent);
    }

    /**
     * Same extras as startActivity3DSHP, but the caller is a PrimiPagamentiCaller under the same
     * HP_CALLER key, and PrimiPagamentiRecurring.primiPagamentiRecurring goes under
     * ActivityPrimiPagamenti.
     */
    private static void startActivity3DSPrimiPagementi(Context context, String htmlApi, EnvironmentUtils.Environment selectedEnivronment, ParcelUtils.PrimiPagamentiCaller primiPagamentiCaller) {
        Intent _3DIntent = new Intent(context, Activity3DSecure.class);
        _3DIntent.putExtra("html", htmlApi);
        _3DIntent.putExtra("SELECTED_ENVIRONMENT", selectedEnivronment);
        _3DIntent.putExtra("HP_CALLER", primiPagamentiCaller);
        _3DIntent.putExtra("ActivityPrimiPagamenti", PrimiPagamentiRecurring.primiPagamentiRecurring);
        context.startActivity(_3DIntent);
    }

    /**
     * Likewise for recurring payments: a RicorrenzeCaller goes under HP_CALLER, and
     * Ricorrenze.ricorrenze goes under ActivityRicorrenze.
     */
    private static void startActivity3DSRicorrenze(Context context, String htmlApi, EnvironmentUtils.Environment selectedEnivronment, ParcelUtils.RicorrenzeCaller ricoCaller) {
        Intent _3DIntent = new Intent(context, Activity3DSecure.class);
        _3DIntent.putExtra("html", htmlApi);
        _3DIntent.putExtra("SELECTED_ENVIRONMENT", selectedEnivronment);
        _3DIntent.putExtra("HP_CALLER", ricoCaller);
        _3DIntent.putExtra("ActivityRicorrenze", Ricorrenze.ricorrenze);
        context.startActivity(_3DIntent);
    }
}
