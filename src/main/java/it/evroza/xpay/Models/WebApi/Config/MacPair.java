package it.evroza.xpay.Models.WebApi.Config;

/**
 * One signed parameter: its name (the SerializedName) and its value as text.
 */
public class MacPair {
    /**
     * Set only in the constructor; with no setters, a pair never changes once built.
     */
    private String key;
    private String value;

    public MacPair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
