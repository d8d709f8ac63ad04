/*
 * Serializes a request to JSON, then flattens its extra keys into the top level of the result as
 * string properties.
 */
package it.evroza.xpay.Utils.Serializers;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import it.evroza.xpay.Models.WebApi.Requests.ApiBaseRequest;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

public class ApiSerializer<REQUEST extends ApiBaseRequest> implements JsonSerializer<REQUEST> {
    @Override
    public JsonElement serialize(REQUEST src, Type typeOfSrc, JsonSerializationContext context) {
        // A fresh Gson without this adapter is used here, because serializing through the passed
        // context for the same type would call this method again.
        Gson gson = new Gson();
        JsonElement element = gson.toJsonTree(src);
        JsonObject object = element.getAsJsonObject();

        Iterator<Map.Entry<String, String>> iterator = src.getExtraKeys().entrySet().iterator();
        while(iterator.hasNext()){
            Map.Entry<String, String> entry = iterator.next();
            // addProperty replaces an existing member, so an extra key with the same name as a
            // field overwrites that field's value.
            object.addProperty(entry.getKey(), entry.getValue());
        }
        return object;
    }
}
