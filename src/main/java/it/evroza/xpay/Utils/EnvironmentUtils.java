/*
 * Gathers shared environment settings: activity name keys, a default timeout, the Environment
 * choice and a numeric check.
 */
package it.evroza.xpay.Utils;

public class EnvironmentUtils
{
    public static final String ACTIVITY_HP = "ActivityHP";
    public static final String ACTIVITY_RICORRENZE = "ActivityRicorrenze";
    public static final String ACTIVITY_PRIMI_PAGAMENTI = "ActivityPrimiPagamenti";
    public static final String ACTIVITY_CALLER = "ActivityCaller";

    public static final int DEFAULT_TIMEOUT = 30000;

    public enum Environment {TEST, INTEG, PROD} // Environment

    public static boolean isStringLong(String stringa)
    {
        boolean ritorno = true;
        try
        {
            // Any exception means false, so null, "", "12a" or "9223372036854775808" (one past
            // Long.MAX_VALUE) all return false.
            Long.parseLong(stringa);
        }
        catch (Exception e)
        {
            ritorno = false;
        }
        return ritorno;
    }
}
