package it.evroza.xpay.Models.WebViewClients._3DSecureClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;

/**
 * 3-D Secure client for the TEST and INTEG environments: it goes on past certificate errors.
 */
public class Secure3DWebClientSSLSkip extends Secure3DWebClient {

    public Secure3DWebClientSSLSkip(HostedPayments hostedPayments, Activity activity, ParcelUtils.HPCaller hpCaller) {
        super(hostedPayments, activity, hpCaller);
    }

    public Secure3DWebClientSSLSkip(PrimiPagamentiRecurring primiPagamentiRecurring, Activity activity, ParcelUtils.PrimiPagamentiCaller primiPagamentiCaller) {
        super(primiPagamentiRecurring, activity, primiPagamentiCaller);
    }

    public Secure3DWebClientSSLSkip(Ricorrenze ricorrenze, Activity activity, ParcelUtils.RicorrenzeCaller ricorrenzeCaller) {
        super(ricorrenze, activity, ricorrenzeCaller);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.proceed();
    }
}
