package it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

/**
 * Represents the reply to a first recurring payment. Gson writes ten String fields from the JSON
 * keys named in each SerializedName, while the base class keeps result, operation id, timestamp
 * and mac. The getters hand the stored strings back unchanged.
 */
public class ApiPrimoPagamentoMOTOResponse extends ApiBaseResponse {

    /**
     * Forwards the shared values to the base class only, so the detail fields keep null until
     * deserialization runs.
     */
    public ApiPrimoPagamentoMOTOResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    @SerializedName("codiceAutorizzazione")
    private String authCode;

    @SerializedName("codiceConvenzione")
    private String convCode;

    /**
     * Date and time come as separate unparsed strings, and a missing key leaves either one null.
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
