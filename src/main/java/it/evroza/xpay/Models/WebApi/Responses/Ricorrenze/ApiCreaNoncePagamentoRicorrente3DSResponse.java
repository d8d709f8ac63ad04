package it.evroza.xpay.Models.WebApi.Responses.Ricorrenze;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Nonce response for the recurring 3DS payment. The constructor sets the nonce because it is part
 * of the MAC.
 */
public class ApiCreaNoncePagamentoRicorrente3DSResponse extends ApiBaseResponse {

    public ApiCreaNoncePagamentoRicorrente3DSResponse(String result, String operationId, String timeStamp, String nonce, String mac) {
        super(result, operationId, timeStamp, mac);
        this.nonce = nonce;
    }

    /**
     * Priority 3 places the nonce between idOperazione (2) and timeStamp (100000).
     */
    @MacParameter(priority = 3)
    @SerializedName("xpayNonce")
    private String nonce;

    /**
     * Has no MacParameter, so the HTML is outside the MAC check.
     */
    @SerializedName("html")
    private String htmlFromApi;


    public String getNonce() {
        return nonce;
    }

    public String getHtmlFromApi() {return htmlFromApi;}
}
