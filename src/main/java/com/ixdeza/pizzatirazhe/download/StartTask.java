/*
 * Posted on the main thread by start() to tell the listener the download began.
 */
package com.ixdeza.pizzatirazhe.download;

class StartTask implements Runnable {
    final DownloadService service;

    StartTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.listener.onStart();
    }
}
