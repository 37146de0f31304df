/*
 * Android service that owns one Download of the file named in initDownloads() and relays its
 * progress to a bound client. The client binds, passes a DownloadCallback through
 * LocalBinder.setListener(), then calls start(). The service observes the Download; update() runs
 * on whichever thread changed it and posts ProgressTask, CompleteTask, RetryTask or CancelTask to
 * a main-looper Handler, so callbacks reach the client on the main thread. The status field is the
 * service's own view of the download and is what the stop broadcast and cancel() check. Broadcast
 * actions registered in onCreate() let a PendingIntent cancel the download or stop the service.
 */
package com.ixdeza.pizzatirazhe.download;

import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.classes.AppStorage;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

public class DownloadService extends Service implements Observer {
    /**
     * Null before start() and after cancel(), which calls clearDownload().
     */
    Download download;
    private String fileName;
    /**
     * Set through LocalBinder; tasks are posted only when it is non-null.
     */
    DownloadCallback listener;
    /**
     * Uses Download's status codes; starts as CANCELLED in onCreate().
     */
    private int status;

    public final static String ACTION_CANCEL = "com.ixdeza.downloadservice.ACTION_CANCEL";
    public final static String ACTION_SHOW_SHOP = "com.ixdeza.downloadservice.ACTION_SHOW_SHOP";
    public final static String ACTION_STOP_SERVICE = "com.ixdeza.downloadservice.ACTION_STOP_SERVICE";

    /**
     * Bound to the main looper, so every posted task, retries included, runs on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private final IBinder binder = new LocalBinder();

    /**
     * Built in onCreate(); both use request code 0, but their actions differ, so they remain
     * separate PendingIntents.
     */
    PendingIntent cancelIntent, showShopIntent;

    private ActionReceiver receiver;

    class ActionReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Cancel works in any state, while stop is refused as long as the download is running
            // or paused.
            if (intent.getAction().equals(DownloadService.ACTION_CANCEL)) {
                cancel();
            } else if (intent.getAction().equals(DownloadService.ACTION_STOP_SERVICE)) {
                if (DownloadService.this.status != Download.DOWNLOADING
                        && DownloadService.this.status != Download.PAUSED) {
                    stopSelf();
                }
            }
        }
    }

    /**
     * Builds a new Download observed by this service, writing into the app data folder; a
     * malformed URL leaves the field unchanged.
     */
    final void initDownloads() {

        this.fileName = "PizzaTirazhe.apk";

        try {
            AppLogger.info("initDownloads", MyApplication.getInstance().getAppUrl() + "");
            this.download = new Download(this, new URL(MyApplication.getInstance().getAppUrl()), AppStorage.getAppDataDir(), this.fileName);
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed; the intent is
        // not used.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // CANCELLED stands for idle here, so ACTION_STOP_SERVICE can stop a service that never
        // started a download.
        this.status = Download.CANCELLED;
        receiver = new ActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CANCEL);
        intentFilter.addAction(ACTION_SHOW_SHOP);
        intentFilter.addAction(ACTION_STOP_SERVICE);
        registerReceiver(receiver, intentFilter);
        showShopIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_SHOW_SHOP), PendingIntent.FLAG_UPDATE_CURRENT);
        cancelIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_CANCEL), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public class LocalBinder extends Binder {
        /**
         * Stores the callback, replacing any earlier one, and hands back the service, so the
         * client gets both in one call.
         */
        public DownloadService setListener(DownloadCallback returnListener) {
            DownloadService.this.listener = returnListener;
            return DownloadService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Each call builds a new Download, starts its thread and sets status to DOWNLOADING before
     * StartTask is posted.
     */
    public int start() {
        initDownloads();

        if (download != null) {
            download.startDownload();
            status = Download.DOWNLOADING;

            if (listener != null) {
                handler.post(new StartTask(this));
            }
        }
        return status;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // A download still running, or a retry still waiting, ends with the service.
        handler.removeCallbacksAndMessages(null);
        if (download != null) {
            download.cancel();
        }
        System.gc();
        AppLogger.info("onDestroy", "Download Service Ended");
    }

    @Override
    public void update(Observable observable, Object arg) {

        // This local shadows the field: the switch reads the notifying object, while the retry
        // check below reads this.download.
        Download download = (Download) observable;

        try {
            switch (download.getStatus()) {
                case Download.DOWNLOADING:


                    // Progress is forwarded only while the service itself is DOWNLOADING, so
                    // notifications arriving after cancel or completion are dropped.
                    if (status == Download.DOWNLOADING) {
                        if (listener != null) {
                            handler.post(new ProgressTask(this));
                        }
                    }

                    break;

                case Download.COMPLETE:
                    status = Download.COMPLETE;
                    if (listener != null) {
                        handler.post(new CompleteTask(this));
                    }
                    break;

                case Download.ERROR:
                    // Below 5 attempts a RetryTask runs 5000 ms later; otherwise the service
                    // records ERROR, cancels and shows a long toast.
                    if (this.download.getAttempt() < 5) {
                        handler.postDelayed(new RetryTask(this), 5000);
                    } else {
                        // set before cancel() posts the cancel task, which reads it on the main thread
                        status = Download.ERROR;
                        cancel();
                        AppHelper.showToast(getApplicationContext(),
                                "\u062f\u0627\u0646\u0644\u0648\u062f \u0628\u0627 \u0645\u0634\u06a9\u0644 \u0645\u0648\u0627\u062c\u0647 \u0634\u062f. \u0644\u0637\u0641\u0627 \u0686\u0646\u062f \u062f\u0642\u06cc\u0642\u0647 \u0628\u0639\u062f \u0645\u062c\u062f\u062f\u0627 \u062a\u0644\u0627\u0634 \u0646\u0645\u0627\u06cc\u06cc\u062f",
                                Toast.LENGTH_LONG);
                    }
                    break;

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the resulting status, which stays ERROR when update() set it, and CANCELLED
     * otherwise.
     */
    public int cancel() {
        // A retry that is still waiting would otherwise start the download again.
        handler.removeCallbacksAndMessages(null);
        if (this.download != null) {
            this.download.cancel();
            if (this.status != Download.ERROR)
                this.status = Download.CANCELLED;
            if (listener != null) {
                handler.post(new CancelTask(this));
            }
        }

        // The Download is dropped in every case, so the next start() or RetryTask builds a new
        // one.
        clearDownload();
        System.gc();
        return this.status;
    }

    public int getStatus() {
        return status;
    }

    public void clearDownload() {
        this.download = null;
        System.gc();
    }

    /**
     * Each method is invoked on the main thread through a posted task; onProgress receives the
     * size in bytes and the percentage from Download.getProgress().
     */
    public interface DownloadCallback {
        void onStart();

        void onProgress(long fileSize, float fileProgress);

        void onComplete(File f);

        void onCancel();
    }
}
