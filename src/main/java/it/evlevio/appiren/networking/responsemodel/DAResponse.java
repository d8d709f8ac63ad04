/*
 * Response that reuses AResponse.APayload as its payload type.
 */
package it.evlevio.appiren.networking.responsemodel;

public class DAResponse extends AbstractGenericResponse {

    private AResponse.APayload payload;

    @Override
    public AResponse.APayload getPayload() {
        return payload;
    }
}
