package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiesta HTTP per ottenere i report di CF o i PAN in blacklist
 */
public class ApiReportBlackListRequest extends ApiBaseRequest {

    /**
     * The report type is the only subclass field signed. It comes between alias and timeStamp.
     */
    @SerializedName(value = "tipo")
    @MacParameter(priority = 2)
    private String type;

    /**
     * Richiede un report di tutti i PAN o di tutti i CF in blacklist
     *
     * @param alias alias dell'API
     * @param type  tipologia di report richiesto
     */
    public ApiReportBlackListRequest(String alias, String type) {
        super(alias);
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
