package it.evroza.xpay.Utils.Serializers;

/**
 * How a request is turned into JSON by ApiRequestUtils.getJsonRequest.
 */
public enum SerializerEnum {
    DEFAULT
}
