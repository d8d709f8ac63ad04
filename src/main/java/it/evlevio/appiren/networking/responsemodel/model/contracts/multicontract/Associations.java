/*
 * Holds one association record and exposes it through ElementContractForAdapter as an entry that
 * is neither delegated nor a delegation. Its fields have no setters in this class, so it is only
 * read here, through the getters.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract;

public class Associations implements ElementContractForAdapter {
    private String user_id;
    private String fiscal_code;
    private String contract_code;
    private String pod_pdr;
    private String id;
    private String data_creazione;
    private String data_modifica;


    @Override
    public String getId() {
        return id;
    }

    public String getUserId() {
        return user_id;
    }

    @Override
    public String getFiscalCode() {
        return fiscal_code;
    }

    @Override
    public String getContractCode() {
        return contract_code;
    }

    @Override
    public boolean isDelegated() {
        return false;
    }

    @Override
    public boolean isDelegation() {
        return false;
    }

    /**
     * Association entries have no delegate email, so callers of getEmailDelega must handle null
     * for this type.
     */
    @Override
    public String getEmailDelega() {
        return null;
    }

    public String getDataCreazione() {
        return data_creazione;
    }

    public String getDataModifica() {
        return data_modifica;
    }

    public String getPodPdr() {
        return pod_pdr;
    }
}
