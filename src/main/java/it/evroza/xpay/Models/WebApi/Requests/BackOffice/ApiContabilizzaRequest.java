package it.evroza.xpay.Models.WebApi.Requests.BackOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Effettua una contabilizzazione.
 */
public class ApiContabilizzaRequest extends ApiBaseRequest {

    /**
     * Signing order comes from priority, not from field order. This gives codTrans, then currency
     * (3), then amount (4).
     */
    @MacParameter(priority = 2)
    @SerializedName(value = "codiceTransazione")
    private String codTrans;

    @MacParameter(priority = 4)
    @SerializedName(value = "importo")
    private int amount;

    @MacParameter(priority = 3)
    @SerializedName(value = "divisa")
    private int currency;

    /**
     * Istanzia una nuova richiesta di contabilizzazione
     *
     * @param alias alias dell'API
     * @param codTrans codice transazione, ovvero 'l'Id' della transazione
     * @param amount l'importo totale in centesimi
     * @param currency la valuta
     */
    public ApiContabilizzaRequest(String alias, String codTrans, int amount, int currency) {
        super(alias);
        this.codTrans = codTrans;
        // Amount in cents. For example 12.50 is sent as 1250.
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
