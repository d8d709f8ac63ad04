/*
 * Holds one contract's parts as a Serializable group: details, last invoice, send_meter data,
 * contacts and the Dema status. Only send_meter and demat have setters, so the other three are
 * filled only by direct field writes.
 */
package it.evlevio.appiren.networking.responsemodel.model.contracts;

import java.io.Serializable;

public class Contract implements Serializable {

	private Details details;
    private LastInvoice last_invoice;
    private SendMeter send_meter;

    public Details getDetails() {
        return details;
    }

    public LastInvoice getLastInvoice() {
        return last_invoice;
    }

    public SendMeter getSendMeter() {
        return send_meter;
    }

    public Contacts getContacts() {
        return contacts;
    }

    /**
     * Despite its name, this writes send_meter, the value getSendMeter returns.
     */
    public void setMeter(SendMeter send_meter) {
        this.send_meter = send_meter;
    }

    private Contacts contacts;
    private Dema demat;

    public Dema getDemat() {
        return demat;
    }

    public void setDemat(Dema demat) {
        this.demat = demat;
    }
}
