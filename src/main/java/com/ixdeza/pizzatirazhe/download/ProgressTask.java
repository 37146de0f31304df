/*
 * Posted on the main thread to pass the current size and percentage to the listener, swallowing
 * any exception.
 */
package com.ixdeza.pizzatirazhe.download;

class ProgressTask implements Runnable {
    final DownloadService service;

    ProgressTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            service.listener.onProgress(service.download.getSize(), service.download.getProgress());
        } catch (Exception e) {
        }
    }
}
