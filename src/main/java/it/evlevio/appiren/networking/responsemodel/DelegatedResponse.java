/*
 * Response whose payload is a list of Delegated entries; getPayload returns the list itself, so
 * changes to it affect this response.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Delegated;

import java.util.ArrayList;

public class DelegatedResponse extends AbstractGenericResponse {
    private ArrayList<Delegated> payload;

    @Override
    public ArrayList<Delegated> getPayload() {
        return payload;
    }
}
