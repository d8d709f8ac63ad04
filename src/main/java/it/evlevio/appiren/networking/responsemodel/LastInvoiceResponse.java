/*
 * Response carrying one Invoice as its payload, returned unchanged by getPayload.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;

public class LastInvoiceResponse extends AbstractGenericResponse {

	private Invoice payload;
	
	@Override
	public Invoice getPayload() {
		return payload;
	}
}
