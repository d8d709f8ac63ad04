/*
 * Sends a JSON string body over Volley and turns the reply body into a Gson object of the class
 * passed in. Charset and JSON syntax failures become a ParseError, so they reach the error
 * listener instead of the success listener. The response class must be passed to the constructor
 * because the generic type RESPONSE is erased at runtime.
 */
package it.evroza.xpay.WebApi.Communication;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import it.evroza.xpay.Models.WebApi.Responses.ApiBaseResponse;

import java.io.UnsupportedEncodingException;

public class BaseRequest<RESPONSE extends ApiBaseResponse> extends JsonRequest<RESPONSE> {

    private static final String TAG = "BaseRequest";
    /**
     * A copy of the body string, kept so that getBody can encode it.
     */
    private String mRequestBody;
    /**
     * Target class for Gson; RESPONSE itself cannot be used at runtime because of erasure.
     */
    private Class<RESPONSE> cls;
    private Gson gson;

    public BaseRequest(int method, String url, String requestBody, Response.Listener<RESPONSE> listener, Response.ErrorListener errorListener, Class<RESPONSE> cls) {
        super(method, url, requestBody, listener, errorListener);
        this.gson = new Gson();
        mRequestBody = requestBody;
        this.cls = cls;
    }

    @Override
    protected Response<RESPONSE> parseNetworkResponse(NetworkResponse response) {
        Response responseToReturn;
        try {
            // The charset comes from the Content-Type header; when the header names none, the
            // body is read as UTF-8, the charset of JSON.
            String json = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            // Gson maps the JSON onto cls, and the reply's cache headers are attached so that
            // Volley's cache rules apply. Only the two exceptions below are turned into errors
            // here.
            responseToReturn = Response.success(gson.fromJson(json, cls), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            responseToReturn = Response.error(new ParseError(e));
        } catch (JsonSyntaxException je) {
            responseToReturn = Response.error(new ParseError(je));
        }
        return responseToReturn;
    }

    @Override
    public byte[] getBody() {
        byte[] body = null;
        try {
            // A null body gives a null array, so no body bytes are written; a body of {} becomes
            // two UTF-8 bytes.
            if(mRequestBody != null)
                body = mRequestBody.getBytes("utf-8");
        } catch (UnsupportedEncodingException uee) {
            // On failure the error is only logged and null is returned, so the request goes out
            // without a body.
            Log.e(TAG, "Unsupported Encoding while trying to get the bytes of " + mRequestBody + " using utf-8");
        }
        return body;
    }
}
