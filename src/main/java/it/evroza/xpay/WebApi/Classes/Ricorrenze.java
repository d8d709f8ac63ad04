package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Responses.Ricorrenze.ApiCreaNoncePagamentoRicorrente3DSResponse;

@SuppressWarnings("unused")
public final class Ricorrenze extends BaseManagement implements Parcelable
{
    // Costruttore
    public Ricorrenze(Context context)
    {
        super(context);
        creaNoncePagamentoRicorrente3DSCallback = null;
        // As in HostedPayments: the Creator returns the instance constructed last.
        ricorrenze = this;
    }
    protected Ricorrenze(Parcel in) {super(in); ricorrenze = this;}

    // Variabili
    public static Ricorrenze ricorrenze;
    public ApiResponseCallback<ApiCreaNoncePagamentoRicorrente3DSResponse> creaNoncePagamentoRicorrente3DSCallback;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }

    // The caller is handed over through the static instance, not the parcel contents
    public static final Creator<Ricorrenze> CREATOR = new Creator<Ricorrenze>() {
        @Override
        public Ricorrenze createFromParcel(Parcel in) {
            return ricorrenze;
        }
        @Override
        public Ricorrenze[] newArray(int size) {
            return new Ricorrenze[size];
        }
    };
}
