/*
 * Exposes the back-office calls, each of which sends its request through
 * ApiRequestUtils.doRequest. Each call passes the context, timeout and environment inherited from
 * BaseManagement, the response class to use and the caller's callback. Each method looks up its
 * own endpoint path by handing its class, its name and its parameter types to
 * ApiUtils.getURIByAPI, beside an @URI annotation that holds that path. setEnvironment and
 * setTimeout must therefore be called before a method for them to affect it.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiContabilizzaRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiPayMailRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiReportOrdiniRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiSituazioneOrdineRequest;
import it.evroza.xpay.Models.WebApi.Requests.BackOffice.ApiStornaRequest;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiContabilizzaResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiPayMailResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiReportOrdiniResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiSituazioneOrdineResponse;
import it.evroza.xpay.Models.WebApi.Responses.BackOffice.ApiStornaResponse;
import it.evroza.xpay.WebApi.Annotations.URI;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;
import it.evroza.xpay.WebApi.Utils.ApiUtils;

@SuppressWarnings("unused")
public final class BackOffice extends BaseManagement
{
    // Costruttore
    public BackOffice(Context context) {super(context);}

    // contabilizza
    @URI(uriName = "/bo/contabilizza")
    public void contabilizza(ApiContabilizzaRequest apiContabilizzaRequest, ApiResponseCallback<ApiContabilizzaResponse> callback)
    {
        // The name and the class array repeat this method's own signature for getURIByAPI.
        // Renaming the method or changing its parameters means updating both, or the lookup no
        // longer matches this method.
        Class[] paramClass = {ApiContabilizzaRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "contabilizza", paramClass), apiContabilizzaRequest, callback, ApiContabilizzaResponse.class);
    }

    // storna
    @URI(uriName = "/bo/storna")
    public void storna(ApiStornaRequest apiStornaRequest, ApiResponseCallback<ApiStornaResponse> callback)
    {
        Class[] paramClass = { ApiStornaRequest.class, ApiResponseCallback.class};
        // Same pattern as contabilizza, with the storna path, name and response class.
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "storna", paramClass), apiStornaRequest, callback, ApiStornaResponse.class);
    }

    // ReportOrdine
    @URI(uriName = "/bo/reportOrdini")
    public void reportOrdini(ApiReportOrdiniRequest apiReportOrdiniRequest, ApiResponseCallback<ApiReportOrdiniResponse> callback)
    {
        // The array must list ApiReportOrdiniRequest first, in the order the parameters are
        // declared.
        Class[] paramClass = { ApiReportOrdiniRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "reportOrdini", paramClass), apiReportOrdiniRequest, callback, ApiReportOrdiniResponse.class);
    }

    // situazioneOrdine
    @URI(uriName = "/bo/situazioneOrdine")
    public void situazioneOrdine(ApiSituazioneOrdineRequest apiSituazioneOrdineRequest, ApiResponseCallback<ApiSituazioneOrdineResponse> callback)
    {
        // Kept in step with situazioneOrdine's signature, as in the other methods.
        Class[] paramClass = { ApiSituazioneOrdineRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "situazioneOrdine", paramClass), apiSituazioneOrdineRequest, callback, ApiSituazioneOrdineResponse.class);
    }

    // richiestaPayMail
    @URI(uriName = "/bo/richiestaPayMail")
    public void richiestaPayMail(ApiPayMailRequest apiPayMailRequest, ApiResponseCallback<ApiPayMailResponse> callback)
    {
        Class[] paramClass = { ApiPayMailRequest.class, ApiResponseCallback.class};
        // The path, method name and response class all belong to richiestaPayMail, so copying this
        // line for a new call means changing each of them.
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "richiestaPayMail", paramClass), apiPayMailRequest, callback, ApiPayMailResponse.class);
    }
}
