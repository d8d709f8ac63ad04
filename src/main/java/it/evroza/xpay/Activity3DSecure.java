/*
 * Shows a 3-D Secure page, received as an HTML string, in a WebView whose WebViewClient is built
 * from the starting payment object, this activity and its caller. onCreate runs in a fixed order:
 * find the WebView, read the payment objects, callers and environment from the intent, install the
 * client, then load the HTML. Choosing the client needs the intent data, and the client must be
 * set before loading so it handles the page from the start. When several payment objects are
 * present, hosted payments come first, then first recurring payments, then recurrences.
 */
package it.evroza.xpay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients._3DSecureClients.Secure3DWebClient;
import it.evroza.xpay.Models.WebViewClients._3DSecureClients.Secure3DWebClientSSLSkip;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.HostedPayments.ParcelUtils;
import it.evroza.xpay.WebApi.Classes.HostedPayments;
import it.evroza.xpay.WebApi.Classes.PrimiPagamentiRecurring;
import it.evroza.xpay.WebApi.Classes.Ricorrenze;

public class Activity3DSecure extends Activity {

    /**
     * Each payment object comes from its own intent extra and stays null when that extra is
     * absent.
     */
    private HostedPayments hostedPayments;
    private PrimiPagamentiRecurring primiPagamentiRecurring;
    private Ricorrenze ricorrenze;
    private EnvironmentUtils.Environment selectedEnvironment;
    /**
     * All three callers are read from the same "HP_CALLER" extra, cast to whichever type matches
     * the payment object present.
     */
    private ParcelUtils.HPCaller hpCaller;
    private ParcelUtils.PrimiPagamentiCaller primiPagamentiCaller;
    private ParcelUtils.RicorrenzeCaller ricorrenzeCaller;
    private WebView mWebView;
    private String webViewData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_3d_secure);

        initializeObjects();
        createCallback();
        setUpWebView();
        loadData();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setUpWebView() {
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // TEST and INTEG both use the SSLSkip client. Any other environment, including a null one,
        // uses Secure3DWebClient. For example, a non-test environment with only the recurrences
        // extra gets new Secure3DWebClient(ricorrenze, this, ricorrenzeCaller).
        if (this.selectedEnvironment == EnvironmentUtils.Environment.TEST) {

            if (hpCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(hostedPayments, this, hpCaller));

            else if (primiPagamentiCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(primiPagamentiRecurring, this, primiPagamentiCaller));

            else if (ricorrenzeCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(ricorrenze,this, ricorrenzeCaller));

        } else if (this.selectedEnvironment == EnvironmentUtils.Environment.INTEG) {
            if (hpCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(hostedPayments, this, hpCaller));

            else if (primiPagamentiCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(primiPagamentiRecurring, this, primiPagamentiCaller));

            else if (ricorrenzeCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClientSSLSkip(ricorrenze ,this, ricorrenzeCaller));

        }else {
            if (hpCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClient(hostedPayments, this, hpCaller));

            else if (primiPagamentiCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClient(primiPagamentiRecurring, this, primiPagamentiCaller));

            else if (ricorrenzeCaller != null)
                mWebView.setWebViewClient(new Secure3DWebClient(ricorrenze ,this, ricorrenzeCaller));

        }
        mWebView.setWebChromeClient(new WebChromeClient());
    }

    private void initializeObjects() {
        mWebView = (WebView) findViewById(R.id.wb3DSecure);
    }

    private void loadData() {
        // The whole page comes from the "html" extra. With a null base URL, relative links in it
        // do not resolve against any site.
        this.webViewData = getIntent().getStringExtra("html");
        String mimeTipe = "text/html";
        String enconding = "UTF-8";
        mWebView.loadDataWithBaseURL(null, webViewData, mimeTipe, enconding, null);
    }

    /**
     * A caller is cast only when its payment object exists, so the shared "HP_CALLER" extra is
     * read as the type of that flow. If the stored object is of another type, the cast throws
     * ClassCastException.
     */
    private void createCallback() {
        this.hostedPayments = getIntent().getParcelableExtra("ActivityHP");
        this.primiPagamentiRecurring = getIntent().getParcelableExtra("ActivityPrimiPagamenti");
        this.ricorrenze = getIntent().getParcelableExtra("ActivityRicorrenze");
        // When this extra is missing the value is null, and setUpWebView treats it like any
        // non-test environment.
        this.selectedEnvironment = (EnvironmentUtils.Environment) getIntent().getSerializableExtra("SELECTED_ENVIRONMENT");
        if (hostedPayments != null)
            this.hpCaller = (ParcelUtils.HPCaller) getIntent().getSerializableExtra("HP_CALLER");
        if (primiPagamentiRecurring != null)
            this.primiPagamentiCaller = (ParcelUtils.PrimiPagamentiCaller) getIntent().getSerializableExtra("HP_CALLER");
        if (ricorrenze != null)
                this.ricorrenzeCaller = (ParcelUtils.RicorrenzeCaller) getIntent().getSerializableExtra("HP_CALLER");

    }

    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

}
