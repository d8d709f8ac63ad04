/*
 * Holds a status record with a code, two message strings, a contract code and emailCA, and turns
 * cod into a yes/no answer through isDematerialized.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

public class Dema implements Serializable {

    public static final String NOT_AVAILABLE = "000005";
    private String contract_code;
    private String cod;
    private String message;
    private String messageToShow;
    private String emailCA;

    public String getContractode() {
        return contract_code;
    }

    public String getCod() {
        return cod;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageToShow() {
        return messageToShow;
    }

    public String getEmailCA() {
        return emailCA;
    }

    /**
     * Only the two exact cod strings below give an answer. Any other cod, including null or
     * NOT_AVAILABLE, throws NotDematerialisation, so every caller must catch it.
     */
    public boolean isDematerialized() throws Exception {
        if ("000000".equals(cod))
            return true;
        else if ("000001".equals(cod))
            return false;
        else throw new NotDematerialisation();
    }

    public class NotDematerialisation extends Exception {
    }
}
