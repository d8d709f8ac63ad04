/*
 * Holds a service error's code and message; Gson fills both fields from the Italian JSON keys, and
 * the getters only read them back.
 */
package it.evroza.xpay.Models;

import com.google.gson.annotations.SerializedName;

/**
 * Errore restituito dai servizi (oggetto "errore": codice e messaggio).
 */
public class Error {
    @SerializedName("codice")
    private String code;

    @SerializedName("messaggio")
    private String message;

    public Error(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
