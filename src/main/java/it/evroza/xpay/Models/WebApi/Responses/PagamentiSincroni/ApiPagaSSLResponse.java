/*
 * Represents the outcome of a synchronous payment. Gson populates the ten detail fields from the
 * JSON keys named in each SerializedName, on top of the four values held by the base class. The
 * getters return the strings as stored, with no parsing or null checks.
 */
package it.evroza.xpay.Models.WebApi.Responses.PagamentiSincroni;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiPagaSSLResponse extends ApiBaseResponse {

    /**
     * Only the shared values reach the base class here, so an instance built this way leaves every
     * detail field null.
     */
    public ApiPagaSSLResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    @SerializedName("codiceAutorizzazione")
    private String authCode;

    @SerializedName("codiceConvenzione")
    private String convCode;

    /**
     * The data and ora values stay as separate text, with no parsing or format check.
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

    public String getProductType() {
        return productType;
    }

    public String getBrand() {
        return brand;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
