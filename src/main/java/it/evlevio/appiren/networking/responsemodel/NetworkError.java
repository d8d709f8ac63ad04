package it.evlevio.appiren.networking.responsemodel;

/**
 * Posted on the bus by NetworkService when a call fails: code is the HTTP status, or 20xx when the
 * call threw. It is not a response class, so response subscribers do not receive it.
 */
public class NetworkError {
    /**
     * Both fields are set once in the constructor and never change.
     */
    private int code;
    private String message;

    public NetworkError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
