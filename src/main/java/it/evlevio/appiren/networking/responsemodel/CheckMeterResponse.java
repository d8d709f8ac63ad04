/*
 * Response whose payload is a SendMeter object, returned unchanged by getPayload.
 */
package it.evlevio.appiren.networking.responsemodel;

import it.evlevio.appiren.networking.responsemodel.model.contracts.SendMeter;

public class CheckMeterResponse extends AbstractGenericResponse {
    private SendMeter payload;


    @Override
    public SendMeter getPayload() {
        return payload;
    }
}
