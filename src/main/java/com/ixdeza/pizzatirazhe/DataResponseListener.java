/*
 * Applies the server's data reply to the shared MyApplication state, then fires notifyUserChanged.
 * It records the advertised version and download URL and stops early on a server error code.
 * Otherwise it sets the session and guest flag from the user object and parses the menu, comments
 * and shop information. It plays a sound when the unread message count rises, and uses the server
 * time to decide whether the shop is closed now. A missing JSON key aborts the rest of the update
 * and is reported through notifyUserError.
 */
package com.ixdeza.pizzatirazhe;

import android.content.SharedPreferences;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.android.volley.Response;
import com.ixdeza.pizzatirazhe.date.PersianDate;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Information;
import com.ixdeza.pizzatirazhe.entity.Options;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

class DataResponseListener implements Response.Listener<JSONObject> {
    final MyApplication application;
    final User user;

    DataResponseListener(MyApplication myApplication, User user) {
        this.application = myApplication;
        this.user = user;
    }

    @Override
    public void onResponse(JSONObject response) {
        AppLogger.info("getData:onResponse", "" + response);
        try {
            // With no "newVersion" key any earlier value is cleared, so hasNewVersion turns false.
            if (response.has("newVersion")) {
                application.newVersion = response.getString("newVersion");
            } else {
                application.newVersion = null;
            }
            // A missing or non-string "appURL" falls back to the fixed download address.
            try {
                application.appUrl = response.getString("appURL");
            } catch (Exception e) {
                application.appUrl = "http://food-app.example/download/";
            }
            // -1 marks the account inactive and -2 suspended, and any other code only notifies.
            // Neither flag is reset on this path, and menu, comments and closed keep their earlier
            // values.
            if (response.has("error")) {
                if (response.getInt("error") == -1) {
                    application.active = false;
                }
                if (response.getInt("error") == -2) {
                    application.suspended = true;
                }
                application.notifyUserChanged();
                return;
            }
            application.active = true;
            application.suspended = false;
            // A user object with a "mobile" entry counts as signed in; otherwise the session is
            // cleared. guest must be assigned after updateSession, because that call resets it to
            // false.
            if (response.getJSONObject("user").has("mobile")) {
                application.updateSession(application.gson.fromJson(response.getJSONObject("user").toString(), User.class), application.gson.fromJson(response.getJSONObject("options").toString(), Options.class));
                AppLogger.info("option", response.getJSONObject("options").toString());
                application.guest = false;
            } else {
                application.updateSession(null, null);
                application.guest = true;
            }
            application.menu = AppHelper.parseFoodCategories(response.getJSONArray("menu"), response.getJSONArray("bestSelling"));
            application.comments = AppHelper.parseComments(response.getJSONArray("lastComments"));
            application.information = application.gson.fromJson(response.getJSONObject("information").toString(), Information.class);
            application.unreadMessageCount = response.getInt("messageCount");
            // The old count is read before the new one is stored, so the sound plays once per
            // rise: stored 2 and server 3 plays, and a later reply of 3 stays silent.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MyApplication.instance);
            int lastUnreadCount = prefs.getInt("lastUnReadMessage", 0);
            prefs.edit().putInt("lastUnReadMessage", application.unreadMessageCount).apply();
            if (application.unreadMessageCount > lastUnreadCount) {
                try {
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone r = RingtoneManager.getRingtone(application.getApplicationContext(), notification);
                    r.play();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            long time = response.getLong("time");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(1000L * time);
            application.currentDate = new PersianDate(calendar);
            // The times text is itself JSON, keyed by "d" plus the weekday index of the current
            // date.
            JSONObject jsonTimes = new JSONObject(application.information.getTimes());
            // opening hours of the day are given as "start تا end"; an entry without it (a day
            // marked closed) counts as closed
            String[] t = jsonTimes.getString("d" + application.currentDate.getWeekdayIndex()).split("تا");
            String current = application.currentDate.getTimeString();
            AppLogger.info("currentTime", current);
            AppLogger.info("t[0]", t[0].trim());
            AppLogger.info("t[1]", t.length > 1 ? t[1].trim() : "");

            // compareTo is lexicographic, so it follows clock order only when all three strings
            // share one zero-padded format: with "11:00 تا 23:00" and current "13:05" neither test
            // holds and the shop is open.
            application.closed = t.length < 2 || current.compareTo(t[0].trim()) < 0 || current.compareTo(t[1].trim()) > 0;
            application.notifyUserChanged();
        } catch (JSONException e) {
            e.printStackTrace();
            application.updateSession(user, null);
            application.notifyUserError(e);
        }
    }
}
