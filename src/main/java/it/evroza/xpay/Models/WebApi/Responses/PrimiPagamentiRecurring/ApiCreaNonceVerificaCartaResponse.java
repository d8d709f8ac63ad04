/*
 * Stores a nonce reply. Gson maps xpayNonce to nonce and html to htmlFromApi, and the remaining
 * shared values sit in the base class.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

public class ApiCreaNonceVerificaCartaResponse extends ApiBaseResponse {

    public ApiCreaNonceVerificaCartaResponse(String result, String operationId, String timeStamp, String nonce, String mac) {
        super(result, operationId, timeStamp, mac);
        this.nonce = nonce;
    }

    /**
     * The constructor can set this field, and Gson can fill it from JSON. Like the other nonce
     * fields, it is annotated as a MacParameter with priority 3.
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
     * The constructor has no html argument, so this returns null on objects that were not
     * deserialized.
     */
    public String getHtmlFromApi() {return htmlFromApi;}
}
