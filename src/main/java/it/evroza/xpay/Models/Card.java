/*
 * Holds card data (number, expiry month and year, CVC) with no setters, and checks it with
 * isValid; the expiry string is built once in the constructor.
 */
package it.evroza.xpay.Models;

import it.evroza.xpay.Utils.EnvironmentUtils;
import it.evroza.xpay.Utils.GenericUtils;

import java.util.Calendar;

public class Card
{
    private static final String TAG = "Card";

    private String pan;
    private int month;
    private int year;
    private String expire;
    private String cvc;

    /**
     * @method Card
     * <p>
     * Costruttore della classe Card.
     *
     * @param month
     * @param year
     * @param cvc
     * @param pan
     */
    public Card(String pan,
                int month,
                int year,
                String cvc)
    {
        this.pan = pan;
        this.month = month;
        this.year = year;

        // Year text followed by GenericUtils.addZeroToDate applied to the month's decimal text.
        this.expire = year + GenericUtils.addZeroToDate(String.valueOf(month));
        this.cvc = cvc;
    }

    public boolean isValid()
    {
        try
        {
            // False for an empty pan, a pan isStringLong rejects, a month outside 1..12, a year
            // before the current one, or a CVC not above zero. Any exception, such as a null pan
            // or a CVC Integer.valueOf cannot parse, also returns false.
            if(pan.equals("") || !(EnvironmentUtils.isStringLong(pan)) || month <= 0 || month >= 13 || year < Calendar.getInstance().get(Calendar.YEAR) || Integer.valueOf(cvc) <= 0)
            {
                return false;
            }

            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public String getExpire() {
        return expire;
    }

    public String getCvc() {
        return cvc;
    }

    public String getPan() {
        return pan;
    }
}
