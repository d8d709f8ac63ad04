package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;
import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;

/**
 * Parametri di generali del FrontOffice specifici per il formato QuickPay (QP).
 *
 */
@MacParameterBaseExclusion
public class ApiFrontOfficeQPRequest extends ApiBaseRequest {


    /**
     * This class is marked with MacParameterBaseExclusion. It also uses priority 1 itself, the
     * same priority the base alias uses.
     */
    @MacParameter(priority = 1)
    @SerializedName(value = "codTrans")
    private String codTrans;
    @MacParameter(priority = 2)
    @SerializedName(value = "divisa")
    private String currency;
    /**
     * A long, so amounts in cents beyond the int range are accepted here, unlike in the
     * back-office request.
     */
    @MacParameter(priority = 3)
    @SerializedName(value = "importo")
    private long amount;


    /**
     * @param alias      parametro generato dalla piattaforma e fornito al merchant
     * @param codTrans   identificativo della transazione
     * @param currency valuta del messaggio
     * @param amount     importo totale [cent] del messaggio.
     * @throws UnsupportedEncodingException
     * @throws MacException
     */
    public ApiFrontOfficeQPRequest(String alias, String codTrans, String currency, long amount) throws UnsupportedEncodingException, MacException {
        super(alias);
        this.codTrans = codTrans;
        this.currency = currency;
        this.amount = amount;
        // The MAC is computed only after all signed fields are assigned, so it must stay the last
        // step. A change to a signed field afterwards leaves a stale MAC.
        setMac(XPay.macConfig.getParametricMAC(this));
    }




    public String getCodTrans() {
        return codTrans;
    }


    public String getCurrency() {
        return currency;
    }

    public long getAmount() {
        return amount;
    }

}
