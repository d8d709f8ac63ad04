/*
 * Contract list that also records when it was cached, so callers can tell whether a stored copy is
 * still fresh.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;

import java.util.ArrayList;
import java.util.List;

public class ContractsList extends AbstractGenericResponse{
	private List<Contract> payload=new ArrayList<>();
	private long cached;
	private static final int CACHEVALIDITY = 3600000; //ONE HOUR

	public ContractsList(){
	}

    public void setCached() {
        this.cached = System.currentTimeMillis();
    }

    /**
     * Fresh while less than 3600000 ms have passed since setCached; after invalidate, cached is 0,
     * so the elapsed time equals the current epoch time and the result is false.
     */
    public boolean isValid() {
        return ((System.currentTimeMillis() - cached) < CACHEVALIDITY);
    }

    public void invalidate() {
        this.cached = 0;
    }

    public void addContract(Contract c){
		// Recreates the list if setPayload stored null.
		if(payload == null)
			payload = new ArrayList<>();
		payload.add(c);
	}
	
	public void setPayload(List<Contract> c){
		payload = c;
	}

	@Override
	public List<Contract> getPayload() {
		return payload;
	}
}
