/*
 * Posted to the main-thread handler by DownloadService to report a cancelled download to its
 * listener.
 */
package com.ixdeza.pizzatirazhe.download;

class CancelTask implements Runnable {
    final DownloadService service;

    CancelTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.listener.onCancel();
    }
}
