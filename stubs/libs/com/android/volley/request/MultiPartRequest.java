/*
 * Stand-in for VolleyPlus's multipart request (com.android.volley.request.MultiPartRequest).
 * VolleyPlus is not served here and Volley 1.2.1 has no counterpart; only classes/OkHttpStack
 * reads this type, in its instanceof branch, so it holds just the members read there.
 */
package com.android.volley.request;

import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public abstract class MultiPartRequest<T> extends Request<T> {

    private final Map<String, MultiPartParam> multipartParams = new HashMap<>();
    private final Map<String, String> filesToUpload = new HashMap<>();

    public MultiPartRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
    }

    public Map<String, MultiPartParam> getMultipartParams() {
        return multipartParams;
    }

    /**
     * Form field name to file path.
     */
    public Map<String, String> getFilesToUpload() {
        return filesToUpload;
    }

    public static class MultiPartParam {

        public String contentType;
        public String value;

        public MultiPartParam(String contentType, String value) {
            this.contentType = contentType;
            this.value = value;
        }
    }
}
