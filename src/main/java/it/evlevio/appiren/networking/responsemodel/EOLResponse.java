/*
 * Extends BaseResponse, not AbstractGenericResponse; the payload's public fields hold an active
 * flag, an Android message, a date and a link.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.BaseResponse;

public class EOLResponse extends BaseResponse {

	EOLPayload payload;
	@Override
	public EOLPayload getPayload() {
		return payload;
	}
	
	public class EOLPayload {
		
		public boolean active;
		public String message_android;
		public String date;
		public String google_link;
		
	}

}
