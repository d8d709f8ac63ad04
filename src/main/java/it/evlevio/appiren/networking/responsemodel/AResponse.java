/*
 * Response whose payload tells whether an association already exists and exposes the association
 * id, a temporary token and the username, returned by getEmail.
 */
package it.evlevio.appiren.networking.responsemodel;

public class AResponse extends AbstractGenericResponse {
    private APayload payload;

    @Override
    public APayload getPayload() {
        return payload;
    }

    public class APayload {
        private static final int ASSOCIATED = 1;
        private int already_associated;
        private String username;
        private String token_user_associated;
        private String association_id;
        private String message;
        private String result;
        private String error;

        /**
         * True only when already_associated is exactly 1; 0, which is the int default, or any
         * other value gives false.
         */
        public boolean isAlreadyAssociated() {
            return this.already_associated == ASSOCIATED;
        }

        public String getTempToken() {
            return this.token_user_associated;
        }

        public String getEmail() {
            return this.username;
        }

        public String getAssociationId() {
            return this.association_id;
        }
    }
}
