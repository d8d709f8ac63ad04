/*
 * Social login response whose payload holds the session token and the username.
 */
package it.evlevio.appiren.networking.responsemodel;

public class SocialLoginResponse extends AbstractGenericResponse {

	private Token payload;

	@Override
	public Token getPayload() {
		return payload;
	}
	
	public class Token {
		private static final int OKASSO = 1;
		private String token;
		private int association; //0 not associated, 1 associated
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
		 * Only association 1 counts here, unlike LoginResponse, which also accepts 2; any other
		 * value, including 0, gives false.
		 */
		public boolean isAssociated() {
			return this.association == OKASSO;
		}
	}
}
