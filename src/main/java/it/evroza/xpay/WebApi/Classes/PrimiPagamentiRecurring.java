package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNoncePrimoPagamento3DSResponse;
import it.evroza.xpay.Models.WebApi.Responses.PrimiPagamentiRecurring.ApiCreaNonceVerificaCartaResponse;

@SuppressWarnings("unused")
public final class PrimiPagamentiRecurring extends BaseManagement implements Parcelable
{
    // Costruttore
    public PrimiPagamentiRecurring(Context context)
    {
        super(context);
        creaNoncePrimoPagamento3DSCallback = null;
        creaNonceVerificaCartaResponseApiResponseCallback = null;
        // As in HostedPayments: the Creator returns the instance constructed last.
        primiPagamentiRecurring = this;
    }
    protected PrimiPagamentiRecurring(Parcel in) {super(in); primiPagamentiRecurring = this;}

    // Variabili
    public static PrimiPagamentiRecurring primiPagamentiRecurring;
    public ApiResponseCallback<ApiCreaNoncePrimoPagamento3DSResponse> creaNoncePrimoPagamento3DSCallback;
    public ApiResponseCallback<ApiCreaNonceVerificaCartaResponse> creaNonceVerificaCartaResponseApiResponseCallback;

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
    public static final Creator<PrimiPagamentiRecurring> CREATOR = new Creator<PrimiPagamentiRecurring>() {
        @Override
        public PrimiPagamentiRecurring createFromParcel(Parcel in) {
            return primiPagamentiRecurring;
        }
        @Override
        public PrimiPagamentiRecurring[] newArray(int size) {
            return new PrimiPagamentiRecurring[size];
        }
    };
}
