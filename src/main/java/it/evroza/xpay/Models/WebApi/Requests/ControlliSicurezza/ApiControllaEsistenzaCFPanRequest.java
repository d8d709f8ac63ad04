package it.evroza.xpay.Models.WebApi.Requests.ControlliSicurezza;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiesta HTTP per ottenere lo stato di blacklist sui PAN e i CF di un utente
 */
public class ApiControllaEsistenzaCFPanRequest extends ApiBaseRequest {
    /**
     * The tax code and the hashed PAN are signed, with tax code first.
     */
    @SerializedName(value = "codiceFiscale")
    @MacParameter(priority = 2)
    private String taxCode;

    @SerializedName(value = "hashPan")
    @MacParameter(priority = 3)
    private String hashPan;

    /**
     * groupCode has no MacParameter, so it is sent but not signed.
     */
    @SerializedName(value = "codiceGruppo")
    private String groupCode;

    /**
     * Genera una richiesta per controllare se un utente è presente in blacklist
     *
     * @param alias Alias dell'API
     * @param taxCode CF dell'utente
     * @param hashPan PAN Hashato
     * @param groupCode gruppo di riferimento
     */
    public ApiControllaEsistenzaCFPanRequest(String alias, String taxCode, String hashPan, String groupCode) {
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
