/*
 * Collects one analytics event and sends it two ways. A builder comes from build, is optionally
 * filled through the chaining setters, and then performRequest hands its JSON to
 * EnnovaAnalyticsService for the HTTP post and also sends a tracker event labelled with the region
 * derived from the contract. toString is the JSON form carried to the service, which rebuilds the
 * object from it.
 */
package it.evlevio.appiren.networking.responsemodel.model.analytics;

import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.MyApplication;

import java.io.Serializable;
import java.lang.reflect.Modifier;

public class EnnovaAnalyticsLogBuilder implements Serializable {
    @Expose
    String user;
    @Expose
    String category;
    @Expose
    String event;
    @Expose
    String param;
    @Expose
    String region;
    @Expose
    String contract;
    @Expose
    String platform;
    Context context;

    /**
     * These are final, so the Gson setup that excludes FINAL fields skips them and they never
     * appear in the JSON, even though they are instance fields.
     */
    private final String ANALYTICS_REGION_EMILIA = "Emilia";
    private final String ANALYTICS_REGION_TORINO = "Torino";
    private final String ANALYTICS_REGION_GENOVA = "Genova";
    private final String ANALYTICS_REGION_UNKNOWN = "Non disponibile";

    /**
     * Gson can use this constructor when it rebuilds a builder from JSON; it sets nothing, so any
     * field missing from the JSON stays null.
     */
    public EnnovaAnalyticsLogBuilder(){


    }

    /**
     * The region starts as the unknown label and changes only through setContract; the user is
     * read when the builder is created, not when it is sent.
     */
    public EnnovaAnalyticsLogBuilder(Context context, String category, String event) {
        this.category = category;
        this.event = event;
        this.user = GlobalVarSingleton.getInstance(context).getUsername(context);
        this.context = context;
        this.region = ANALYTICS_REGION_UNKNOWN;
        this.platform = "android";
    }

    public static EnnovaAnalyticsLogBuilder build(Context context, String category, String event) {
        return new EnnovaAnalyticsLogBuilder(context, category, event);
    }

    /**
     * Example: "TO_0042" stores the code and sets the region to Torino, while null stores null and
     * leaves the region as the unknown label.
     */
    public EnnovaAnalyticsLogBuilder setContract(String contract) {
        this.contract = contract;
        this.region = getRegionCode(contract);
        return this;
    }

    public EnnovaAnalyticsLogBuilder setParam(String param) {
        this.param = param;
        return this;
    }

    /**
     * The service is queued first and the tracker hit is built afterwards; its label is whatever
     * region setContract last set, or the unknown label.
     */
    public void performRequest() {

        EnnovaAnalyticsService.sendLog(context, this);

        // The application object must be a MyApplication, or this cast throws.
        Tracker t = ((MyApplication)context.getApplicationContext()).getDefaultTracker();

        t.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(event)
                .setLabel(this.region)
                .build());


    }

    private String getRegionCode(String contractCode) {
        String ret;
        if(contractCode == null) {
            ret = ANALYTICS_REGION_UNKNOWN;
        }else {
            // The region prefix is the part of the contract code before the first underscore
            String regionCode = contractCode.toLowerCase().split("_")[0];
            // The code is lower-cased first, so matching ignores case: "AM2_17" gives "am2", which
            // maps to Genova. A code with no underscore is taken whole, so "iag" also maps to
            // Genova, while an empty prefix or an unlisted one such as "mi" falls to the unknown
            // label.
            switch (regionCode) {
                case "to":
                    ret = ANALYTICS_REGION_TORINO;
                    break;
                case "em":
                    ret = ANALYTICS_REGION_EMILIA;
                    break;
                case "re":
                    ret = ANALYTICS_REGION_EMILIA;
                    break;
                case "ge":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "am":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "am0":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "am2":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "iag":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "iag0":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "iag2":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "idro0":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "idro2":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "idro":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "mda":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "mda0":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                case "mda2":
                    ret = ANALYTICS_REGION_GENOVA;
                    break;
                default:
                    ret = ANALYTICS_REGION_UNKNOWN;
                    break;
            }
        }
        return ret;
    }


    /**
     * Serializes only exposed fields that are not final, static or transient, producing the string
     * that sendLog puts into the intent.
     */
    @Override
    public String toString() {
        Gson gson = new GsonBuilder().excludeFieldsWithModifiers( Modifier.FINAL, Modifier.TRANSIENT, Modifier.STATIC).excludeFieldsWithoutExposeAnnotation().setLenient().create();

        String json = gson.toJson(this);
        return json;
    }
}
