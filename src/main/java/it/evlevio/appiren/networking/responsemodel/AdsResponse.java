/*
 * Response carrying one ad: an image, a target URL and an integer time, read through the AdsModel
 * getters.
 */
package it.evlevio.appiren.networking.responsemodel;

public class AdsResponse extends AbstractGenericResponse {

	AdsModel payload;

	@Override
	public AdsModel getPayload() {
		return payload;
	}
	
	public class AdsModel {
		String img;
		String url;
		int time;
		
		public int getTime() {
			return time;
		}
		public String getUrl() {
			return url;
		}
		public String getImg() {
			return img;
		}
	}

}
