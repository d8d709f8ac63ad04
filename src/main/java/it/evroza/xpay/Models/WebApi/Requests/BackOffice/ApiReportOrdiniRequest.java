/*
 * Request body that carries only the transaction code on top of what ApiBaseRequest builds from
 * the alias.
 */
package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiede il report degli ordini.
 */
public class ApiReportOrdiniRequest extends ApiBaseRequest {

    /**
     * Priority 2 is the same MAC slot that ApiPayMailRequest and ApiStornaRequest give codTrans.
     */
    @MacParameter(priority = 2)
    @SerializedName(value = "codiceTransazione")
    private String codTrans;

    /**
     * @param alias alias dell'API
     * @param codTrans codice transazione
     */
    public ApiReportOrdiniRequest(String alias, String codTrans) {
        super(alias);
        this.codTrans = codTrans;
    }

    public String getCodTrans() {
        return codTrans;
    }
}
