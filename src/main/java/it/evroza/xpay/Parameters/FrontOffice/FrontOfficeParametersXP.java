/*
 * Holds the key names and fixed values of the XP front-office payment. The request keys name the
 * extras that FrontOffice.paga puts on the intent for the XP payment activity. The response keys
 * name result fields, and the last block holds result codes and return addresses.
 */
package it.evroza.xpay.Parameters.FrontOffice;

public class FrontOfficeParametersXP {


    // FrontOffice Parameters KEY
        // *** Request Keys ***
    public static final String TERMINAL_ID = "TERMINAL_ID";
    public static final String TRANSACTION_ID = "TRANSACTION_ID";
    public static final String CURRENCY = "CURRENCY";
    public static final String AMOUNT = "AMOUNT";
    public static final String ACTION_CODE = "ACTION_CODE";
    public static final String RESULT_URL_KEY = "RESULT_URL";
    public static final String ERROR_URL_KEY = "ERROR_URL";
    public static final String ANNULMENT_URL_KEY = "ANNULMENT_URL";
    public static final String NOTIFICATION_URL = "NOTIFICATION_URL";
    public static final String LANGUAGE = "LANGUAGE";
    /**
     * Unlike its upper-case neighbours, this key is "idOperazione", the same string as
     * _3DSecureResponseParameters.ID_OPERATION.
     */
    public static final String OPERATION_ID = "idOperazione";
    public static final String MESSAGE_TYPE = "MESSAGE_TYPE";
    public static final String VERSION_CODE = "VERSION_CODE";
    public static final String EMAIL = "EMAIL";
    public static final String ORDER_DESC = "ORDER_DESC";
    public static final String CO_PLATFORM = "CO_PLATFORM";
    public static final String MAC = "MAC";

    /**
     * ENVIRONMENT, EXTRA_KEYS and CALLBACK carry the same lower-case strings as their
     * FrontOfficeParametersQP counterparts, so both payment intents use the same names for the
     * environment and the extra keys.
     */
    public static final String ENVIRONMENT = "environment";
    public static final String EXTRA_KEYS = "extraKeys";

    public static final String CALLBACK = "callback";

        // *** Response Keys ***
    public static final String AUTH_CODE = "AUTH_CODE";
    public static final String TRANSACTION_DATE = "TRANSACTION_DATE";
    public static final String TRANSACTION_TIME = "TRANSACTION_TIME";
    public static final String TRANSACTION_TYPE = "TRANSACTION_TYPE";
    public static final String CARD_TYPE = "$BRAND";
    public static final String RESPONSE = "RESPONSE";

    public static final String PRODUCT_TYPE = "productType";
    public static final String MESSAGE = "messaggio";
    public static final String LIABILITY_SHIFT = "liabilityShift";
    public static final String TIMESTAMP = "timeStamp";
    public static final String CODE = "codice";
    public static final String MERCHANT_NUMBER = "merchantnumber";
    public static final String COUNTRY = "country";
    public static final String REGION = "region";

    // FrontOffice Parameters VALUES (static)
    public static final String TRANSACTION_OK = "TRANSACTION_OK";
    public static final String TRANSACTION_KO = "TRANSACTION_KO";
    /**
     * These are the same return addresses as in FrontOfficeParametersQP and
     * _3DSecureResponseParameters, with XPAY_PROTOCOL as their shared prefix.
     */
    public static final String RESULT_URL = "https://xpay-return.example/result";
    public static final String ERROR_URL = "https://xpay-return.example/error";
    public static final String ANNULMENT_URL = "https://xpay-return.example/annullment";
    public static final String XPAY_PROTOCOL = "https://xpay-return.example";
}
