/*
 * Shop list response that keeps its cache time stamp valid for 24000000 ms, which is 400 minutes.
 * It tags each shop as a region header or a plain entry, and builds map markers from the shop
 * coordinates.
 */
package it.evlevio.appiren.networking.responsemodel;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import it.evlevio.appiren.networking.responsemodel.model.shop.Shop;

import java.util.ArrayList;
import java.util.List;

public class ShopsList extends AbstractGenericResponse{
	private List<Shop> payload;
	private List<ElementForAdapter> list;
	private List<MarkerOptions> markerList;
	
	private long cached;
	private static final int CACHEVALIDITY = 24000000;

	// Marks the first shop of each region as a region header (0), the others as plain shops (1)
	public void generateListForAdapter() {
		list = new ArrayList<ElementForAdapter>();
		
		String typeString = "";

		if (payload != null) {
			// Relies on shops of the same region being adjacent: regions A, A, B, A give types 0,
			// 1, 0, 0. Shops with a null region are skipped and keep whatever type they had.
			for (Shop element : payload) {
				if (element.getRegione() == null)
					continue;
				if (!element.getRegione().equals(typeString)) {
					element.setType(0);
					typeString = element.getRegione();
				} else
					element.setType(1);
			}
		}
	}

    public void setCached() {
        this.cached = System.currentTimeMillis();
    }

    public boolean isValid() {
        return ((System.currentTimeMillis() - cached) < CACHEVALIDITY);
    }

    public void invalidate() {
        this.cached = 0;
    }
	
	private class ElementForAdapter {
		private String regione;
		private String contenuto;
		
		public void setRegione(String r) {
			regione = r;
		}
		
		public void setContenuto(String c) {
			contenuto = c;
		}
		
		public String getRegione() {
			return regione;
		}
		
		public String getContenuto() {
			return contenuto;
		}
	}

	public List<MarkerOptions> getMarkerList() {
		// Built only on the first call and then reused, so later changes to the payload are not
		// reflected.
		if (markerList==null) {
			markerList = new ArrayList<MarkerOptions>();
			if (payload!=null) {
				for (Shop current : payload) {					
					MarkerOptions marker = new MarkerOptions();
					
					// Latitude and longitude strings go through Double.parseDouble, so a
					// non-numeric value throws NumberFormatException.
					marker.position(new LatLng(Double.parseDouble(current.getLat()), Double.parseDouble(current.getLng())));
					marker.title(current.getCitta());
					
					// Snippet lines: the company if not empty, then the address and opening hours
					// always, then "Tel: " and the phone if not empty.
					StringBuilder builder = new StringBuilder();
					if (!TextUtils.isEmpty(current.getSocieta())) {
						builder.append(current.getSocieta());
						builder.append("\n");
					}
					
					builder.append(current.getIndirizzo());
					builder.append("\n");
					builder.append(current.getOrario());
					builder.append("\n");
					if (!TextUtils.isEmpty(current.getTel())) {
						builder.append("Tel: ");
						builder.append(current.getTel());
					}
					marker.snippet(builder.toString());
					markerList.add(marker);
				}
			}
		}
		return markerList;
	}
	
	@Override
	public List<Shop> getPayload() {
		return payload;
	}
	
}
