/*
 * Base for the server responses: it holds an integer result code and a message, and each subclass
 * narrows getPayload to its own payload type.
 */
package it.evlevio.appiren.networking.responsemodel;

public abstract class AbstractGenericResponse {
    private String message;
    private int result;

    public static final int KO = 0;
    public static final int OK = 1;
    public static final int TOOMUCHFIELDS = 2;
    private String paramsRequest;

    /**
     * Only result 1 counts as success, so KO and TOOMUCHFIELDS both give false unless a subclass
     * widens the check.
     */
    public boolean isSuccess() {
        return result == OK;
    }

    public String getMessage() {
        return message;
    }

    public abstract Object getPayload();

    public void setSuccess() {
        this.result = OK;
    }

    public int getResult() {
        return result;
    }

    public String getParamsRequest() {
        return paramsRequest;
    }

    public void setParamsRequest(String paramsRequest) {
        this.paramsRequest = paramsRequest;
    }
}
