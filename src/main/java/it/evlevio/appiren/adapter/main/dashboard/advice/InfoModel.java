/*
 * Holds one information entry's title and body text, read through its getters.
 */
package it.evlevio.appiren.adapter.main.dashboard.advice;

public class InfoModel {
    private String titolo;
    private String testo;

    public String getTitolo() {
        return titolo;
    }

    public String getTesto() {
        return testo;
    }
}
