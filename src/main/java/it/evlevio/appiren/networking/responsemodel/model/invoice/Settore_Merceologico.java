/*
 * Mutable holder for a single sector string, with a plain getter and setter.
 */
package it.evlevio.appiren.networking.responsemodel.model.invoice;

public class Settore_Merceologico
{
    String value;

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
