package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Modello base della risposta del FrontOffice, letta dalla query dell'URL di ritorno: il MAC
 * ricevuto e i parametri non riconosciuti.
 */
public abstract class ApiFrontOfficeBaseResponse {

    @SerializedName("mac")
    private String mac;

    /**
     * Holds the query keys the parser does not know, with decoded values; a key given without a
     * value maps to null.
     */
    private HashMap<String, String> extraParameters;

    protected ApiFrontOfficeBaseResponse(String mac, HashMap<String, String> extraParameters) {
        this.mac = mac;
        this.extraParameters = extraParameters;
    }

    public String getMac() {
        return mac;
    }

    public HashMap<String, String> getExtraParameters() {
        return extraParameters;
    }
}
