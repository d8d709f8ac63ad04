/*
 * Response to a password change whose payload has its own result and message strings, separate
 * from the integer result and message held by the base class.
 */
package it.evlevio.appiren.networking.responsemodel;

public class ChangePasswordResponse extends AbstractGenericResponse {
    private SimplePayload payload;

    @Override
    public SimplePayload getPayload() {
        return payload;
    }

    public class SimplePayload {
        private String result;
        private String message;

        public String getResult() {
            return result;
        }

        public String getMessage() {
            return message;
        }
    }
}
