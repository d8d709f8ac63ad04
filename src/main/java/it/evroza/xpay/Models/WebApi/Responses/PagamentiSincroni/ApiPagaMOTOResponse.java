/*
 * Carries the result of a synchronous payment as Gson reads it from JSON, writing each field from
 * its Italian key, such as codiceAutorizzazione into authCode. The constructor passes only the
 * four shared values to the base class, so the payment details stay null until deserialization
 * fills them. The getters return the stored strings unchanged.
 */
package it.evroza.xpay.Models.WebApi.Responses.PagamentiSincroni;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

public class ApiPagaMOTOResponse extends ApiBaseResponse {

    public ApiPagaMOTOResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    /**
     * This is null when the reply has no codiceAutorizzazione key, and the same holds for every
     * String field below.
     */
    @SerializedName("codiceAutorizzazione")
    private String authCode;

    @SerializedName("codiceConvenzione")
    private String convCode;

    /**
     * Date and time arrive as two separate raw strings under data and ora and are never parsed
     * here, unlike in the MPI response.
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
