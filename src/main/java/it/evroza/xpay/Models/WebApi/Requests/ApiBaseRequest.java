/*
 * Abstract base for the web API request models. Its constructor sets the API alias, a fixed client
 * type, a millisecond timestamp and an empty map of extra keys, and subclasses add their own
 * fields. The mac stays null until setMac is called.
 */
package it.evroza.xpay.Models.WebApi.Requests;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Utils.Serializers.SerializerEnum;
import it.evroza.xpay.WebApi.Annotations.MacParameter;

import java.util.HashMap;

/**
 * Modello base che rappresenta una generica richiesta fatta ad una webapi. Una volta completato
 * il modello dei dati della chiamata è necessario impostarne la firma tramite {@link #setMac(String)}.
 */
public abstract class ApiBaseRequest {
    private static final String TAG = "XpaySDK";

    /**
     * Alias and timestamp are MAC parameters with priorities 1 and 100000; the subclasses in this
     * document use 2 to 4, which fall between them.
     */
    @SerializedName(value = "apiKey")
    @MacParameter(priority = 1)
    private String alias;

    @SerializedName(value = "timeStamp")
    @MacParameter(priority = 100000)
    private String timeStamp;

    @SerializedName(value = "mac")
    private String mac;

    @SerializedName(value = "parametriAggiuntivi")
    private HashMap<String, String> extraKeys;

    @SerializedName(value = "clientType")
    private String clientType;

    protected ApiBaseRequest(String alias) {
        this.alias = alias;
        this.clientType = "73c666ab-4146-3bdb-bad6-4f555fafd5fc";
        // Fixed at construction, so a request that is signed later still carries the time it was
        // created.
        this.timeStamp = String.valueOf(System.currentTimeMillis());
        this.extraKeys = new HashMap<>();
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getAlias() {
        return alias;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    /**
     * Returns the live map, so changes made through it go into the request.
     */
    public HashMap<String, String> getExtraKeys() {
        return extraKeys;
    }

    public void addExtraKey(String key, String value) {
        extraKeys.put(key, value);
    }

    /**
     * Subclasses may override this to select another serializer.
     */
    public SerializerEnum getCustomSerializer() {
        return SerializerEnum.DEFAULT;
    }

    public String getMac() {
        return mac;
    }
}
