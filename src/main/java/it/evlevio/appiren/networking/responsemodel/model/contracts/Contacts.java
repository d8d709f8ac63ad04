package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

/**
 * The contract's contacts; type holds the toll-free number shown in the contract detail.
 */
public class Contacts implements Serializable {

    /**
     * It has no setter; it is filled when the payload is parsed.
     */
    private String type;

    public String getType() {
        return type;
    }
}
