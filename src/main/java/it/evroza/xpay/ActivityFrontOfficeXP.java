/*
 * Collects payment parameters from the starting Intent, URL-encodes them, joins them into one form
 * body and POSTs it inside a WebView to the dispatcher path under APIUrls.BASE_DOMAIN. onCreate
 * runs getExtras, then initializeObjects, then loadUrl. loadUrl needs both the values read by
 * getExtras and the WebView found by initializeObjects, so that order must hold. The fields carry
 * state between these steps, and loadUrl overwrites each string field with its encoded form. After
 * the POST, BaseWebViewClientXP handles the WebView, receiving the caller's FrontOffice and this
 * activity.
 */
package it.evroza.xpay;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import it.evroza.xpay.Models.WebViewClients.BaseWebViewClientXP;

import it.evroza.xpay.Utils.APIUrls;
import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.WebApi.Classes.FrontOffice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * @class ActivityFrontOfficeXP
 * <p>
 * Classe per la gestione della WebView
 * se il chiosco di pagamento xpay è stato usato come metodo di pagamento.
 */
public class ActivityFrontOfficeXP extends Activity {

    private static final String TAG = "FrontOfficeXP";

    /**
     * Form body built once in loadUrl: the encoded parameters joined by '&'.
     */
    private String postData;
    private WebView mWebView;

    private FrontOffice frontOffice;
    private EnvironmentUtils.Environment selectedEnvironment;

    /**
     * Result, cancel and error addresses are set to fixed values in getExtras, not read from the
     * Intent, and are encoded in loadUrl because they travel as parameter values.
     */
    private String url;
    private String urlBack;
    private String urlError;

    //Dichiaro i parametri
    private String terminalId;
    private String transId;
    private int currency;
    private String amount;
    private String mac;
    private String actionCode;
    private String language;
    private String notificationUrl;
    private String versCode;
    private String email;
    private String coPlatform;
    private String orderDesc;
    private String msgType;

