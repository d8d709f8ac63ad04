package it.evroza.xpay.Models.WebApi.Config;

import android.util.Base64;
import android.util.Log;

import it.evroza.xpay.Utils.Exceptions.MacException;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameterBaseExclusion;
import it.evroza.xpay.WebApi.Utils.ApiUtils;
import it.evroza.xpay.XPay;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @class MacConfig
 * <p>
 * Classe per la configurazione del calcolo MAC accessorio per la classe XPay.
 * <p>
 * ES:
 * pvName_0 + internalSeparator + pvValue_0 + externalSeparator + . . . + pvName_n + internalSeparator + pvValue_n + externalSeparator + secretKey
 */
public class MacConfig
{
    private static final String TAG = "MacConfig";

    /**
     * SEPARATORE_INTERNO -> default {@code =}
     * SEPARATORE_ESTERNO -> default ``
     * ALGORITHM --> default {@code SHA1}
     */

    private String internalSeparator = "=";     //Separatore interno della stringa del MAC.
    private String externalSeparator = "";      //Separatore esterno della stringa del MAC.
    private String algorithm = "SHA1";          //Algoritmo di digest.
    private boolean isUppercase;                //Upper case
    private boolean isBase64Encode;             //Codifica Base 64 encode
    private boolean isUrlEncode;                //Url encode
    private boolean isOnlyValues;

    private String secretKey;

    /**
     * @method MacConfig
     * <p>
     * Costruttore dello stile standard previsto da {@link MacConfig}
     *
     * @param secretKey
     */
    public MacConfig(String secretKey)
    {
        // Only secretKey is taken from this instance. getParametricMAC and createMessage read
        // every other setting from the static XPay.macConfig, so setters on another instance do
        // not affect them.
        this.secretKey = secretKey;
    }

    //Getter e Setter

    public void setInternalSeparator(String internalSeparator) {
        this.internalSeparator = internalSeparator;
    }

    public void setExternalSeparator(String externalSeparator) {
        this.externalSeparator = externalSeparator;
    }

    public void setAlgorithm(String algorithm) {
        this.algorithm = algorithm;
    }

    public void setUppercase(boolean uppercase) {
        isUppercase = uppercase;
    }

    public String getInternalSeparator() {
        return internalSeparator;
    }

