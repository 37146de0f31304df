/*
 * Downloads one URL into a file on a separate thread and reports every state change to its
 * Observers. A caller builds it with a folder and a name, then startDownload(), resume() or
 * reStart() sets the status and starts a thread that executes run(). run() asks the server for the
 * size, requests the byte range from downloaded onward, and copies the body into a
 * RandomAccessFile in chunks of at most 1024 bytes. The volatile status is shared between that
 * thread and callers: pause() and cancel() only change it, and the copy loop stops at its next
 * check. Failures go through fail(), which sets ERROR, and through logError(), which writes a
 * report into the app data folder.
 */
package com.ixdeza.pizzatirazhe.download;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import com.ixdeza.pizzatirazhe.classes.AppStorage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Download extends Observable implements Runnable, Serializable {

    private static final long serialVersionUID = -1745660683566313236L;

    // These are the status names.
    public static final String STATUSES[] = {"Downloading", "Paused", "Complete", "Cancelled", "Error"};

    /**
     * Shared by every Download; getClient() creates it on first use.
     */
    private static OkHttpClient client = null;

    // Download this file.
    private File file;

    // Download file from this url.
    private URL url;

    /**
     * File name inside folder; also used as the name of the worker thread.
     */
    private String name;

    // Size of downloaded file (in bytes).
    private long size;
    /**
     * Bytes already written to file; run() seeks here and starts its Range header here, so a
     * resumed run continues where the last one stopped.
     */
    private long downloaded;

    // These are the status codes.
    public static final int DOWNLOADING = 0;
    public static final int PAUSED = 1;
    public static final int COMPLETE = 2;
    public static final int CANCELLED = 3;
    public static final int ERROR = 4;
    /**
     * Transient state that run() announces for about 100 ms just before COMPLETE.
     */
    public static final int PRE_COMPLETE = 5;
    /**
     * Transient state that startDownload() announces before it switches to DOWNLOADING.
     */
    public static final int PRE_START = 6;

    // Current status of download.
    private volatile int status;

    /**
     * Bytes read in the last measuring window of at least 1000 ms.
     */
    private int speed;

    /**
     * Last non-zero speed, kept so that logError() can report it after speed has dropped.
     */
    private int lastUnZeroSpeed;

    /**
     * Directory holding file; run() creates it when it is missing.
     */
    private File folder;

    /**
     * When false, run() stops notifying after each chunk; status changes are still notified.
     */
    private boolean downloadingReport = true;

    /**
     * run() increments it once the stream is open and resets it to 0 on the first chunk with data;
     * DownloadService reads it to decide on retries.
     */
    private int attempt = 0;

    /**
     * Constructor for Download
     */
    public Download(URL url, int size, int downloaded, int status, int speed) {
        // Restores a download from known counters; file, folder and name stay null.
        this.url = url;
        this.size = size;
        this.downloaded = downloaded;
        this.status = status;
        this.speed = speed;
        notifyChanged();
    }

    /**
     * Constructor for Download.
     */
    public Download(Observer observer, URL url, File folder, String name) {
        this.url = url;
        this.name = name;
        this.folder = folder;
        // file is derived here once; setFolder() and setName() do not rebuild it.
        this.file = new File(folder, name);

        // Set new download size.
        this.size = -1;

        // Added before the first notifyChanged(), so the observer sees the initial PAUSED state.
        if (observer != null) {
            addObserver(observer);
        }

        // Start out paused with nothing downloaded.
        this.downloaded = 0;
        status = PAUSED;
        notifyChanged();
    }

    public Download() {
        super();
    }

    // Mark this download as having an error.
    private void fail() {
        status = ERROR;
        notifyChanged();
    }

    // Get this download's URL.
    public String getUrl() {
        return url.toString();
    }

    // Get this download's size.
    public long getSize() {
        return size;
    }

    // Get this download's progress.
    public float getProgress() {
        // Percentage of the file written, e.g. 512 of 2048 bytes gives 0.25 * 100 = 25.
        return ((float) downloaded / size) * 100;
    }

    // Get this download's status.
    public int getStatus() {
        return status;
    }

    /**
     * Observable skips notifyObservers() unless setChanged() came first; both the caller's thread
     * and the worker thread call this method.
     */
    private synchronized void notifyChanged() {
        setChanged();
        notifyObservers();
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /**
     * Discards progress, so the new thread fetches the size again and requests from byte 0.
     */
    public void reStart() {
        size = -1;
        downloaded = 0;
        status = DOWNLOADING;
        notifyChanged();
        startDownload();
    }

    // Pause this download.
    public void pause() {
        // Only a running download becomes PAUSED; downloaded keeps the bytes written, so resume()
        // continues from there.
        if (status == DOWNLOADING) {
            status = PAUSED;
            notifyChanged();
        }
    }

    // Resume this download.
    public void resume() {
        // Keeps downloaded, and starts a new thread whatever the current status.
        status = DOWNLOADING;
        notifyChanged();
        startDownload();
    }

    // Cancel this download.
    public void cancel() {
        // Only a DOWNLOADING status changes; in any other state the call does nothing.
        if (status == DOWNLOADING) {
            status = CANCELLED;
            notifyChanged();
        }
    }

    public void startDownload() {
        // Observers see PRE_START; DOWNLOADING is then set without notifying, before the thread
        // starts, so the loop condition in run() holds.
        status = PRE_START;
        notifyChanged();
        status = DOWNLOADING;
        new Thread(this, getName()).start();
    }

    // Fetch the remote file size.
    public void setURLSize() {
        // A full GET used only to read Content-Length; OkHttp gives -1 when the server sends none,
        // and an IOException leaves size unchanged.
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.get();
        Request request = requestBuilder.build();
        try {
            Response response = getClient().newCall(request).execute();
            size = response.body().contentLength();
            response.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void run() {
        // The size comes from a separate request so it is the full length: for a 2048-byte file
        // resumed at 512, the ranged body below would report only 1536.
        setURLSize();

        RandomAccessFile rfile = null;
        InputStream stream = null;
        int speedCounter = 0;
        Response response = null;

        try {

            if (!folder.exists()) {
                folder.mkdirs();
            }
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            // With downloaded at 0 this asks for bytes=0-, the whole file.
            requestBuilder.addHeader("Range", "bytes=" + downloaded + "-");
            Request request = requestBuilder.build();
            response = getClient().newCall(request).execute();

            // fail() only sets ERROR and does not leave run(); the loop below does not start
            // because status is no longer DOWNLOADING.
            if (!response.isSuccessful()) {
                fail();
            }

            if (size < 0) {
                // Fallback when the first request gave no length; this value comes from the ranged
                // response.
                size = response.body().contentLength();
            }

            if (size < 1) {
                fail();
            }
            // Open file and seek to the end of it.
            rfile = new RandomAccessFile(file, "rw");
            // Writing resumes at the offset already downloaded, overwriting anything after it.
            rfile.seek(downloaded);

            stream = response.body().byteStream();

            attempt++;

            long now = 0;
            // The check runs once per chunk, so pause(), cancel() or fail() from another thread
            // ends the loop after the current read.
            while (status == DOWNLOADING && downloaded < size) {
                byte buffer[];
                // The last chunk asks only for what remains: with size 2500 and downloaded 2048
                // the buffer holds 452 bytes.
                if (size - downloaded > 1024) {
                    buffer = new byte[1024];

                } else {
                    buffer = new byte[(int) (size - downloaded)];
                }

                // now marks the start of a speed window and is reset to 0 after each one.
                if (now == 0) {
                    now = System.currentTimeMillis();
                }

                // Read from server into buffer.
                int read = stream.read(buffer);

                if (read > 0) {
                    attempt = 0;
                }
                speedCounter += read;

                // After at least 1000 ms the bytes counted in this window become speed, e.g.
                // 307200 bytes in 1040 ms gives speed 307200.
                if (System.currentTimeMillis() - now >= 1000) {
                    speed = speedCounter;
                    speedCounter = 0;
                    now = 0;
                }

                if (speed > 0) {
                    lastUnZeroSpeed = speed;
                }
                if (read == -1) {
                    break;
                }
                // Write buffer to file.
                rfile.write(buffer, 0, read);

                downloaded += read;

                // With reporting on, observers get one notification per chunk, so at most one per
                // 1024 bytes.
                if (downloadingReport)
                    notifyChanged();
            }

            // Change status to indicate download is complete.
            if (status == DOWNLOADING) {
                // Reached only when the loop ended with status still DOWNLOADING; after pause,
                // cancel or fail nothing is announced.
                status = PRE_COMPLETE;
                notifyChanged();
                Thread.sleep(100);
                status = COMPLETE;
                notifyChanged();

            }
        } catch (Exception e) {
            // Any exception, including an interrupted sleep, sets ERROR, which DownloadService
            // treats as a reason to retry.
            fail();
            logError(e);
        } finally {
            // Close file.
            if (rfile != null) {
                try {
                    rfile.close();
                } catch (Exception e) {
                }
            }

            // Close connection to server.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }

            if (response != null) {
                response.body().close();
            }
        }
    }

    private void logError(Exception e) {

        // FileWriter without append replaces the previous report each time.
        File errorFile = new File(AppStorage.getAppDataDir(), "downloader-error.txt");

        try {
            PrintWriter pw = new PrintWriter(new FileWriter(errorFile));
            pw.println();
            pw.println("TimeStamp:" + System.currentTimeMillis());
            pw.println();
            pw.println("Size:" + size);
            pw.println();
            pw.println("Downloaded:" + downloaded);
            pw.println();
            pw.println("Speed:" + lastUnZeroSpeed);
            pw.println();
            pw.println("StackTrace:");
            e.printStackTrace(pw);
            pw.flush();
            pw.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    public int getSpeed() {
        return speed;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * Moves where the next run seeks and which range it requests.
     */
    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * Sets the status without notifying observers.
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public File getFolder() {
        return folder;
    }

    public void setFolder(File folder) {
        this.folder = folder;
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return file.getName();
    }

    /**
     * Identity is the pair of file and url, the same fields equals() compares; status and progress
     * are ignored.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((file == null) ? 0 : file.hashCode());
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Download other = (Download) obj;
        if (file == null) {
            if (other.file != null)
                return false;
        } else if (!file.equals(other.file))
            return false;
        if (url == null) {
            if (other.url != null)
                return false;
        } else if (!url.equals(other.url))
            return false;
        return true;
    }

    public int getAttempt() {
        return attempt;
    }

    public void setAttempt(int attempt) {
        this.attempt = attempt;
    }

    public boolean isDownloadingReport() {
        return downloadingReport;
    }


    /**
     * Only affects the per-chunk notifications in run().
     */
    public void setDownloadingReport(boolean downloadingReport) {
        this.downloadingReport = downloadingReport;
    }

}