    /**
     * Optional extra parameters; null when the Intent has no extraKeys extra, and its values are
     * replaced by their encoded form in loadUrl.
     */
    private Map<String, String> extraKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_front_office);

        getExtras();

        initializeObjects();

        loadUrl();
    }

    /**
     * getStringExtra yields null for a missing key, and the URLEncoder.encode calls in loadUrl
     * throw NullPointerException on null, so every string extra read here must be present.
     */
    private void getExtras()
    {
        terminalId = getIntent().getStringExtra("TERMINAL_ID");                     //Questi dati vengono passati sotto forma di stringa
        transId = getIntent().getStringExtra("TRANSACTION_ID");
        currency = getIntent().getIntExtra("CURRENCY", 978);                  //In questo modo viene preso il valore del
        amount = getIntent().getStringExtra("AMOUNT");                              //parametro CURRENCY ed il valore
        actionCode = getIntent().getStringExtra("ACTION_CODE");                     //978 nel caso in cui il dato manchi.
        language = getIntent().getStringExtra("LANGUAGE");
        notificationUrl = getIntent().getStringExtra("NOTIFICATION_URL");
        versCode = getIntent().getStringExtra("VERSION_CODE");
        email = getIntent().getStringExtra("EMAIL");
        coPlatform = getIntent().getStringExtra("CO_PLATFORM");
        orderDesc = getIntent().getStringExtra("ORDER_DESC");
        msgType = getIntent().getStringExtra("MESSAGE_TYPE");
        mac = getIntent().getStringExtra("MAC");
        selectedEnvironment = (EnvironmentUtils.Environment) getIntent().getSerializableExtra("environment");

        url = "https://xpay.vendor.example/result";
        urlBack = "https://xpay.vendor.example/annullment";
        urlError = "https://xpay.vendor.example/error";
        // The extra must be a HashMap<String,String> or absent; absent gives null, which loadUrl
        // checks before both of its loops.
        extraKeys = (HashMap<String,String>)getIntent().getSerializableExtra("extraKeys");



        // Caller's FrontOffice, handed on to BaseWebViewClientXP in loadUrl.
        frontOffice = getIntent().getParcelableExtra("ActivityCaller");
    }

    private void loadUrl()
    {
        try
        {
            // Encodes for form transport, e.g. an email "a b@x" becomes "a+b%40x"; each field is
            // reassigned, so the raw value is no longer kept.
            terminalId = URLEncoder.encode(terminalId,"UTF-8");
            transId = URLEncoder.encode(transId,"UTF-8");
            amount = URLEncoder.encode(amount, "UTF-8");
            actionCode = URLEncoder.encode(actionCode, "UTF-8");
            language = URLEncoder.encode(language, "UTF-8");
            notificationUrl = URLEncoder.encode(notificationUrl, "UTF-8");
            versCode = URLEncoder.encode(versCode, "UTF-8");
            email = URLEncoder.encode(email, "UTF-8");
            coPlatform = URLEncoder.encode(coPlatform, "UTF-8");
            orderDesc = URLEncoder.encode(orderDesc, "UTF-8");
            msgType = URLEncoder.encode(msgType, "UTF-8");
            mac = URLEncoder.encode(mac, "UTF-8");
            // The return addresses are encoded too, so ':' and '/' become %3A and %2F, and '&' or
            // '=' inside them cannot split the body.
            url = URLEncoder.encode(url, "UTF-8");
            urlBack = URLEncoder.encode(urlBack, "UTF-8");
            urlError = URLEncoder.encode(urlError, "UTF-8");



            // Only values are encoded; keys reach postData as given. put on a key that already
            // exists only replaces its value, so the map's structure is unchanged while its
            // entries are iterated.
            if ( extraKeys !=null ){

                for (Map.Entry<String, String> pair : extraKeys.entrySet()) {

                    String key = pair.getKey();
                    String value = pair.getValue();

                    value = URLEncoder.encode(value, "UTF-8");
                    extraKeys.put(key,value);
                }
            }

        }
        catch(UnsupportedEncodingException ex)
        {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run; if it did, fields already encoded would stay encoded and the rest raw.
            Log.e("FrontOfficeXP", ex.getMessage());
        }

        //Dichiaro la stringa in cui vi sono tutti i parametri.
        postData = "TERMINAL_ID=" + terminalId + "&TRANSACTION_ID=" + transId + "&CURRENCY=" + currency + "&AMOUNT=" + amount + "&MAC=" + mac + "&ACTION_CODE=" + actionCode
                + "&LANGUAGE=" + language + "&NOTIFICATION_URL=" + notificationUrl + "&VERSION_CODE=" + versCode + "&EMAIL=" + email
                + "&CO_PLATFORM=" + coPlatform + "&ORDER_DESC=" + orderDesc + "&MESSAGE_TYPE=" + msgType + "&RESULT_URL=" + url + "&ANNULMENT_URL=" + urlBack + "&ERROR_URL=" + urlError;


        // Extra pairs follow the fixed parameters in HashMap iteration order, which is
        // unspecified; e.g. {NOTE="x y"} appends "&NOTE=x+y".
        if (extraKeys != null && extraKeys.size() > 0)
        {
            for (Map.Entry<String, String> pair : extraKeys.entrySet())
            {
                String key = pair.getKey();
                String value = pair.getValue();

                postData += "&"+key+"="+value;
            }

        }





        //Impostazione del WebViewClient.
        mWebView.setWebChromeClient(new WebChromeClient());

        // The client gets the caller's FrontOffice and this activity, so it can report back to
        // both.
        mWebView.setWebViewClient(new BaseWebViewClientXP(frontOffice, this));

        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        //Invio dei parametri in POST.
        mWebView.postUrl(APIUrls.BASE_DOMAIN+"/ecomm/ecomm/DispatcherServlet", postData.getBytes());

    }

    /**
     * findViewById returns null if the layout has no wbFrontOffice view, and loadUrl would then
     * fail on its first call to mWebView.
     */
    private void initializeObjects()
    {
        mWebView = (WebView) findViewById(R.id.wbFrontOffice);
    }

}
