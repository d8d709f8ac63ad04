package it.evroza.xpay.CallBacks;

import it.evroza.xpay.Models.WebApi.Errors.ApiErrorResponse;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Interfaccia per la comunicazione della risposta di una chiamata alle web API.
 */
public interface ApiResponseCallback<RESPONSE extends ApiBaseResponse> {

    /**
     * La risposta, con MAC verificato ed esito positivo.
     */
    void onSuccess(RESPONSE response);

    /**
     * Esito negativo, MAC non valido o errore di comunicazione.
     */
    void onError(ApiErrorResponse error);
}
