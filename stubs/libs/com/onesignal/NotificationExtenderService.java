/*
 * Stand-in for OneSignal 3.x's NotificationExtenderService (see OneSignal.java for why). The app
 * subclasses it (declared in the manifest with the action com.onesignal.NotificationExtender) to
 * show some pushes itself. OneSignal.deliver() runs a push through it with process().
 */
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.List;

public abstract class NotificationExtenderService extends Service {

    static final String ACTION = "com.onesignal.NotificationExtender";
    static final String CHANNEL_ID = "fcm_fallback_notification_channel";

    private static int lastNotificationId = 0;

    private OSNotificationReceivedResult currentResult;

    public static class OverrideSettings {

        public NotificationCompat.Extender extender;
    }

    /**
     * Returns true when the push is handled (shown or dropped) by the service, false for the
     * default notification.
     */
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult notification);

    /**
     * Shows the push being processed (titled with the app's name when it has no title, as the
     * SDK does), with the override's extender applied last.
     */
    protected final void displayNotification(OverrideSettings overrideSettings) {
        show(this, currentResult.payload, overrideSettings == null ? null : overrideSettings.extender);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Creates the extender service the manifest declares, attached to context, and lets it
     * process the push; without one, or when it returns false, the default notification is shown.
     */
    static void process(Context context, OSNotificationReceivedResult result) {
        Intent intent = new Intent(ACTION).setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services == null || services.isEmpty()) {
            show(context, result.payload, null);
            return;
        }
        NotificationExtenderService service;
        try {
            service = (NotificationExtenderService) Class.forName(services.get(0).serviceInfo.name)
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Cannot create " + services.get(0).serviceInfo.name, e);
        }
        service.attachBaseContext(context);
        service.currentResult = result;
        // Runs on the caller's thread, unlike OneSignal, which calls onNotificationProcessing on a
        // background thread.
        if (!service.onNotificationProcessing(result))
            service.displayNotification(null);
    }

    private static void show(Context context, OSNotificationPayload payload, NotificationCompat.Extender extender) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Miscellaneous",
                    NotificationManager.IMPORTANCE_DEFAULT));
        int icon = context.getApplicationInfo().icon;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_def_app_icon)
                .setContentTitle(payload.title != null ? payload.title
                        : context.getPackageManager().getApplicationLabel(context.getApplicationInfo()))
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (extender != null)
            builder.extend(extender);
        int id;
        synchronized (NotificationExtenderService.class) {
            id = ++lastNotificationId;
        }
        manager.notify(id, builder.build());
    }
}
