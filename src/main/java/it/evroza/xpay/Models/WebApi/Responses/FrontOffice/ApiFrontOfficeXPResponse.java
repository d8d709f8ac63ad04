/*
 * Value object built from the parsed return query and passed to the MAC check; it has no setters,
 * so every field comes from the constructor. Only the MacParameter fields are signed, and they are
 * taken in order of priority, not of declaration, so changing a priority changes the signed text.
 */
package it.evroza.xpay.Models.WebApi.Responses.FrontOffice;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.Date;
import java.util.HashMap;

/**
 * Esito del chiosco XPay (XP), letto dall'URL di ritorno da BaseWebViewClientXP. The names are the
 * query keys that client reads. Signed, in this order: alias, TRANSACTION_ID, AMOUNT, CURRENCY,
 * RESPONSE, AUTH_CODE, then the secret key; the date is not signed.
 */
public class ApiFrontOfficeXPResponse extends ApiFrontOfficeBaseResponse {

    @MacParameter(priority = 1)
    @SerializedName("alias")
    private String terminalId;

    @MacParameter(priority = 2)
    @SerializedName("TRANSACTION_ID")
    private String transactionId;

    @MacParameter(priority = 5)
    @SerializedName("RESPONSE")
    private String response;

    @MacParameter(priority = 6)
    @SerializedName("AUTH_CODE")
    private String authCode;

    /**
     * Has neither SerializedName nor MacParameter, so it is neither a named query key nor part of
     * the signature.
     */
    private Date date;

    @SerializedName("$BRAND")
    private String cardType;

    /**
     * CURRENCY is signed fourth, after AMOUNT at priority 3, even though it is declared before it.
     */
    @MacParameter(priority = 4)
    @SerializedName("CURRENCY")
    private int currency;

    @SerializedName("TRANSACTION_TYPE")
    private String transactionType;

    /**
     * Unlike currency, the amount stays a String, as the QP importo does.
     */
    @MacParameter(priority = 3)
    @SerializedName("AMOUNT")
    private String amount;

    @SerializedName("region")
    private String region;

    @SerializedName("country")
    private String country;

    @SerializedName("productType")
    private String productType;

    @SerializedName("liabilityShift")
    private String liabilityShift;

    @SerializedName("EMAIL")
    private String email;

    @SerializedName("LANGUAGE")
    private String language;

    @SerializedName("merchantnumber")
    private String merchantNumber;

    public ApiFrontOfficeXPResponse(String terminalId, String transactionId, String response, String authCode, Date date,
                                    String cardType, int currency, String transactionType, String amount, String region,
                                    String country, String productType, String liabilityShift, String mac, String email,
                                    String language, String merchantNumber, HashMap<String, String> extraParameters) {
        // The MAC and any unrecognised query keys go to the base class, which
        // ApiFrontOfficeQPResponse also extends.
        super(mac, extraParameters);
        this.terminalId = terminalId;
        this.transactionId = transactionId;
        this.response = response;
        this.authCode = authCode;
        this.date = date;
        this.cardType = cardType;
        this.currency = currency;
        this.transactionType = transactionType;
        this.amount = amount;
        this.region = region;
        this.country = country;
        this.productType = productType;
        this.liabilityShift = liabilityShift;
        this.email = email;
        this.language = language;
        this.merchantNumber = merchantNumber;
    }

    /**
     * Getters exist only for the six signed fields; the other stored values, such as email and
     * region, cannot be read back.
     */
    public String getTerminalId() {
        return terminalId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getResponse() {
        return response;
    }

    public String getAuthCode() {
        return authCode;
    }

    public int getCurrency() {
        return currency;
    }

    public String getAmount() {
        return amount;
    }
}
