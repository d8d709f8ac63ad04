package it.evroza.xpay.Models.WebViewClients;

import android.app.Activity;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import it.evroza.xpay.WebApi.Classes.FrontOffice;

/**
 * QP client for the TEST and INTEG environments: it goes on past certificate errors.
 */
public class SSLSkipWebViewClientQP extends BaseWebViewClientQP {

    public SSLSkipWebViewClientQP(FrontOffice frontOffice, Activity activity) {
        super(frontOffice, activity);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        handler.proceed();
    }
}
