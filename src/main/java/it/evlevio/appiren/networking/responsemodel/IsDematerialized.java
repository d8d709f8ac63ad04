/*
 * Response whose payload is a Dema object, returned unchanged by getPayload.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.Dema;

public class IsDematerialized extends AbstractGenericResponse {

	private Dema payload;
	
	@Override
	public Dema getPayload() {
		return payload;
	}
}
