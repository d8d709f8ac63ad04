/*
 * Uses reflection on API classes and on request or response objects. One method reads the URI
 * annotation of an API method; the other collects the name and value pairs that go into a MAC. MAC
 * collection first flattens the object, reading each field through its getter and opening nested
 * objects one level deep. It then keeps only the fields annotated with both MacParameter and
 * SerializedName, and orders them by priority.
 */
package it.evroza.xpay.WebApi.Utils;

import android.util.Log;

import com.google.gson.annotations.SerializedName;

import it.evroza.xpay.Models.WebApi.Config.MacPair;
import it.evroza.xpay.Utils.GenericUtils;
import it.evroza.xpay.WebApi.Annotations.MacParameter;
import it.evroza.xpay.WebApi.Annotations.URI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ApiUtils {

    private static final String TAG = "ApiUtils";

    /**
     * Looks up a public method by name and parameter types and returns the uriName of its URI
     * annotation. If no such method exists, the stack trace is printed and null is returned.
     */
    public static <T> String getURIByAPI(Class<T> aClass,String method, Class[] args){
        String uri = null;
        try {
            Method apiMethod = aClass.getMethod(method, args);
            URI uriAnnotation = apiMethod.getAnnotation(URI.class);
            uri = uriAnnotation.uriName();
        } catch (NoSuchMethodException nsme) {
            nsme.printStackTrace();
        }
        return uri;
    }

    /**
     * Each kept pair holds the SerializedName value and the field value's toString. A null value
     * becomes an empty string, unless skipIfNull is set, in which case the field is left out.
     */
    public static <T> MacPair[] getParametersByAPI(Field[] fields, T masterObj){
        Log.d(TAG, "Inizio estrazione parametri MAC da oggetto richiesta");
        Map<Field, Object> explodedParametersMap = explodeCustomObjects(fields, masterObj);
        Map<Integer, MacPair> parametersMap = new HashMap<>();

        for (Map.Entry<Field, Object> parameter : explodedParametersMap.entrySet()) {
            MacParameter macFieldAnnotation = parameter.getKey().getAnnotation(MacParameter.class);
            SerializedName nameFieldAnnotation = parameter.getKey().getAnnotation(SerializedName.class);
            if (nameFieldAnnotation != null) {
                String nameValue = nameFieldAnnotation.value();
                if (macFieldAnnotation != null) {
                    MacPair macPair = null;
                    if (parameter.getValue() != null) {
                        macPair = new MacPair(nameValue, parameter.getValue().toString());
                    } else {
                        if (!macFieldAnnotation.skipIfNull()) {
                            macPair = new MacPair(nameValue, "");
                        }
                    }
                    if (macPair != null) {
                        // Keyed by priority, so two fields with the same priority leave only one
                        // pair, and which one survives depends on HashMap iteration order.
                        parametersMap.put(macFieldAnnotation.priority(), macPair);
                    }
                }
            }
        }
        // TreeMap sorts the keys in ascending order: priorities 3, 1, 2 come out as the pairs for
        // 1, 2, 3, and gaps in the numbering do not matter.
        Map<Integer, MacPair> map = new TreeMap<>(parametersMap);
        Log.d(TAG, "Fine estrazione parametri MAC da oggetto richiesta");
        return map.values().toArray(new MacPair[map.size()]);
    }

    /**
     * Returns a map from each Field to the value read through its getter; fields with no matching
     * getter are absent. For fields accepted by GenericUtils.isXPaySDK, the nested object's own
     * fields are stored instead of the field itself.
     */
    private static <T> Map<Field, Object> explodeCustomObjects(Field[] fields, T masterObj) {
        Map<Field, Object> mapExplodedParameters = new HashMap<>();
        Method[] methods = masterObj.getClass().getMethods();
        for (Field field : fields) {
            if(GenericUtils.isXPaySDK(field)) {
                for (Method method : methods) {
                    // The getter is matched loosely: its name must start with get and end with the
                    // field name, ignoring case. A field card therefore matches getCard and also
                    // getCreditCard.
                    if (method.getName().startsWith("get") && method.getName().toUpperCase().endsWith(field.getName().toUpperCase())) {
                        try {
                            Object object = method.invoke(masterObj);
                            // A nested object that is not set has no values to flatten, so it is
                            // skipped.
                            if (object == null) {
                                continue;
                            }
                            // Sub-values come from the field's declared type, so fields and
                            // getters declared on a superclass of that type are not read.
                            Field[] subFields = field.getType().getDeclaredFields();
                            Method[] subMethods = field.getType().getDeclaredMethods();
                            for (Field subField : subFields) {
                                for (Method subMethod : subMethods) {
                                    if (isGetterOf(subMethod, subField)) {
                                        try {
                                            Object value = subMethod.invoke(object);
                                            // Sub-fields share the map with the top-level fields,
                                            // keyed by Field, so their own annotations decide MAC
                                            // inclusion in the same way.
                                            mapExplodedParameters.put(subField, value);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (InvocationTargetException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                for (Method method : methods) {
                    if (isGetterOf(method, field)) {
                        try {
                            Object value = method.invoke(masterObj);
                            mapExplodedParameters.put(field, value);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (InvocationTargetException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return mapExplodedParameters;
    }

    /**
     * Exact bean-style match: a field importo needs a method named getImporto, and is-style
     * boolean getters do not match.
     */
    private static boolean isGetterOf(Method method, Field field) {
        return method.getName().equals("get" + field.getName().substring(0, 1).toUpperCase() + field.getName().substring(1));
    }
}
