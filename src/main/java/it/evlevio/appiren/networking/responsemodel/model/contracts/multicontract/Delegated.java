/*
 * Holds one delegated-contract record and presents it through ElementContractForAdapter with
 * isDelegated true and isDelegation false.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract;

public class Delegated implements ElementContractForAdapter {
    private String id;

    private String delegator;

    private String fiscal_code;

    private String contract_code;

    private String data_modifica;

    public String getDelegator() {
        return delegator;
    }

    @Override
    public String getContractCode() {
        return contract_code;
    }

    @Override
    public boolean isDelegated() {
        return true;
    }

    @Override
    public boolean isDelegation() {
        return false;
    }

    /**
     * The interface's email comes from the delegator field. Of the three implementations shown,
     * only this one returns true from isDelegated.
     */
    @Override
    public String getEmailDelega() {
        return getDelegator();
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFiscalCode() {
        return fiscal_code;
    }

    public String getDataModifica() {
        return data_modifica;
    }
}