    public String getExternalSeparator() {
        return externalSeparator;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    public boolean isUppercase() {
        return isUppercase;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public boolean isbase64Encode() {
        return isBase64Encode;
    }

    public void setBase64Encode(boolean base64Encode) {
        isBase64Encode = base64Encode;
    }

    public boolean isUrlEncode() {
        return isUrlEncode;
    }

    public void setUrlEncode(boolean urlEncode) {
        isUrlEncode = urlEncode;
    }

    public boolean isOnlyValues() {
        return isOnlyValues;
    }

    public void setOnlyValues(boolean onlyValues) {
        isOnlyValues = onlyValues;
    }

    /**
     * @param obj
     * @method <T>getParametricMAC
     * <p>
     * Calcola il MAC a partire dai campi dell'oggetto passato.
     */
    public <T> String getParametricMAC(T obj) throws UnsupportedEncodingException, MacException
    {
        Field[] commonFieldsObject;                 //Campi comuni alle versioni sincrone e alle versioni asincrone.

        MacPair[] macPairCollection;                //Oggetto che contiene i campi del MAC classificati.

        // With the annotation, only the class's own fields are used. Otherwise superclass fields
        // come first, followed by the class's own fields.
        if ((obj.getClass().getAnnotation(MacParameterBaseExclusion.class)) != null)
        {
            commonFieldsObject = obj.getClass().getDeclaredFields();
            macPairCollection = ApiUtils.getParametersByAPI(commonFieldsObject, obj);
        }
        else
        {
            commonFieldsObject = obj.getClass().getSuperclass().getDeclaredFields();
            commonFieldsObject = GenericUtils.joinArrayGeneric(commonFieldsObject, obj.getClass().getDeclaredFields());

            macPairCollection = ApiUtils.getParametersByAPI(commonFieldsObject, obj);
        }

        Log.d(TAG, "Inizio del calcolo MAC");

        // Names and values keep the collection order, which is the order they take in the MAC
        // string.
        String[] pvNames = new String[macPairCollection.length];
        String[] pvValues = new String[macPairCollection.length];
        for(int i = 0; i < macPairCollection.length; i++)
        {
            pvNames[i] = macPairCollection[i].getKey();
            pvValues[i] = macPairCollection[i].getValue();
        }

        if (pvNames == null || pvValues == null)
        {
            throw new MacException("getParametricMAC: i pvNames e i pvValues devono essere diversi da null!");
        }

        if (pvNames.length != pvValues.length)
        {
            throw new MacException("getParametricMAC: i pvNames e i pvValues devono avere la stessa lunghezza! " + pvNames.length + "!=" + pvValues.length);
        }

        // Concatenazione di <pvName><internalSeparator><pvValue> separati da <externalSeparator>, seguita dalla secretKey
        MessageDigest msd;

        // Example: names A, B, values 1, 2, separators "=" and "", key K give "A=1B=2K". With
        // onlyValues set, the same input gives "12K".
        String messageToMAC = createMessage(pvNames, pvValues, secretKey);

        try
        {
            Log.d(TAG, "getParametricMAC: uso algoritmo per il MAC: " + XPay.macConfig.getAlgorithm());

            msd = MessageDigest.getInstance(XPay.macConfig.getAlgorithm());
        }
        catch (NoSuchAlgorithmException e)
        {
            // Rethrown unchecked, so callers only need to handle UnsupportedEncodingException and
            // MacException.
            throw new RuntimeException("Algoritmo per il MAC (" + XPay.macConfig.getAlgorithm() + ") non trovato");
        }

        // Changing this charset changes the digest of any value with non-ASCII characters.
        // getBytes replaces characters outside the charset with '?'.
        final String ENCODING = "ISO-8859-15";

        // Returns the lowercase hex text as bytes, not the raw digest. A 20-byte SHA1 digest gives
        // 40 characters.
        byte[] mac = MACpuro(msd, messageToMAC, ENCODING);

        String encodedString;

        if (XPay.macConfig.isbase64Encode())
        {
            // Encodes the hex text, not the digest: 40 characters become 56, and Base64.DEFAULT
            // adds a trailing newline.
            encodedString = Base64.encodeToString(mac, Base64.DEFAULT);
        }
        else
        {
            // The bytes are ASCII hex digits, so this yields the hex text itself.
            encodedString = new String(mac);
        }

        // Order is Base64, then URL encoding, then uppercase. Uppercase runs last and also changes
        // percent escapes and Base64 letters, so swapping these steps changes the result.
        if (XPay.macConfig.isUrlEncode())
        {
            encodedString = URLEncoder.encode(encodedString);
        }

        if (XPay.macConfig.isUppercase())
        {
            encodedString = encodedString.toUpperCase();
        }

        Log.d(TAG, "Fine del calcolo MAC");

        return encodedString;
    }

    /**
     * @param pvNames
     * @param pvValues
     * @param secretKey --> chiave segreta da concatenare alla fine.
     * @return String, la stringa da elaborare con l'algoritmo di digest.
     * @method createMessage
     * <p>
     * Formatta i pvNames, i pvValues e la secret key in una stringa unica.
     */
    private String createMessage(String[] pvNames, String[] pvValues, String secretKey)
    {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < pvValues.length; i++)
        {
            if (!XPay.macConfig.isOnlyValues)
            {
                sb.append(pvNames[i]);
                sb.append(XPay.macConfig.getInternalSeparator());
            }

            // A null value adds nothing, but its name and separators are still written.
            if (pvValues[i] != null)
            {
                sb.append(pvValues[i]);
            }
            // The external separator follows every pair, including the last, before the key. With
            // empty arrays the message is just the key.
            sb.append(XPay.macConfig.getExternalSeparator());
        }

        sb.append(secretKey);
        Log.d(TAG, "Mac concatenato");

        return sb.toString();
    }

    /**
     * @param mds
     * @param sMessage
     * @return
     * @throws UnsupportedEncodingException
     * @method MACpuro
     */
    private byte[] MACpuro(MessageDigest mds, String sMessage, String encoding) throws UnsupportedEncodingException
    {
        /**
         * trasformazione della stringa di caratteri in sequenza di byte secondo l'encoding indicato
         */
        byte[] bMessage = sMessage.getBytes(encoding);

        //applicare l'algoritmo di "digestione"[hash]
        byte[] bPrint = mds.digest(bMessage);

        // convertire una sequenza di token(byte) in esadecimale tutto il vettore
        String h = "";
        String carat;

        int n = bPrint.length;

        int m;
        for (int i = 0; i < n; i++)
        {
            // Example: byte -1 sign-extends to "ffffffff" and the last two characters "ff" are
            // kept. Byte 10 gives "a", which is padded to "0a". Byte 127 gives "7f", used as is.
            m = Integer.toHexString(bPrint[i]).length();
            carat = ((m > 2) ? Integer.toHexString(bPrint[i]).substring(m - 2) : ((m == 2) ? Integer.toHexString(bPrint[i]) : ("0" + Integer.toHexString(bPrint[i]))));

            h += carat;
        }

        // Hex digits are ASCII, so the default charset yields one byte per character.
        return h.getBytes();
    }
}
