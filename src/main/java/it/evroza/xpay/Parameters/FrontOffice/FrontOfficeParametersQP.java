/*
 * Holds the key names of the QP front-office payment data and its fixed return addresses.
 * FrontOffice.paga uses ALIAS, COD_TRANS, DIVISA, IMPORTO, MAC, ENVIRONMENT and EXTRA_KEYS as the
 * extra names on the intent that starts the QP payment activity.
 */
package it.evroza.xpay.Parameters.FrontOffice;

public class FrontOfficeParametersQP
{
    // FrontOffice Parameters KEY
    public static final String ALIAS = "alias";
    public static final String COD_TRANS = "codTrans";
    public static final String IMPORTO = "importo";
    public static final String ENVIRONMENT = "environment";
    public static final String DIVISA = "divisa";
    public static final String MAC = "mac";
    public static final String EXTRA_KEYS = "extraKeys";
    public static final String URL_KEY = "url";
    public static final String URL_BACK_KEY = "url_back";
    public static final String BRAND = "brand";
    public static final String ESITO = "esito";
    public static final String COD_AUTH = "codAut";
    public static final String DATA = "data";
    public static final String ORARIO = "orario";
    public static final String CALLBACK = "callback";

    // FrontOffice Parameters VALUES (static)
    public static final String URL = "https://xpay-return.example/result";
    public static final String URL_BACK = "https://xpay-return.example/annullment";
    /**
     * XPAY_PROTOCOL is the common prefix of URL and URL_BACK above.
     */
    public static final String XPAY_PROTOCOL = "https://xpay-return.example";
}
