/*
 * Names the fields read from a 3-D Secure response, along with its result address and address
 * prefix. These two are the same strings that FrontOfficeParametersXP uses for RESULT_URL and
 * XPAY_PROTOCOL.
 */
package it.evroza.xpay.Parameters._3DSecure;

public class _3DSecureResponseParameters
{
    public static final String URL_RESULT = "https://xpay-return.example/result";
    public static final String XPAY_PROTOCOL = "https://xpay-return.example";

    public static final String NONCE = "xpayNonce";
    public static final String ID_OPERATION = "idOperazione";
    public static final String RESULT = "esito";
    public static final String TIME_STAMP = "timeStamp";
    public static final String MAC = "mac";
    public static final String CODE = "codice";
    public static final String MESSAGE = "messaggio";
}
