package it.evroza.xpay.Utils.Exceptions;

/**
 * An unsigned error reply from the services, carrying their own error code and message.
 */
public class ResponseException extends Exception {
    private String code;

    public ResponseException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
