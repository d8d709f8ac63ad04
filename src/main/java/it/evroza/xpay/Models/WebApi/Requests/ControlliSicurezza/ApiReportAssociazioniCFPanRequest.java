package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiesta HTTP per ottenere i CF o i PAN associati ad un PAN o ad un CF presenti in archivio
 */
public class ApiReportAssociazioniCFPanRequest extends ApiBaseRequest {
    /**
     * All three fields are signed, in the order type, value, group, after alias and before
     * timeStamp.
     */
    @SerializedName(value = "tipo")
    @MacParameter(priority = 2)
    private String type;

    @SerializedName(value = "valore")
    @MacParameter(priority = 3)
    private String value;

    @SerializedName(value = "gruppo")
    @MacParameter(priority = 4)
    private String group;

    /**
     * Richiesta report
     *
     * @param alias    alias dell'API
     * @param type     tipologia di report richiesto
     * @param value    valore del CF o del PAN su cui effettuare la ricerca
     * @param group    identificativo del gruppo
     */
    public ApiReportAssociazioniCFPanRequest(String alias, String type, String value, String group) {
        super(alias);
        this.type = type;
        this.value = value;
        this.group = group;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public String getGroup() {
        return group;
    }
}
