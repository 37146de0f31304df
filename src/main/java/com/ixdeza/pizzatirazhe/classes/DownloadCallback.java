/*
 * Receives download events from DownloadService and mirrors them in a progress dialog held by the
 * DownloadServiceConnection it was created with. onStart creates the dialog if the connection has
 * none. The first onProgress switches the dialog's message to the new version, and every
 * onProgress updates the bar. onComplete hands the file to the dialog and stops the service
 * through the connection's static service reference.
 */
package com.ixdeza.pizzatirazhe.classes;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.dialogs.DownloadProgressDialog;
import com.ixdeza.pizzatirazhe.download.Download;
import com.ixdeza.pizzatirazhe.download.DownloadService;
import com.ixdeza.pizzatirazhe.logging.AppLogger;

import java.io.File;

class DownloadCallback implements DownloadService.DownloadCallback {
    /**
     * Set on the first progress event so the message changes only once.
     */
    boolean progressStarted;
    final DownloadServiceConnection connection;

    DownloadCallback(DownloadServiceConnection connection) {
        this.connection = connection;
        progressStarted = false;
    }

    @Override
    public void onStart() {

        if (connection.progressDialog == null) {
            connection.progressDialog = new DownloadProgressDialog(connection.activity);
            connection.progressDialog.show();

        }

        AppLogger.info("onStart", "true");

        if (connection.progressDialog != null)
            connection.progressDialog.setMessage("در حال آماده سازی...");

    }

    @Override
    public void onCancel() {
        AppLogger.info("onCancel", "true");
        if (connection.progressDialog != null)
            connection.progressDialog.cancel();
        // The error message appears only while the service still exists and reports ERROR; any
        // other cancel just closes the dialog.
        if (DownloadServiceConnection.downloadService!=null && DownloadServiceConnection.downloadService.getStatus() == Download.ERROR) {

            AppHelper.showSimpleMessage("دانلود با مشکل مواجه شد. لطفا اینترنت خود را بررسی و مجددا تلاش بفرمایید", connection.activity);

        }
    }

    @Override
    public void onProgress(long fileSize, float percent) {

        if (progressStarted == false) {
            if (connection.progressDialog != null)
                connection.progressDialog.setMessage("در حال دانلود نسخه " + MyApplication.getInstance().getNewVersion() + " ...");
            progressStarted = true;
        }

        if (connection.progressDialog != null)
            connection.progressDialog.updateProgress(fileSize, percent);
        AppLogger.info("onProgress", percent + "");
    }

    @Override
    public void onComplete(File file) {
        AppLogger.info("onComplete", file + "");
        if (connection.progressDialog != null) {
            connection.progressDialog.setMessage("دانلود تکمیل شد");
            connection.progressDialog.onDownloaded(file);
        }
        // Relies on downloadService still being set by onServiceConnected.
        DownloadServiceConnection.downloadService.stopSelf();
    }
}
