package it.evroza.xpay.Models.WebApi.Errors;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Risposta restituita dai servizi Nexi nel caso in cui ci sia un errore da notificare all'utente
 * (es: 'Errore generico transazione'). Questo comunica un errore notificabile all'utente e non
 * contiene uno stato finale dei servizi (es: 'Autorizzata').
 *
 * @see ApiBaseResponse
 */
public class ApiErrorResponse extends ApiBaseResponse {
    /**
     * Bound to the JSON key "errore". Any other key leaves this null after parsing.
     */
    @SerializedName("errore")
    private Error error;

    /**
     * Starts as an empty map, so instances built with the shorter constructors never return null
     * from getExtraParameters.
     */
    private Map<String, String> extraParameters = new HashMap<>();

    /**
     * Sets only the error. The fields of the base response keep their defaults.
     */
    public ApiErrorResponse(Error error) {
        this.error = error;
    }

    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, Error error) {
        super(result, operationId, timeStamp, mac);
        this.error = error;
    }

    /**
     * Stores the caller's map as given, so later changes to it show up here. A null argument
     * replaces the empty default.
     */
    public ApiErrorResponse(String result, String operationId, String timeStamp, String mac, Error error, HashMap<String, String> extraParameters) {
        this(result, operationId, timeStamp, mac, error);
        this.extraParameters = extraParameters;
    }

    @Override
    public Error getError() {
        return error;
    }

    /**
     * Eventuali parametri extra inviati dai servizi
     *
     * @return una mappa con i codici e i valori di questi parametri
     */
    public Map<String, String> getExtraParameters() {
        return extraParameters;
    }
}
