package it.evlevio.appiren.networking.responsemodel.model.shop;

/**
 * One shop of the ShopsList payload. Coordinates arrive as strings. type is local: ShopsList sets
 * 0 on the first shop of each region and 1 on the others.
 */
public class Shop {

    private String regione;
    private String citta;
    private String indirizzo;
    private String societa;
    private String tel;
    private String orario;
    /**
     * Strings as they come in the payload; they must be parsed before use as numbers.
     */
    private String lat;
    private String lng;
    /**
     * Not in the payload, so it is 0 until ShopsList sets it.
     */
    private int type;

    public String getRegione() {
        return regione;
    }

    public String getCitta() {
        return citta;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getSocieta() {
        return societa;
    }

    public String getTel() {
        return tel;
    }

    public String getOrario() {
        return orario;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
