/*
 * Sends the creaNonce request through ApiRequestUtils and keeps the callback on the instance. It
 * parcels nothing and unparcels to the last-built instance, which is held in a static field.
 */
package it.evroza.xpay.WebApi.Classes;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import it.evroza.xpay.CallBacks.ApiResponseCallback;
import it.evroza.xpay.Models.WebApi.Requests.HostedPayments.ApiCreaNonceRequest;
import it.evroza.xpay.Models.WebApi.Responses.HostedPayments.ApiCreaNonceResponse;
import it.evroza.xpay.WebApi.Annotations.URI;
import it.evroza.xpay.WebApi.Utils.ApiRequestUtils;
import it.evroza.xpay.WebApi.Utils.ApiUtils;

@SuppressWarnings("unused")
public final class HostedPayments extends BaseManagement implements Parcelable
{
    // Costruttore
    public HostedPayments(Context context)
    {
        super(context);
        creaNonceResponseApiResponseCallback = null;
        // Each construction replaces the static hostedPayments, so the newest instance is the one
        // CREATOR returns.
        hostedPayments = this;
    }
    protected HostedPayments(Parcel in) {super(in); hostedPayments = this;}

    // Variabili
    public static HostedPayments hostedPayments;
    public ApiResponseCallback<ApiCreaNonceResponse> creaNonceResponseApiResponseCallback;

    // creaNonce
    @URI(uriName = "/hostedPayments/creaNonce")
    public void creaNonce(ApiCreaNonceRequest apiCreaNonceRequest, ApiResponseCallback<ApiCreaNonceResponse> callback)
    {
        // Kept on the instance as well as passed to doRequest, so whoever gets the instance from
        // CREATOR can reach it.
        creaNonceResponseApiResponseCallback = callback;
        Class[] paramClass = { ApiCreaNonceRequest.class, ApiResponseCallback.class};
        ApiRequestUtils.doRequest(context, timeout, selectedEnvironment, ApiUtils.getURIByAPI(getClass(), "creaNonce", paramClass), apiCreaNonceRequest, callback, ApiCreaNonceResponse.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {

    }
    public static final Creator<HostedPayments> CREATOR = new Creator<HostedPayments>() {
        @Override
        public HostedPayments createFromParcel(Parcel in) {
            return hostedPayments;
        }
        @Override
        public HostedPayments[] newArray(int size) {
            return new HostedPayments[size];
        }
    };
}
