package it.evroza.xpay.Models.WebApi.Responses;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Error;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Modello base della risposta di una web API: esito, id operazione, timestamp, MAC ed eventuale
 * errore. The signed fields are esito (1), idOperazione (2) and timeStamp (100000), so the fields
 * a subclass signs from priority 3 on come between them.
 */
public class ApiBaseResponse {

    @SerializedName("esito")
    @MacParameter(priority = 1)
    private String result;

    @SerializedName("idOperazione")
    @MacParameter(priority = 2)
    private String operationId;

    /**
     * 100000 keeps timeStamp last in the signed text, whatever priorities a subclass adds below
     * it.
     */
    @SerializedName("timeStamp")
    @MacParameter(priority = 100000)
    private String timeStamp;

    /**
     * Neither mac nor errore has a MacParameter, so both stay out of the signed text.
     */
    @SerializedName("mac")
    private String mac;

    @SerializedName("errore")
    private Error error;

    protected ApiBaseResponse() {
    }

    public ApiBaseResponse(String result, String operationId, String timeStamp, String mac) {
        this.result = result;
        this.operationId = operationId;
        this.timeStamp = timeStamp;
        this.mac = mac;
    }

    public String getResult() {
        return result;
    }

    public String getOperationId() {
        return operationId;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getMac() {
        return mac;
    }

    public Error getError() {
        return error;
    }

    /**
     * True when esito is "OK".
     */
    public boolean isSuccess() {
        // The comparison is case-sensitive, and a missing esito counts as failure.
        return "OK".equals(result);
    }
}
