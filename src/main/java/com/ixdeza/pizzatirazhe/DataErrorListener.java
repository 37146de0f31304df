/*
 * Handles a failed data request: keeps the given user but drops its options, tells user listeners
 * about the error, then logs the reply from its "<body" tag onward.
 */
package com.ixdeza.pizzatirazhe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

class DataErrorListener implements Response.ErrorListener {
    final MyApplication application;
    final User user;

    DataErrorListener(MyApplication myApplication, User user) {
        this.application = myApplication;
        this.user = user;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        application.updateSession(user, null);
        application.notifyUserError(error);
        // With no network response, or no "<body" in the reply (indexOf gives -1 and substring
        // throws), the error itself is logged instead.
        try {
            String body = new String(error.networkResponse.data);
            AppLogger.error("onFailure", "" + body.substring(body.indexOf("<body")));
        } catch (Exception e) {
            AppLogger.error("onFailure", "" + error);
        }
    }
}
