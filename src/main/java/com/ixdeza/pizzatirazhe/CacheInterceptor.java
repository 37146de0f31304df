package com.ixdeza.pizzatirazhe;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

// Rewrites cache headers so responses may be served from the cache while offline.
final class CacheInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Online, the cache header allows a fresh age of 28 days (4*7*24*60*60 = 2,419,200 s).
        // Offline, it accepts only cached responses, up to that age. The header is set on the
        // request as well as on the response.
        String cacheControl = MyApplication.isNetworkAvailable() ? "public, max-age=" + (4 * 7 * 24 * 60 * 60) : "public, only-if-cached, max-stale=" + (4 * 7 * 24 * 60 * 60);
        Response.Builder response = chain.proceed(request.newBuilder().header("Cache-Control", cacheControl).build()).newBuilder();
        // Server headers are dropped so the rewritten Cache-Control decides how the response is
        // cached.
        response.removeHeader("Pragma");
        response.removeHeader("Cache-Control");
        response.header("Cache-Control", cacheControl);
        return response.build();
    }
}
