/*
 * Holds a nonce reply. Gson reads the xpayNonce key into nonce and the html key into htmlFromApi,
 * and the base class keeps the result, operation id, timestamp and mac.
 */
package it.evroza.xpay.Models.WebApi.Responses.HostedPayments;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNonceResponse extends ApiBaseResponse {

    public ApiCreaNonceResponse(String result, String operationId, String timeStamp, String nonce, String mac) {
        super(result, operationId, timeStamp, mac);
        this.nonce = nonce;
    }


    /**
     * The MacParameter annotation on this field has priority 3, the same value used on the nonce
     * field of the other nonce responses.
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
     * Only Gson deserialization sets this field, so an instance built with the constructor returns
     * null here.
     */
    public String getHtmlFromApi() {return htmlFromApi;}
}
