package it.evroza.xpay.WebApi.Annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Path of the web API a manager method calls, appended to BASE_DOMAIN + "/ecomm/api";
 * ApiUtils.getURIByAPI reads it by reflection.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface URI {
    String uriName();
}
