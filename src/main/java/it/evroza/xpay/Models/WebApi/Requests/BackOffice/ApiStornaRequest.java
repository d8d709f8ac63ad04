package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Effettua uno storno.
 */
public class ApiStornaRequest extends ApiBaseRequest {

    /**
     * Signed as in ApiContabilizzaRequest: codTrans (2), currency (3), amount (4).
     */
    @MacParameter(priority = 2)
    @SerializedName(value = "codiceTransazione")
    private String codTrans;

    /**
     * Signed after currency although declared first; the priorities alone fix the order.
     */
    @MacParameter(priority = 4)
    @SerializedName(value = "importo")
    private int amount;

    @MacParameter(priority = 3)
    @SerializedName(value = "divisa")
    private int currency;

    /**
     * @param alias alias dell'API
     * @param codTrans codice transazione
     * @param amount l'importo in centesimi
     * @param currency la valuta
     */
    public ApiStornaRequest(String alias, String codTrans, int amount, int currency) {
        super(alias);
        this.codTrans = codTrans;
        // Amount in cents: a storno of 7.05 passes 705.
        this.amount = amount;
        this.currency = currency;
    }

    public int getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    public String getCodTrans() {
        return codTrans;
    }
}
