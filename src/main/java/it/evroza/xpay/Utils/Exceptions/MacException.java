package it.evroza.xpay.Utils.Exceptions;

/**
 * The MAC could not be computed (XPay not initialised, no secret key, bad parameters).
 */
public class MacException extends Exception {
    public MacException(String message) {
        super(message);
    }
}
