/*
 * No payload here: getPayload gives null, leaving the base result and message.
 */
package it.evlevio.appiren.networking.responsemodel;

public class DeleteProfileResponse extends AbstractGenericResponse {
    @Override
    public Object getPayload() {
        return null;
    }
}
