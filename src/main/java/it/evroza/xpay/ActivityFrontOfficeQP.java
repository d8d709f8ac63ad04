/*
 * Opens a hosted payment page inside a WebView by POSTing form fields to the dispatcher servlet
 * under APIUrls.BASE_DOMAIN. onCreate reads the payment fields from the intent, finds the WebView,
 * then URL-encodes the values, joins them into a form body and posts it. The WebViewClient built
 * from the FrontOffice caller handles the page's later navigation. getExtras and initializeObjects
 * must run before loadUrl, which needs both the fields and the WebView.
 */
package it.evroza.xpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientQP;
import it.evroza.xpay.Models.WebViewClients.SSLSkipWebViewClientQP;
import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class ActivityFrontOfficeQP extends Activity {

    private static final String TAG = "FrontOfficeQP";

    private String url;
    private String urlBack;
    private String alias;
    private String mac;
    private String codTrans;
    private String currency;
    /**
     * The amount defaults to 0 when the "importo" extra is missing. It goes into the body
     * unencoded, since its digits need no escaping.
     */
    private long amount;
    private Map<String, String> extraKeys;
    public static final String UTF_8 = "UTF-8";
    private String postData;
    private WebView mWebView;
    private EnvironmentUtils.Environment selectedEnvironment;
    private FrontOffice frontOffice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_front_office);

        getExtras();
        initializeObjects();
        loadUrl();
    }

    private void getExtras() {
        alias = getIntent().getStringExtra("alias");
        codTrans = getIntent().getStringExtra("codTrans");
        currency = getIntent().getStringExtra("divisa");
        amount = getIntent().getLongExtra("importo", 0);
        mac = getIntent().getStringExtra("mac");
        selectedEnvironment = (EnvironmentUtils.Environment) getIntent().getSerializableExtra("environment");
        // The result and cancel addresses are fixed here instead of coming from the intent. They
        // are encoded and sent as url and url_back.
        url = "https://payments.example/result";
        urlBack = "https://payments.example/annullment";
        // This is null when no extra map was passed, and both loops below skip it.
        extraKeys = (HashMap<String, String>) getIntent().getSerializableExtra("extraKeys");
        frontOffice = getIntent().getParcelableExtra("ActivityCaller");
    }

    private void loadUrl() {
        // Each value is percent-encoded so that a '&' or '=' inside it cannot split the body into
        // extra fields. For example, codTrans "A&B" becomes "A%26B". Keys are not encoded.
        try {
            alias = URLEncoder.encode(alias, UTF_8);
            codTrans = URLEncoder.encode(codTrans, UTF_8);
            currency = URLEncoder.encode(currency, UTF_8);
            mac = URLEncoder.encode(mac, UTF_8);
            url = URLEncoder.encode(url, UTF_8);
            urlBack = URLEncoder.encode(urlBack, UTF_8);
            if (extraKeys != null) {
                for (Map.Entry<String, String> entry : extraKeys.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Replacing the value of a key already in a HashMap is not a structural
                    // change. Doing it while iterating entrySet therefore does not throw
                    // ConcurrentModificationException.
                    extraKeys.put(key, URLEncoder.encode(value, UTF_8));
                }
            }

        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, e.getMessage());
        }

        // Example: alias "x", codTrans "T1", divisa "EUR", importo 500 and mac "m" give
        // "alias=x&codTrans=T1&divisa=EUR&importo=500&mac=m&url=…&url_back=…".
        postData = "alias=" + alias + "&codTrans=" + codTrans + "&divisa="
                + currency + "&importo=" + amount + "&mac=" + mac + "&url="
                + url + "&url_back=" + urlBack;

        if (extraKeys != null && extraKeys.size() > 0) {
            for (Map.Entry<String, String> entry : extraKeys.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Extra keys come after the fixed fields, in the map's iteration order.
                postData += "&" + key + "=" + value;
            }
        }

        mWebView.setWebChromeClient(new WebChromeClient());

        // TEST and INTEG both use SSLSkipWebViewClientQP. Any other value, including null, uses
        // BaseWebViewClientQP.
        if (selectedEnvironment == EnvironmentUtils.Environment.TEST)
            mWebView.setWebViewClient(new SSLSkipWebViewClientQP(frontOffice, this));
        else if (selectedEnvironment == EnvironmentUtils.Environment.INTEG)
            mWebView.setWebViewClient(new SSLSkipWebViewClientQP(frontOffice, this));
        else
            mWebView.setWebViewClient(new BaseWebViewClientQP(frontOffice, this));

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Clients and settings are applied before postUrl, so the first response already runs with
        // JavaScript and the chosen client. postUrl sends the bytes as a form-encoded POST body.
        mWebView.postUrl(APIUrls.BASE_DOMAIN + "/ecomm/ecomm/DispatcherServlet", postData.getBytes());

    }

    private void initializeObjects() {
        mWebView = (WebView) findViewById(R.id.wbFrontOffice);
    }
}
