/*
 * Login response whose payload holds the session token and the username.
 */
package it.evlevio.appiren.networking.responsemodel;

public class LoginResponse extends AbstractGenericResponse {

	private Token payload;

	@Override
	public Token getPayload() {
		return payload;
	}
	
	public class Token {
		private static final int OKASSO = 1;
		private static final int OKONLYDELEGATED = 2;
		private String token;
		private int association; //0 not associated, 1 associated, 2 only delegated
		private String username; // Login
		private String firstname;
		private String lastname;

		public String getUsername() {
			return username;
		}

		public String getToken() {
			return token;
		}

		/**
		 * Both 1 and 2 count, so a user with only delegated access is reported as associated; 0 or
		 * any other value gives false.
		 */
		public boolean isAssociated() {
			return (this.association == OKASSO || this.association == OKONLYDELEGATED);
		}
	}
}
