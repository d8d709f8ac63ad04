/*
 * Invoice list response with a one-hour cache stamp and a flag for whether it came from the cache.
 * InvoiceData holds all invoices plus a list of years, and derives filtered lists from them: not
 * delegated, delegated, or not paid, each optionally narrowed to one year. InvoiceList, the
 * payload, adds a view by date, which is the list itself, and a view by contract, which copies the
 * matching invoices into a new InvoiceData.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InvoiceListResponse extends AbstractGenericResponse {

	private InvoiceList payload;
	private long cached;
	private boolean fromCache;
	private final static int CACHEVALIDITY = 3600000; //ONE HOUR
	
	public InvoiceListResponse() {
		// The payload starts as an empty InvoiceList, so getPayload is non-null until setPayload
		// replaces it.
		payload = new InvoiceList();
	}
	
	public void setCached() {
		this.cached = System.currentTimeMillis();
	}
	
	public boolean isValid() {
		return  ((System.currentTimeMillis() - cached) < CACHEVALIDITY);
	}
	
	public void invalidate() {
		cached = 0;
	}
	
	public boolean hasDelegate() {
		// Returns false when there is no payload or no list, and true as soon as one invoice is
		// delegated.
		if (payload==null || payload.getInvoicesRaw()==null)
			return false;

		for (Invoice data: payload.getInvoicesRaw())
			if (data.isDelegated())
				return true;
		
		return false;
	}
	
	public class InvoiceList extends InvoiceData {
		
		public InvoiceList() { super(); }
		
		public InvoiceData getByDate() {
			return this;
		}
		
		/**
		 * Collects each invoice whose contract codes include idContratto, and records its year
		 * once, in first-seen order. The matching invoices are the same objects held in this list,
		 * so setting the sector changes them here too. An invoice is added once for each matching
		 * code entry.
		 */
		public InvoiceData getByContract(String idContratto, String newSettore) throws Exception {
			InvoiceData contractList = new InvoiceData();
			
			for (Invoice data: this.getInvoicesRaw()) {
				
				if (data.getContractCode()!=null) {
					for (String contract_code : data.getContractCode()) {
						if (idContratto.equals(contract_code)) {
							data.setSettoreMerceologico(newSettore);
							contractList.getInvoicesRaw().add(data);
							if (!contractList.getYears().contains(data.getAnno()))
								contractList.getYears().add(data.getAnno());
						}
					}
				}
			}
			
			return contractList;
		}
	}
	
	
	public class InvoiceData implements Serializable{
		private List<Invoice> invoices = new ArrayList<Invoice>();
		private List<String> years = new ArrayList<String>();
		
		public InvoiceData() {}
		
		public List<Invoice> getListDelegated() {
			List<Invoice> temp = new ArrayList<Invoice>();
			
			for (Invoice el : invoices)
				if (el.isDelegated())
					temp.add(el);
			
			return temp;
		}
		
		public List<Invoice> getListDelegatedForYears(String year) {
			List<Invoice> temp;	//Delegated for selected year
			List<Invoice> delegated = getListDelegated();
			temp = new ArrayList<Invoice>();	//Delegated for selected year
			
			// A null year gives an empty list; for example "2019" has 4 characters and keeps only
			// the delegated invoices whose emission date contains 2019, ignoring case.
			if (year == null)
				return temp;
			if (year.length() > 4) {	//Not an year but ALL
				temp = delegated;
				return temp;
			}
			for (Invoice el : delegated)
				if (el.getData_emissione().toUpperCase().contains(year.toUpperCase()))
					temp.add(el);
			
			return temp;
		}
		
		public List<Invoice> getListNotPayed() {
			List<Invoice> temp = new ArrayList<Invoice>();

			for (Invoice el : invoices)
				if (el.isNotPaid())
					temp.add(el);
			
			return temp;
		}

		public List<Invoice> getListNotPayedForYears(String year) {
			List<Invoice> notPaid = getListNotPayed();
			List<Invoice> temp = new ArrayList<Invoice>();	//Invoices not payed for the selected year

			// Same year rule as getListDelegatedForYears, applied to the unpaid invoices.
			if (year==null)
				return temp;
			if (year.length() > 4) {	//Not an year but ALL
				temp = notPaid;
				return temp;
			}
			
			for (Invoice el : notPaid)
				if (el.getData_emissione().toUpperCase().contains(year.toUpperCase()))
					temp.add(el);
			
			return temp;
		}

		public List<String> getYears() {
			// Returns the live list, so getByContract adds years to it directly.
			return years;
		}
		
		/**
		 * Get all invoices (delegated and not, payed and not)
		 */
		public List<Invoice> getInvoicesRaw() {
			return invoices;
		}
		
		/**
		 * Get only invoices not delegated
		 */
		public List<Invoice> getInvoices() {
			List<Invoice> temp = new ArrayList<Invoice>();

			for (Invoice el : invoices)
				if (!el.isDelegated())
					temp.add(el);

			return temp;
		}
		
		public List<Invoice> getListForYear(String year) {
			// Starts from the non-delegated invoices only, so a delegated invoice never appears
			// here even when its year matches.
			List<Invoice> list = getInvoices();

			List<Invoice> temp = new ArrayList<Invoice>();

			if (year==null)
				return temp;
			if (year.length() > 4) {	//Not an year but ALL
				temp = list;
				return temp;
			}
			for (Invoice el : list) {
				if (el.getData_emissione().toUpperCase().contains(year.toUpperCase()))
					temp.add(el);
			}
			
			return temp;
		}
	}

	@Override
	public InvoiceList getPayload() {
		return this.payload;
	}
	
	public void setPayload(InvoiceList newData) { payload = newData; }

	public boolean isFromCache() {
		return fromCache;
	}

	public void setFromCache(boolean c) { this.fromCache = c; }
}
