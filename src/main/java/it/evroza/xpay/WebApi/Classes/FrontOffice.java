/*
 * Starts the QP or XP front-office payment activity and passes this instance to it through the
 * intent. Each paga stores its callback and copies the request fields into intent extras under the
 * matching parameter keys. It then registers the instance in the static map and adds itself as the
 * ACTIVITY_CALLER extra. writeToParcel writes only the identity hash key, and CREATOR reads it
 * back and removes the entry. The activity's copy is therefore the very instance that holds the
 * callback.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.ActivityFrontOfficeQP;
import it.evroza.xpay.ActivityFrontOfficeXP;
import it.evroza.xpay.CallBacks.FrontOfficeQPCallback;
import it.evroza.xpay.CallBacks.FrontOfficeXPCallback;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeQPRequest;
import it.evroza.xpay.Models.WebApi.Requests.FrontOffice.ApiFrontOfficeXPRequest;
import it.evroza.xpay.Parameters.FrontOffice.FrontOfficeParametersQP;
import it.evroza.xpay.Parameters.FrontOffice.FrontOfficeParametersXP;
import it.evroza.xpay.Utils.EnvironmentUtils;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public final class FrontOffice extends BaseManagement implements Parcelable
{
    // Variabili
    public FrontOfficeXPCallback frontOfficeXPCallback;
    /**
     * Each paga call sets only the callback for its own flow; the other one keeps whatever it held
     * before.
     */
    public FrontOfficeQPCallback frontOfficeQPCallback;
    /**
     * The instances that called paga, under the key their parcel carries; the Creator hands each
     * back once, so each payment's activity gets the object that started it and its callbacks.
     */
    private static final Map<Integer, FrontOffice> frontOffices = new HashMap<>();

    // Costruttore
    public FrontOffice(Context context) {
        super(context);
        // Both callbacks start empty, and paga fills the one for its flow.
        frontOfficeQPCallback = null;
        frontOfficeXPCallback = null;
    }
    /**
     * CREATOR does not call this constructor; it returns the registered instance instead.
     */
    protected FrontOffice(Parcel in) {super(in);}

    // Metodi pubblici
    public void paga(ApiFrontOfficeQPRequest apiFrontOfficeQPRequest, FrontOfficeQPCallback callback)
    {
        // Stored on the instance rather than in the intent, so the activity reaches it through the
        // instance that CREATOR hands back.
        frontOfficeQPCallback = callback;
        Intent intent = new Intent(this.context, ActivityFrontOfficeQP.class);
        intent.putExtra(FrontOfficeParametersQP.ALIAS, apiFrontOfficeQPRequest.getAlias());
        intent.putExtra(FrontOfficeParametersQP.COD_TRANS, apiFrontOfficeQPRequest.getCodTrans());
        intent.putExtra(FrontOfficeParametersQP.DIVISA, apiFrontOfficeQPRequest.getCurrency());
        intent.putExtra(FrontOfficeParametersQP.IMPORTO, apiFrontOfficeQPRequest.getAmount());
        intent.putExtra(FrontOfficeParametersQP.MAC, apiFrontOfficeQPRequest.getMac());
        // The enum travels as a Serializable extra.
        intent.putExtra(FrontOfficeParametersQP.ENVIRONMENT, this.selectedEnvironment);
        intent.putExtra(FrontOfficeParametersQP.EXTRA_KEYS, apiFrontOfficeQPRequest.getExtraKeys());
        // A later createFromParcel, in the activity, takes this instance out of the map by the key
        // that writeToParcel writes.
        frontOffices.put(System.identityHashCode(this), this);
        // A Parcelable extra: when it is parceled, writeToParcel writes only this object's key.
        intent.putExtra(EnvironmentUtils.ACTIVITY_CALLER, this);
        this.context.startActivity(intent);
    }
    public void paga(ApiFrontOfficeXPRequest apiFrontOfficeXPRequest, FrontOfficeXPCallback callback)
    {
        frontOfficeXPCallback = callback;
        Intent intent = new Intent(this.context, ActivityFrontOfficeXP.class);
        intent.putExtra(FrontOfficeParametersXP.TERMINAL_ID, apiFrontOfficeXPRequest.getTerminalId());
        intent.putExtra(FrontOfficeParametersXP.TRANSACTION_ID, apiFrontOfficeXPRequest.getTransId());
        intent.putExtra(FrontOfficeParametersXP.CURRENCY, apiFrontOfficeXPRequest.getCurrency());
        intent.putExtra(FrontOfficeParametersXP.AMOUNT, apiFrontOfficeXPRequest.getAmount());
        intent.putExtra(FrontOfficeParametersXP.ACTION_CODE, apiFrontOfficeXPRequest.getActionCode());
        intent.putExtra(FrontOfficeParametersXP.LANGUAGE, apiFrontOfficeXPRequest.getLanguage());
        intent.putExtra(FrontOfficeParametersXP.NOTIFICATION_URL, apiFrontOfficeXPRequest.getNotificationUrl());
        intent.putExtra(FrontOfficeParametersXP.VERSION_CODE, apiFrontOfficeXPRequest.getVersCode());
        intent.putExtra(FrontOfficeParametersXP.EMAIL, apiFrontOfficeXPRequest.getEmail());
        intent.putExtra(FrontOfficeParametersXP.CO_PLATFORM, apiFrontOfficeXPRequest.getCoPlatform());
        intent.putExtra(FrontOfficeParametersXP.ORDER_DESC, apiFrontOfficeXPRequest.getOrderDesc());
        intent.putExtra(FrontOfficeParametersXP.MESSAGE_TYPE, apiFrontOfficeXPRequest.getMsgType());
        intent.putExtra(FrontOfficeParametersXP.MAC, apiFrontOfficeXPRequest.getMac());
        intent.putExtra(FrontOfficeParametersXP.ENVIRONMENT, this.selectedEnvironment);
        intent.putExtra(FrontOfficeParametersXP.EXTRA_KEYS, apiFrontOfficeXPRequest.getExtraKeys());
        // Same registration as in the QP paga, made before the instance is put into the intent.
        frontOffices.put(System.identityHashCode(this), this);
        intent.putExtra(EnvironmentUtils.ACTIVITY_CALLER, this);
        this.context.startActivity(intent);
    }

    // The caller is handed over through the static map; the parcel carries only its key
    public static final Creator<FrontOffice> CREATOR = new Creator<FrontOffice>() {
        @Override
        public FrontOffice createFromParcel(Parcel in) {
            // remove hands each instance back only once, so reading the same key again, or a key
            // never registered, gives null.
            return frontOffices.remove(in.readInt());
        }
        @Override
        public FrontOffice[] newArray(int size) {
            return new FrontOffice[size];
        }
    };
    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {dest.writeInt(System.identityHashCode(this));}
}
