/*
 * Plain data holder for one contact group: a zone name, an optional detail and a list of
 * name/number entries, all reachable only through getters, since nothing in the class assigns
 * them.
 */
package it.evlevio.appiren.adapter.main.settings;

import java.util.ArrayList;
import java.util.List;

public class Contatti {

    public String getZona() {
        return zona;
    }

    private String zona;

    public String getDetail() {
        return detail;
    }

    private String detail;

    public List<Entry> getContatti() {
        return contatti;
    }

    private ArrayList<Entry> contatti;

    public class Entry {
        public String getNome() {
            return nome;
        }

        private String nome;

        /**
         * Returns the single numero field despite the plural name.
         */
        public String getNumeri() {
            return numero;
        }

        private String numero;
    }
}
