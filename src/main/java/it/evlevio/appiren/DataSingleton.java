/*
 * Holds fetched contracts, invoices, shops and the last invoice in memory for the whole process,
 * with every caller sharing it through getInstance. setContracts splits the full list into
 * delegated, closed and open buckets, and the three bucket getters return those. The buckets
 * therefore reflect only the latest setContracts or resetAllData call. resetAllData swaps
 * everything for empty objects. Nothing here is persisted.
 */
package it.evlevio.appiren;

import android.content.Context;
import android.text.TextUtils;

import it.evlevio.appiren.networking.responsemodel.ContractsList;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;

import java.util.Iterator;

public class DataSingleton {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DataSingleton mInstance;

    private ContractsList contracts;
    /**
     * The buckets start empty, so their getters return non-null before any setContracts call,
     * while contracts, invoices and shopsList start null.
     */
    private ContractsList contractsClosed = new ContractsList();
    private ContractsList contractsOpen = new ContractsList();
    private ContractsList contractsDelegate = new ContractsList();
    private InvoiceListResponse invoices;
    private ShopsList shopsList;
    private Invoice lastInvoice;
    private boolean forceWaitInvoice;

    private DataSingleton() {

    }

    /**
     * The ctx argument is unused, and the check-then-create has no synchronization, so it expects
     * calls from one thread.
     */
    public static DataSingleton getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new DataSingleton();
        }
        return mInstance;
   }

    /**
     * Buckets are rebuilt from scratch on each call. Delegation is checked first, so a delegated
     * contract with a termination date lands only in the delegated bucket. A null argument throws
     * at getPayload after the buckets were already emptied, leaving contracts unchanged.
     */
    public void setContracts(ContractsList contracts) {
        contractsClosed = new ContractsList();
        contractsOpen = new ContractsList();
        contractsDelegate = new ContractsList();

        for(Contract item : contracts.getPayload()){
            // An item whose details access throws is logged and left out of every bucket, but it
            // stays in the full list stored below.
            try{
                if(item.getDetails().isDelegated()){
                    contractsDelegate.addContract(item);
                }else if(!TextUtils.isEmpty(item.getDetails().getData_cessazione_contratto())) {
                    contractsClosed.addContract(item);
                }else{
                    contractsOpen.addContract(item);
                }
            }catch(Exception e){e.printStackTrace();}
        }

        this.contracts = contracts;
    }

    public ContractsList getContractsOpen(){
        return contractsOpen;
    }

    public ContractsList getContractsClosed(){
        return contractsClosed;
    }

    public ContractsList getContractsDelegated(){
        return contractsDelegate;
    }

    public ContractsList getContracts(){
        return contracts;
    }

    public void setInvoices(InvoiceListResponse invoices) {
        this.invoices = invoices;
    }

    public InvoiceListResponse getInvoices() {
        return invoices;
    }

    public void setShopsList(ShopsList shopsList) {this.shopsList = shopsList;}

    public ShopsList getShopList() {return this.shopsList;}

    public Invoice getLastInvoice() {
        return lastInvoice;
    }

    public void setLastInvoice(Invoice lastInvoice) {
        this.lastInvoice = lastInvoice;
    }

    /**
     * Afterwards the getters return empty objects rather than null, except getLastInvoice, which
     * returns null.
     */
    public void resetAllData(){
        contracts = new ContractsList();
        invoices = new InvoiceListResponse();

        contractsClosed = new ContractsList();
        contractsOpen = new ContractsList();
        contractsDelegate = new ContractsList();
        shopsList = new ShopsList();

        lastInvoice = null;
        forceWaitInvoice = false;
    }

    public void deleteLastInvoice(){
        lastInvoice = null;
    }

    public boolean isForceWaitInvoice() {
        return forceWaitInvoice;
    }

    public void setForceWaitInvoice(boolean forceWaitInvoice) {
        this.forceWaitInvoice = forceWaitInvoice;
    }
}
