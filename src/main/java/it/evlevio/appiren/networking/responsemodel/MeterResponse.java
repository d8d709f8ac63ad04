/*
 * Response whose payload is a SendMeter object, the same type CheckMeterResponse uses.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.SendMeter;

public class MeterResponse extends AbstractGenericResponse {
	private SendMeter payload;
	
	@Override
	public SendMeter getPayload() {
		return payload;
	}
}
