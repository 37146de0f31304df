package com.ixdeza.pizzatirazhe.logging;

import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

/**
 * The app's log: every call goes to android.util.Log under the given tag.
 */
public class AppLogger {

    private AppLogger() {
    }

    public static void info(String tag, String msg) {
        // String.valueOf turns a null msg into "null", so a null message never reaches Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * Logs a failed request: the error, and the status and body of the response when there is one.
     */
    public static void logErrorResponse(VolleyError error) {
        if (error == null) {
            Log.e("VolleyError", "null");
            return;
        }
        // Passing the error as the throwable also logs its stack trace.
        Log.e("VolleyError", String.valueOf(error), error);
        NetworkResponse response = error.networkResponse;
        if (response != null) {
            Log.e("VolleyError", "status: " + response.statusCode);
            // A response can arrive without data, so the body line is skipped then.
            if (response.data != null)
                Log.e("VolleyError", "body: " + new String(response.data));
        }
    }
}
