/*
 * Response whose payload is a list of Delegation entries; getPayload returns that list itself, so
 * changes to it affect this response.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Delegation;

import java.util.ArrayList;

public class DelegationResponse extends AbstractGenericResponse {

    private ArrayList<Delegation> payload;

    @Override
    public ArrayList<Delegation> getPayload() {
        return payload;
    }
}
