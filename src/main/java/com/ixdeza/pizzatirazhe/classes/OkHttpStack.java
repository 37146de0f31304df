/*
 * Lets Volley send its requests through OkHttp. performRequest copies the Volley request's URL,
 * headers, method and body into an OkHttp request and executes it synchronously. It then rebuilds
 * the reply as an Apache HttpResponse with a status line, a body entity and headers.
 * setConnectionParametersForRequest and createRequestBody map the method and body, and
 * toProtocolVersion maps the protocol. A failure during execution or conversion is written to a
 * file in the app data directory and rethrown unchanged, including checked exceptions.
 */
package com.ixdeza.pizzatirazhe.classes;

import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;

import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class OkHttpStack implements HttpStack {
    private final OkHttpClient okHttpClient;

    public OkHttpStack(OkHttpClient client) {
        this.okHttpClient = client;
    }

    @SuppressWarnings("deprecation")
    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) {
        // The outer catch also covers building the request, such as header or body getters that
        // throw AuthFailureError.
        try {
            okhttp3.Request.Builder okHttpRequestBuilder = new okhttp3.Request.Builder();
            okHttpRequestBuilder.url(request.getUrl());
            Map<String, String> headers = request.getHeaders();
            // Request headers go first and additional headers after; addHeader keeps both when a
            // name appears in both maps, so the server can receive two values.
            for (final String name : headers.keySet()) {
                okHttpRequestBuilder.addHeader(name, headers.get(name));
            }
            for (final String name : additionalHeaders.keySet()) {
                okHttpRequestBuilder.addHeader(name, additionalHeaders.get(name));
            }

            setConnectionParametersForRequest(okHttpRequestBuilder, request);

            okhttp3.Request okHttpRequest = okHttpRequestBuilder.build();
            Call okHttpCall = okHttpClient.newCall(okHttpRequest);
            try {
                // Synchronous call; the calling thread waits for the response.
                Response okHttpResponse = okHttpCall.execute();

                StatusLine responseStatus = new BasicStatusLine(toProtocolVersion(okHttpResponse.protocol()),
                        okHttpResponse.code(), okHttpResponse.message());

                AppLogger.info("performRequest", "code:" + okHttpResponse.code());

                BasicHttpResponse response = new BasicHttpResponse(responseStatus);
                // The entity wraps the live body stream, so the consumer reads the body later
                // rather than here.
                response.setEntity(toHttpEntity(okHttpResponse));

                Headers responseHeaders = okHttpResponse.headers();
                for (int i = 0, len = responseHeaders.size(); i < len; i++) {
                    final String name = responseHeaders.name(i), value = responseHeaders.value(i);
                    if (name != null) {
                        response.addHeader(new BasicHeader(name, value));
                    }
                }

                return response;
            } catch (Exception ex) {
                // Each failure overwrites error.txt because FileWriter is opened without append,
                // so only the latest stack trace, preceded by six blank lines, is kept.
                File errorFile = new File(AppStorage.getAppDataDir(), "error.txt");
                PrintWriter out = new PrintWriter(new FileWriter(errorFile));
                out.println();
                out.println();
                out.println();
                out.println();
                out.println();
                out.println();
                ex.printStackTrace(out);
                out.flush();
                out.close();

                // The original exception continues to the outer catch, which rethrows it as is.
                throw ex;
            }
        } catch (Throwable thrown) {
            // sneakyThrow lets checked exceptions such as IOException escape a method that
            // declares none; its return value is never reached.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Wraps the OkHttp response body in an Apache HttpEntity.
     */
    private static HttpEntity toHttpEntity(Response okHttpResponse) {
        BasicHttpEntity entity = new BasicHttpEntity();
        ResponseBody body = okHttpResponse.body();

        entity.setContent(body.byteStream());
        // OkHttp reports -1 when the length is unknown, and that value is passed on unchanged.
        entity.setContentLength(body.contentLength());
        entity.setContentEncoding(okHttpResponse.header("Content-Encoding"));

        if (body.contentType() != null) {
            // type() is only the top-level type: for "application/json; charset=utf-8" the entity
            // gets "application".
            entity.setContentType(body.contentType().type());
        }
        return entity;
    }

    @SuppressWarnings("deprecation")
    private static void setConnectionParametersForRequest(okhttp3.Request.Builder builder,
                                                          Request<?> request) throws com.android.volley.AuthFailureError {
        // Each Volley method maps to the OkHttp builder call of the same name. OPTIONS and TRACE
        // go through method() with no body, and any other code throws.
        switch (request.getMethod()) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                // Ensure backwards compatibility.  Volley assumes a request with a null body is a GET.
                byte[] postBody = request.getPostBody();
                // When there is no post body the builder keeps OkHttp's default GET.
                if (postBody != null) {
                    builder.post(RequestBody.create(MediaType.parse(request.getPostBodyContentType()),
                            postBody));
                }
                break;
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.DELETE:
                builder.delete();
                break;
            case Request.Method.POST:
                builder.post(createRequestBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createRequestBody(request));
                break;
            case Request.Method.HEAD:
                builder.head();
                break;
            case Request.Method.OPTIONS:
                builder.method("OPTIONS", null);
                break;
            case Request.Method.TRACE:
                builder.method("TRACE", null);
                break;
            case Request.Method.PATCH:
                builder.patch(createRequestBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }
    }

    private static ProtocolVersion toProtocolVersion(Protocol protocol) {
        switch (protocol) {
            case HTTP_1_0:
                return new ProtocolVersion("HTTP", 1, 0);
            case HTTP_1_1:
                return new ProtocolVersion("HTTP", 1, 1);
            case SPDY_3:
                // SPDY/3 is reported as version 3.1.
                return new ProtocolVersion("SPDY", 3, 1);
            case HTTP_2:
                return new ProtocolVersion("HTTP", 2, 0);
            // Any protocol not listed here throws instead of returning a version.
            default:
                throw new IllegalAccessError("Unkwown protocol");
        }
    }

    @SuppressWarnings("deprecation")
    private static RequestBody createRequestBody(Request r) throws com.android.volley.AuthFailureError {
        // JSON requests send their raw body bytes with the request's own content type; a null body
        // yields a null RequestBody.
        if (r instanceof com.android.volley.toolbox.JsonRequest) {
            final byte[] body = r.getBody();
            if (body == null) {
                return null;
            }

            return RequestBody.create(MediaType.parse(r.getBodyContentType()), body);
        } else if (r instanceof com.android.volley.request.MultiPartRequest) {
            com.android.volley.request.MultiPartRequest multipartRequest = (com.android.volley.request.MultiPartRequest) r;

            MultipartBody.Builder fileAndParam = new MultipartBody.Builder();
            // MultipartBody.FORM makes this a multipart/form-data body.
            fileAndParam.setType(MultipartBody.FORM);


            // Parameters are added in the map's iteration order; a null or empty map adds none.
            if (multipartRequest.getMultipartParams() != null && !multipartRequest.getMultipartParams().isEmpty()) {
                for (Object keyStr : multipartRequest.getMultipartParams().keySet()) {

                    com.android.volley.request.MultiPartRequest.MultiPartParam dataItem = (com.android.volley.request.MultiPartRequest.MultiPartParam) multipartRequest.getMultipartParams().get(keyStr);
                    AppLogger.warn("param", keyStr + ":" + dataItem.value);
                    fileAndParam.addFormDataPart(keyStr.toString(), dataItem.value);


                }
            }

            // image files
            if (multipartRequest.getFilesToUpload() != null && !multipartRequest.getFilesToUpload().isEmpty()) {
                // Every uploaded file part is sent as image/png, and each map value is turned into
                // a path with toString().
                MediaType mediaType = MediaType.parse("image/png");
                for (Object keyStr : multipartRequest.getFilesToUpload().keySet()) {

                    AppLogger.warn("fileParam", keyStr + ":" + multipartRequest.getFilesToUpload().get(keyStr).toString());
                    File file = new File(multipartRequest.getFilesToUpload().get(keyStr).toString());
                    fileAndParam.addFormDataPart(keyStr.toString(), file.getName(), RequestBody.create(mediaType, file));
                }
            }

            return fileAndParam.build();
        }
        // Other request types send no body.
        return null;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
