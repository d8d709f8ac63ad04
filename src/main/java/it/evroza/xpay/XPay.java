/*
 * Entry object of the library: the public constructor builds one instance of each service class
 * with the given Context and stores a MacConfig for the secret key in the static macConfig field.
 * Because macConfig is static, each new XPay replaces that configuration for the whole process.
 * MacConfig.getParametricMAC reads algorithm, encoding and separator options from XPay.macConfig
 * rather than from its own instance.
 */
package it.evroza.xpay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.Models.WebApi.Config.MacConfig;
import it.evroza.xpay.WebApi.Classes.BackOffice;
import it.evroza.xpay.WebApi.Classes.ControlliSicurezza;
import it.evroza.xpay.WebApi.Classes.FrontOffice;
import it.evroza.xpay.WebApi.Classes.GestioneContratti;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PagamentiSincroni;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;
import it.evroza.xpay.WebApi.Classes.Varie;

public class XPay implements Parcelable
{
    //Back Office
    public BackOffice BackOffice;

    //Gestione contratti
    public GestioneContratti GestioneContratti;

    //Pagamenti sincroni
    public PagamentiSincroni PagamentiSincroni;

    //Controlli di sicurezza
    public ControlliSicurezza ControlliSicurezza;

    //Hosted Payments
    public HostedPayments HostedPayments;

    public PrimiPagamentiRecurring PrimiPagamentiRecurring;

    public Ricorrenze Ricorrenze;

    public FrontOffice FrontOffice;

    public Varie Varie;

    //Settings
    public static MacConfig macConfig;

    //Stringhe utili
    private static final String TAG = "XPay";           //Stringa utile per le chiamate del Log
    public static final String CONTENT_TYPE = "application/json";

    //Costruttore
    private XPay(Context context)
    {
        //Back Office
        BackOffice = new BackOffice(context);

        //Gestione contratti
        GestioneContratti = new GestioneContratti(context);

        //Pagamenti sincroni
        PagamentiSincroni = new PagamentiSincroni(context);

        //Controlli di sicurezza
        ControlliSicurezza = new ControlliSicurezza(context);

        //Hosted Payments
        HostedPayments = new HostedPayments(context);

        PrimiPagamentiRecurring = new PrimiPagamentiRecurring(context);

        Ricorrenze = new Ricorrenze(context);

        FrontOffice = new FrontOffice(context);

        Varie = new Varie(context);
    }

    /**
     * The private constructor runs first, so every service exists before macConfig is set; a later
     * XPay built with another key replaces it for all existing instances.
     */
    public XPay(Context context, String secretKey)
    {
        this(context);
        macConfig = new MacConfig(secretKey);
    }

    @Override
    public int describeContents() {
        // Zero: the Parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    /**
     * Required by Parcelable; createFromParcel calls the Parcel constructor, which reads nothing,
     * so the service fields of the result stay null while the static macConfig is unaffected.
     */
    public static final Creator<XPay> CREATOR = new Creator<XPay>() {
        @Override
        public XPay createFromParcel(Parcel parcel) {
            return new XPay(parcel);
        }

        @Override
        public XPay[] newArray(int i) {
            // Array of the requested length with every slot null.
            return new XPay[i];
        }
    };

    protected XPay(Parcel in) {
    }
}
