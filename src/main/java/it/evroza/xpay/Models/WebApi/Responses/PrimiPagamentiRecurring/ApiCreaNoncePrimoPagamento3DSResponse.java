/*
 * Holds a nonce reply. Gson reads xpayNonce into nonce and html into htmlFromApi, and the base
 * class keeps the result, operation id, timestamp and mac.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNoncePrimoPagamento3DSResponse extends ApiBaseResponse {

    public ApiCreaNoncePrimoPagamento3DSResponse(String result, String operationId, String timeStamp, String nonce, String mac) {
        super(result, operationId, timeStamp, mac);
        this.nonce = nonce;
    }

    /**
     * The constructor sets this field directly. It also carries MacParameter with priority 3,
     * matching the other nonce responses.
     */
    @MacParameter(priority = 3)
    @SerializedName("xpayNonce")
    private String nonce;

    @SerializedName("html")
    private String htmlFromApi;


    public String getNonce() {
        return nonce;
    }

    /**
     * This is null unless deserialization supplied an html key, because the constructor never sets
     * it.
     */
    public String getHtmlFromApi() {return htmlFromApi;}

}
