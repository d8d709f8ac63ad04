package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiesta HTTP di rimozione di un CF o un PAN in blacklist
 */
public class ApiRimuoviCFPanRequest extends ApiBaseRequest {

    /**
     * As in the existence check, tax code and hashed PAN are signed. groupCode is sent unsigned.
     */
    @SerializedName(value = "codiceFiscale")
    @MacParameter(priority = 2)
    private String taxCode;

    @SerializedName(value = "hashPan")
    @MacParameter(priority = 3)
    private String hashPan;

    @SerializedName(value = "codiceGruppo")
    private String groupCode;

    /**
     * Genera una richiesta per rimuovere un CF e un PAN in blacklist
     *
     * @param alias alias dell'API
     * @param taxCode CF dell'utente
     * @param hashPan PAN Hashato
     * @param groupCode gruppo di riferimento
     */
    public ApiRimuoviCFPanRequest(String alias, String taxCode, String hashPan, String groupCode) {
        super(alias);
        this.taxCode = taxCode;
        this.hashPan = hashPan;
        this.groupCode = groupCode;
    }

    public String getTaxCode() {
        return taxCode;
    }

    public String getHashPan() {
        return hashPan;
    }

    public String getGroupCode() {
        return groupCode;
    }
}
