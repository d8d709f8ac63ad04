package it.evroza.xpay.Utils;

import it.evroza.xpay.Models.Error;

import java.lang.reflect.Field;
import java.util.Arrays;

public final class GenericUtils {

    /**
     * True for a field whose type is one of the SDK's models (for example Card), whose own getters
     * are flattened into the MAC. The error model is only carried, never signed.
     */
    public static boolean isXPaySDK(Field field) {
        return field.getType().getName().startsWith("it.evroza.xpay.Models.") && field.getType() != Error.class;
    }

    public static <T> T[] joinArrayGeneric(T[] first, T[] second) {
        T[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Left-pads a month or day to two digits: "5" gives "05".
     */
    public static String addZeroToDate(String date) {
        return date.length() < 2 ? "0" + date : date;
    }
}
