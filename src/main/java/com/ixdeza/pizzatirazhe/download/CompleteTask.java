/*
 * Posted on the main thread by DownloadService to hand the downloaded file to its listener.
 */
package com.ixdeza.pizzatirazhe.download;

class CompleteTask implements Runnable {
    final DownloadService service;

    CompleteTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        service.listener.onComplete(service.download.getFile());
    }
}
