/*
 * Response listing the user's associations, with its own rule for what counts as success.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;

import java.util.ArrayList;

public class AssociationsResponse extends AbstractGenericResponse {
    private static final int OKASSO = 1;
    private static final int OKONLYDELEGATED = 2;
    private ArrayList<Associations> payload;

    @Override
    public ArrayList<Associations> getPayload() {
        return payload;
    }

    /**
     * Widens the base check so that result 1 or 2 is success, while the base class treats 2, its
     * TOOMUCHFIELDS value, as failure.
     */
    @Override
    public boolean isSuccess() {
        return this.getResult() == OKASSO || this.getResult() == OKONLYDELEGATED;
    }
}
