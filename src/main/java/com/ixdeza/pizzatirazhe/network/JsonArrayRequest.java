/*
 * Volley request that sends an optional JSON object as its body and expects a JSON array back. The
 * body is the object's string form, or no body when the object is null. The response bytes are
 * decoded, logged, and parsed, and any decoding or JSON failure becomes a ParseError that Volley
 * passes to the error listener.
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonArrayRequest extends com.android.volley.toolbox.JsonRequest<JSONArray> {


    public JsonArrayRequest(int method, String url, JSONObject param, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        super(method, url, (param == null) ? null : param.toString(), listener, errorListener);
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the response's Content-Type header, or "utf-8" when none
            // is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));

            AppLogger.debug("parseNetworkResponse", "" + jsonString);

            // parseCacheHeaders turns the server's cache headers into Volley's cache entry for
            // this response.
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds are wrapped in a ParseError, so callers see them only through
            // their ErrorListener.
            return Response.error(new com.android.volley.ParseError(e));
        } catch (JSONException je) {
            return Response.error(new com.android.volley.ParseError(je));
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Headers are rebuilt each time Volley asks for them, so a changed token or user affects
        // the next request.
        HashMap<String, String> headers = new HashMap<>();
        headers.put("AccessToken", MyApplication.getInstance().getAccessToken());
        // Sent as a fixed literal on every request.
        headers.put("AppVersion", "14");


        // The UserMobile header is added only when a current user exists.
        if (MyApplication.getInstance().getCurrentUser() != null) {
            headers.put("UserMobile", MyApplication.getInstance().getCurrentUser().getMobile());
        }

        AppLogger.info("getHeaders", "" + headers);

        return headers;
    }
}
