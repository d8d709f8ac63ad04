/*
 * Common read-only view over association, delegated and delegation entries; the two flags tell the
 * kinds apart.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract;

public interface ElementContractForAdapter {
    String getId();
    String getFiscalCode();
    String getContractCode();
    boolean isDelegated();
    boolean isDelegation();
    String getEmailDelega();
}
