/*
 * Represents the outcome of a first recurring payment as ten detail strings, each mapped by
 * SerializedName from an Italian JSON key, on top of the result, operation id, timestamp and mac
 * held by the base class. The getters return the strings unchanged, with no parsing or null
 * checks.
 */
package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Result of the first recurring SSL payment. The constructor takes result and operation id for
 * the base class; Gson fills the remaining fields.
 */
public class ApiPrimoPagamentoSSLResponse extends ApiBaseResponse {

    public ApiPrimoPagamentoSSLResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    /**
     * This is null when the JSON has no codiceAutorizzazione key, as with any of these String
     * fields.
     */
    @SerializedName("codiceAutorizzazione")
    private String authCode;

    @SerializedName("codiceConvenzione")
    private String convCode;

    /**
     * The data and ora values are kept as raw text, and unlike in the MPI response, nothing
     * converts them to a Date.
     */
    @SerializedName("data")
    private String date;

    @SerializedName("ora")
    private String time;

    @SerializedName("nazione")
    private String country;

    @SerializedName("regione")
    private String region;

    @SerializedName("ppo")
    private String ppo;

    @SerializedName("tipoProdotto")
    private String productType;

    @SerializedName("brand")
    private String brand;

    @SerializedName("tipoTransazione")
    private String transactionType;


    public String getAuthCode() {
        return authCode;
    }

    public String getConvCode() {
        return convCode;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public String getCountry() {
        return country;
    }

    public String getRegion() {
        return region;
    }

    public String getPpo() {
        return ppo;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductType() {
        return productType;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
