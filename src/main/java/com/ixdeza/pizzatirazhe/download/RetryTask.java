/*
 * Runs on the main thread after an error: rebuilds a cleared download, resumes it from its byte
 * count, then increments attempt.
 */
package com.ixdeza.pizzatirazhe.download;

class RetryTask implements Runnable {
    final DownloadService service;

    RetryTask(DownloadService service) {
        this.service = service;
    }

    @Override
    public void run() {
        if (service.download == null) {
            service.initDownloads();
        }
        service.download.resume();
        service.download.setAttempt(service.download.getAttempt() + 1);
    }
}
