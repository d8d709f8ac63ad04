package it.evroza.xpay.WebApi.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field that takes part in the MAC. ApiUtils reads it by reflection, together with the
 * field's SerializedName, and orders the signed fields by ascending priority.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MacParameter {
    int priority();

    /**
     * When true a null value leaves the field out of the MAC; otherwise it is signed as "".
     */
    boolean skipIfNull() default false;
}
