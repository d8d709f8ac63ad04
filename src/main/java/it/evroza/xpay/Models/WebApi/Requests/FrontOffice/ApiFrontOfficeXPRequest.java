/*
 * Request model for a FrontOffice call that is built and signed in one step. The constructor
 * stores the terminal, transaction, amount, currency and descriptive fields, and pads the amount
 * to a nine-digit string. It then asks XPay.macConfig for a MAC over this object. The class does
 * not extend ApiBaseRequest, so it carries no alias or timestamp and keeps its own mac and
 * extra-key map. No field has a setter, so the mac set at construction stays the one that getMac
 * returns.
 */
package it.evroza.xpay.Models.WebApi.Requests.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * Modello base che definisce una richiesta di FrontOffice
 */
@MacParameterBaseExclusion
public class ApiFrontOfficeXPRequest {

    /**
     * Eight fields carry MacParameter, numbered 1 to 8 without gaps; language, notificationUrl,
     * orderDesc, msgType, mac and extraKeys carry none.
     */
    @MacParameter(priority = 1)
    @SerializedName(value = "TERMINAL_ID")
    private String terminalId;

    @MacParameter(priority = 2)
    @SerializedName(value = "TRANSACTION_ID")
    private String transId;

    /**
     * Kept as a zero-padded string rather than the long passed to the constructor.
     */
    @MacParameter(priority = 3)
    @SerializedName(value = "AMOUNT")
    private String amount;

    @MacParameter(priority = 4)
    @SerializedName(value = "CURRENCY")
    private int currency;

    // Altri campi
    @SerializedName(value = "LANGUAGE")
    private String language;
    @SerializedName(value = "NOTIFICATION_URL")
    private String notificationUrl;

    @MacParameter(priority = 5)
    @SerializedName(value = "VERSION_CODE")
    private String versCode;

    /**
     * Declared before coPlatform and actionCode, yet numbered 8, the highest priority in this
     * class, so declaration order and priority differ here.
     */
    @SerializedName(value = "EMAIL")
    @MacParameter(priority = 8)
    private String email;

    @MacParameter(priority = 6)
    @SerializedName(value = "CO_PLATFORM")
    private String coPlatform;

    @SerializedName(value = "ORDER_DESC")
    private String orderDesc;

    @SerializedName(value = "MESSAGE_TYPE")
    private String msgType;

    @MacParameter(priority = 7)
    @SerializedName(value = "ACTION_CODE")
    private String actionCode;

    /**
     * Filled once in the constructor and never replaced.
     */
    @SerializedName(value = "MAC")
    private String mac;

    /**
     * Sent as parametriAggiuntivi; it is created empty only after the mac has been computed.
     */
    @SerializedName(value = "parametriAggiuntivi")
    private HashMap<String, String> extraKeys;

    /**
     * @param terminalId identificativo del terminale
     * @param transId    identificativo transazione
     * @param actionCode codice operazione
     * @param amount     importo totale [cent] del messaggio.
     * @param currency   valuta del messaggio
     * @param language   lingua del messaggio
     * @param notificationUrl url server dove arrivare la post con i valori.
     * @param versCode   codice versione
     * @param email      e-mail acquirente
     * @param coPlatform parametro CO_PLATFORM della richiesta
     * @param orderDesc  descrizione dell'ordine
     * @param msgType    tipologia di transazione
     * @throws UnsupportedEncodingException
     * @throws MacException
     */
    public ApiFrontOfficeXPRequest(String terminalId,
                                   String transId,
                                   String actionCode,
                                   long amount, int currency,
                                   String language,
                                   String notificationUrl,
                                   String versCode,
                                   String email,
                                   String coPlatform,
                                   String orderDesc,
                                   String msgType) throws UnsupportedEncodingException, MacException {
        this.terminalId = terminalId;
        this.transId = transId;
        this.actionCode = actionCode;
        this.currency = currency;
        // Nine zeros are prefixed, then as many leading characters as the amount has digits are
        // dropped, which leaves nine characters: for 1500, "0000000001500" becomes "000001500".
        String stringAmount = "000000000";//amount fixed length
        stringAmount += amount;
        stringAmount = stringAmount.substring(String.valueOf(amount).length());
        this.amount = stringAmount;
        this.language = language;
        this.notificationUrl = notificationUrl;
        this.versCode = versCode;
        this.email = email;
        this.coPlatform = coPlatform;
        this.orderDesc = orderDesc;
        this.msgType = msgType;
        // Computed after every other signed field is assigned; extraKeys is still null at this
        // point and is created on the next line.
        this.mac = XPay.macConfig.getParametricMAC(this);
        this.extraKeys = new HashMap<>();
    }

    public String getTerminalId() {
        return terminalId;
    }

    public String getTransId() {
        return transId;
    }

    public String getActionCode() {
        return actionCode;
    }

    public String getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    public String getLanguage() {
        return language;
    }

    public String getNotificationUrl() {
        return notificationUrl;
    }

    public String getVersCode() {
        return versCode;
    }

    public String getEmail() {
        return email;
    }

    public String getCoPlatform() {
        return coPlatform;
    }

    public String getOrderDesc() {
        return orderDesc;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getMac() {
        return mac;
    }

    /**
     * Returns the live map, so changes through it or through addExtraKey reach the request but do
     * not recompute the mac.
     */
    public HashMap<String, String> getExtraKeys() {
        return extraKeys;
    }

    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }
}
