package it.evroza.xpay.Models.WebApi.Requests.HostedPayments;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.Card;
import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

/**
 * Richiede un nonce per la carta indicata. When the card needs 3-D Secure the reply carries an
 * HTML page, and the page returns to urlRisposta, the address Secure3DWebClient reads.
 */
public class ApiCreaNonceRequest extends ApiBaseRequest {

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
     * An SDK model: its getters are flattened when the MAC is computed, and a null card is skipped.
     */
    @SerializedName(value = "carta")
    private Card card;

    /**
     * Sent, but it carries no MacParameter, so it is outside the MAC.
     */
    @SerializedName(value = "urlRisposta")
    private String responseUrl;

    /**
     * @param alias alias dell'API
     * @param codTrans codice transazione
     * @param amount l'importo in centesimi
     * @param currency la valuta
     * @param card la carta
     */
    public ApiCreaNonceRequest(String alias, String codTrans, int amount, int currency, Card card) {
        super(alias);
        this.codTrans = codTrans;
        // In cents: 20.00 is passed as 2000.
        this.amount = amount;
        this.currency = currency;
        this.card = card;
        // Must start with the callback host in BaseWebViewClientQP's RETURN_URLS; otherwise the
        // WebView loads the 3-D Secure return instead of stopping at it.
        this.responseUrl = "https://payments-callback.example/result";
    }

    public String getCodTrans() {
        return codTrans;
    }

    public int getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    public Card getCard() {
        return card;
    }

    public String getResponseUrl() {
        return responseUrl;
    }
}
