/*
 * Models a synchronous payment reply. Gson fills the fields from the keys in each SerializedName,
 * and the constructor sets only the values held by the base class. Most getters return stored
 * values as they are, but getDate turns the raw data string into a Date.
 */
package it.evroza.xpay.Models.WebApi.Responses.PagamentiSincroni;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Result of a synchronous payment with 3-D Secure data (eci, xid, cavv).
 */
public class ApiPagaMPIResponse extends ApiBaseResponse {

    public ApiPagaMPIResponse(String result, String operationId, String timeStamp, String mac) {
        super(result, operationId, timeStamp, mac);
    }

    @SerializedName("codiceTransazione")
    private String codTrans;

    @SerializedName("codiceAutorizzazione")
    private String authCode;

    /**
     * These are primitive fields, so when the key is absent from the JSON, amount and currency
     * stay 0 rather than null, and a real zero looks the same as a missing value.
     */
    @SerializedName("importo")
    private long amount;

    @SerializedName("data")
    private String date;

    @SerializedName("tipoTransazione")
    private String transactionType;

    @SerializedName("eci")
    private String eci;

    @SerializedName("xid")
    private String xid;

    @SerializedName("cavv")
    private String cavv;

    @SerializedName("divisa")
    private int currency;

    public String getCodTrans() {
        return codTrans;
    }

    public String getAuthCode() {
        return authCode;
    }

    public long getAmount() {
        return amount;
    }

    public int getCurrency() {
        return currency;
    }

    /**
     * Returns null when data is null or does not fit dd/MM/yyyy HH.mm.ss, which needs dots between
     * hours, minutes and seconds. A time written with colons makes parse throw, and the error is
     * logged and swallowed.
     */
    public Date getDate() {
        Date returnDate = null;

        if (this.date != null) {
            try {
                // A new formatter is built on each call because SimpleDateFormat keeps mutable
                // state. It reads the text in the device's default time zone.
                SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm.ss");
                returnDate = dateFormat.parse(this.date);
            } catch (ParseException exc) {
                Log.e("XPay - PagaMPI", "Error: " + exc.getMessage());
            }
        }

        return returnDate;
    }

    public String getTransactionType() {
        return transactionType;
    }

    public String getEci() {
        return eci;
    }

    public String getXid() {
        return xid;
    }

    public String getCavv() {
        return cavv;
    }
}
