/*
 * Response whose payload is a list of Contatti items from the settings adapter package.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.adapter.main.settings.Contatti;

import java.util.List;

public class ListContactsResponse extends AbstractGenericResponse {

	List<Contatti> payload;
	
	@Override
	public List<Contatti> getPayload() {
		return payload;
	}
}
