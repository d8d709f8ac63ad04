/*
 * Response whose payload keeps a raw JSON tree nested by year, container and month, each month
 * holding an array read as VuotatureData, plus a last-update string.
 */
package it.evlevio.appiren.networking.responsemodel;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import it.evlevio.appiren.Utilis;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VuotatureResponse extends AbstractGenericResponse {

	private VuotaturePayload payload;

	@Override
	public VuotaturePayload getPayload() {
		return payload;
	}

	public class VuotaturePayload {
		public JsonElement vuotature;
		private String ultimoAgg;

		public String getUltimoAgg() {
			return ultimoAgg;
		}

		public List<String> getYears() throws JSONException {
			// The Gson object is turned into an org.json object through its string form so that
			// its keys can be listed.
			JSONObject j = new JSONObject(vuotature.getAsJsonObject().toString());

			ArrayList<String> array = (ArrayList) Utilis.fromIteratorToList(j.keys());
			// Sorting and then reversing gives descending string order: keys 2021, 2023, 2022
			// become 2023, 2022, 2021.
			Collections.sort(array);
			Collections.reverse(array);

			return array;
		}

		public List<String> getContainers(String year) throws JSONException {
			JSONObject j = new JSONObject(vuotature.getAsJsonObject().get(year).getAsJsonObject().toString());
			return Utilis.fromIteratorToList(j.keys());
		}

		public List<VuotatureData> getVuotatureFor(String years, String container, String mounth) {
			// years, container and month must each be a key at its level; a missing key makes get
			// return null, and the next call throws NullPointerException.
			JsonArray j = vuotature.getAsJsonObject().get(years).getAsJsonObject().get(container).getAsJsonObject().get(mounth).getAsJsonArray();

			return new Gson().fromJson(j.toString(), new TypeToken<List<VuotatureData>>() {}.getType());

		}
	}

	public class VuotatureData {
		private String data;
		private String svuotamenti;

		public String getData() {
			return data;
		}

		public String getSvuotamenti() {
			return svuotamenti;
		}
	}
}
