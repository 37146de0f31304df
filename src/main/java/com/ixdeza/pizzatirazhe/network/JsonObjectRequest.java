/*
 * Volley request that sends an optional JSON object as its body and expects a JSON object back.
 * The response bytes are decoded with the charset from the headers, logged, and parsed. Any
 * decoding or JSON failure becomes a ParseError that reaches the error listener. Every request
 * carries an AccessToken header and a fixed AppVersion header, plus the user's mobile number when
 * a current user exists.
 */
package com.ixdeza.pizzatirazhe.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectRequest extends com.android.volley.toolbox.JsonRequest<JSONObject> {
    public JsonObjectRequest(int method, String url, JSONObject jsonObject, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        // A null object produces a request with no body; otherwise its string form is sent.
        super(method, url, (jsonObject == null) ? null : jsonObject.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Falls back to "utf-8" when the Content-Type header names no charset.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            AppLogger.info("parseNetworkResponse", "" + jsonString);

            // An array or any other non-object reply fails here as a JSONException and is reported
            // as a ParseError.
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new com.android.volley.ParseError(e));
        } catch (JSONException je) {
            return Response.error(new com.android.volley.ParseError(je));
        }
    }

    /**
     * The header map is built fresh on each call and reads the token and current user at that
     * moment.
     */
    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        headers.put("AccessToken", MyApplication.getInstance().getAccessToken());
        // The same fixed value is sent as by JsonArrayRequest.
        headers.put("AppVersion", "14");

        // With no current user, the UserMobile header is simply left out.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            headers.put("UserMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        }

        AppLogger.info("getHeaders", "" + headers);

        return headers;
    }
}
