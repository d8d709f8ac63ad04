/*
 * Holds one delegation record and presents it through ElementContractForAdapter with isDelegation
 * true and isDelegated false. Its snake_case getters are what the interface methods read from.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract;

public class Delegation implements ElementContractForAdapter {
    private String id;

    private String delegated;

    private String contract_code;

    private String fiscal_code;

    private String data_modifica;

    @Override
    public String getId() {
        return id;
    }

    public String getDelegated() {
        return delegated;
    }

    public String getContract_code() {
        return contract_code;
    }

    public String getFiscal_code() {
        return fiscal_code;
    }

    public String getData_modifica() {
        return data_modifica;
    }

    /**
     * The interface getters forward to the snake_case accessors, so both names always return the
     * same field.
     */
    @Override
    public String getFiscalCode() {
        return getFiscal_code();
    }

    @Override
    public String getContractCode() {
        return getContract_code();
    }

    @Override
    public boolean isDelegated() {
        return false;
    }

    @Override
    public boolean isDelegation() {
        return true;
    }

    /**
     * The email is taken from the delegated field, while Delegated uses its delegator field
     * instead.
     */
    @Override
    public String getEmailDelega() {
        return getDelegated();
    }
}
