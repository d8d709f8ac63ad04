package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.HashMap;

/**
 * Esito del FrontOffice QuickPay (QP), letto dall'URL di ritorno. Signed, in this order:
 * codTrans, esito, importo, divisa, data, orario, codAut, then the secret key.
 */
public class ApiFrontOfficeQPResponse extends ApiFrontOfficeBaseResponse {

    /**
     * Read from the query but not signed, like brand.
     */
    @SerializedName("alias")
    private String alias;

    /**
     * Priority 1 puts codTrans first here, unlike the requests, which sign it at 2.
     */
    @MacParameter(priority = 1)
    @SerializedName("codTrans")
    private String codTrans;

    /**
     * esito is signed, and the client also tests it against "OK" before setting valid.
     */
    @MacParameter(priority = 2)
    @SerializedName("esito")
    private String esito;

    /**
     * Kept as the text received, so the MAC signs exactly what the page sent.
     */
    @MacParameter(priority = 3)
    @SerializedName("importo")
    private String importo;

    @MacParameter(priority = 4)
    @SerializedName("divisa")
    private String divisa;

    @MacParameter(priority = 5)
    @SerializedName("data")
    private String data;

    @MacParameter(priority = 6)
    @SerializedName("orario")
    private String orario;

    @MacParameter(priority = 7)
    @SerializedName("codAut")
    private String codAut;

    @SerializedName("brand")
    private String brand;

    /**
     * Set by the WebView client once it has checked the MAC.
     */
    private boolean valid;

    /**
     * Each value is the decoded query text and is null when its key was absent.
     */
    public ApiFrontOfficeQPResponse(String alias, String codTrans, String esito, String importo, String divisa,
                                    String data, String orario, String codAut, String brand, String mac,
                                    HashMap<String, String> extraParameters) {
        super(mac, extraParameters);
        this.alias = alias;
        this.codTrans = codTrans;
        this.esito = esito;
        this.importo = importo;
        this.divisa = divisa;
        this.data = data;
        this.orario = orario;
        this.codAut = codAut;
        this.brand = brand;
    }

    public String getAlias() {
        return alias;
    }

    public String getCodTrans() {
        return codTrans;
    }

    public String getEsito() {
        return esito;
    }

    public String getImporto() {
        return importo;
    }

    public String getDivisa() {
        return divisa;
    }

    public String getData() {
        return data;
    }

    public String getOrario() {
        return orario;
    }

    public String getCodAut() {
        return codAut;
    }

    public String getBrand() {
        return brand;
    }

    /**
     * True only for a payment whose MAC matches and whose esito is "OK".
     */
    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
