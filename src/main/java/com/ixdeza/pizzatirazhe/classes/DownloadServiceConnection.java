/*
 * Binds an activity to DownloadService. On connect it registers a DownloadCallback, then either
 * shows a progress dialog for a download that is already running or starts a new one. The service
 * and the connected flag are static, so every instance and every DownloadCallback share one
 * service reference.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.dialogs.DownloadProgressDialog;
import com.ixdeza.pizzatirazhe.download.Download;
import com.ixdeza.pizzatirazhe.download.DownloadService;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

public class DownloadServiceConnection implements ServiceConnection {

    public static DownloadService downloadService;
    BaseActivity activity;
    /**
     * Created here or by DownloadCallback.onStart, whichever comes first, and updated by the
     * callback afterwards.
     */
    DownloadProgressDialog progressDialog;
    public static boolean connected;


    public DownloadServiceConnection(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        AppLogger.info("onServiceConnected","started");
        downloadService = ((DownloadService.LocalBinder) service).setListener(new DownloadCallback(this));
        connected = true;

        if (downloadService.getStatus() == Download.DOWNLOADING) {
            AppLogger.info("onServiceConnected","isDownloading");
            progressDialog = new DownloadProgressDialog(activity);
            progressDialog.show();
        } else {
            downloadService.start();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        AppLogger.info("onServiceDisconnected","started");
        // Clearing the static reference makes DownloadCallback skip its error check on later
        // cancels.
        downloadService = null;
        connected = false;
    }

}
