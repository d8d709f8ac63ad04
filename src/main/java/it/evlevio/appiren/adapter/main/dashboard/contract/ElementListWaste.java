/*
 * Holds the date, container code and count strings for one waste row; they are set once in the
 * constructor and only read back, by WasteAdapter when it fills a row.
 */
package it.evlevio.appiren.adapter.main.dashboard.contract;

public class ElementListWaste {

    private String data, cod, vuotature;

    public ElementListWaste(String data, String cod, String vuotature){
        this.data = data;
        this.cod = cod;
        this.vuotature = vuotature;
    }

    public String getData() {
        return data;
    }

    public String getVuotature() {
        return vuotature;
    }

    public String getCod() {
        return cod;
    }
}
