/*
 * Response whose payload carries a message, a code and a contract code, each read through a
 * getter; the payload's message is separate from the base message.
 */
package it.evlevio.appiren.networking.responsemodel;

public class DemaResponse extends AbstractGenericResponse {

	private DemaPayload payload;

	@Override
	public DemaPayload getPayload() {
		return payload;
	}
	
	public class DemaPayload {
		private String message;
		private String cod;
		private String contract_code;
		
		public String getCod() {
			return cod;
		}
		public String getMessage() {
			return message;
		}
		public String getContractCode() {
			return contract_code;
		}
		
	}

}
