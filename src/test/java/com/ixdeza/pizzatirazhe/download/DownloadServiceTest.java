/*
 * Robolectric tests of downloading a new app version. A user is started through the splash flow
 * and the download button is tapped. While the download runs on its own thread, waitFor polls the
 * screen; afterwards the saved APK is compared with the bytes the stub server serves. Transfers
 * broken with breakTransfers are used to check resuming after a wait of device time, cancelling,
 * and giving up after repeated failures. setUp also clears static state that the app's service
 * connection and FileProvider keep between tests.
 */
package com.ixdeza.pizzatirazhe.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;

import com.ixdeza.pizzatirazhe.activities.SplashActivityTest;
import com.ixdeza.pizzatirazhe.classes.AppStorage;
import com.ixdeza.pizzatirazhe.classes.DownloadServiceConnection;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    static final String DOWNLOAD = "\"دانلود نسخه جدید\"";
    static final String DONE = "دانلود تکمیل شد";
    /**
     * The progress shown once the first, broken try has stopped; the cancel test then finds 100 *
     * 1024 bytes on disk.
     */
    static final String HALF = "۵۰.۰۰%";

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        // A new process on a phone: no bound service from an earlier test, and FileProvider's
        // roots read again (they hold the external storage folder of this test).
        DownloadServiceConnection.downloadService = null;
        DownloadServiceConnection.connected = false;
        // sCache is a private static field, so it is reached and cleared through reflection.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** Settles while the download thread works, until the screen shows this text. */
    static void waitFor(String text) throws InterruptedException {
        // Polls at most 200 times, 25 ms apart, which is about 5 s of real time. Each step settles
        // the main looper so that posted UI updates reach the screen. The assert after the loop
        // fails with the screen dump if the text never appeared.
        for (int i = 0; i < 200 && !Phone.screen().contains(text); i++) {
            Thread.sleep(25);
            Phone.settle();
        }
        assertTrue(Phone.screen(), Phone.screen().contains(text));
    }

    static File apk() {
        // The same file name is expected later as the FileProvider display name.
        return new File(AppStorage.getAppDataDir(), "PizzaTirazhe.apk");
    }

    @Test
    public void homeDownloadsTheNewVersionAndHandsItToTheInstaller() throws Exception {
        // This user lands on the home screen, where the new-version download is offered.
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        Phone.command("tap " + DOWNLOAD);
        waitFor(DONE);
        assertTrue(Phone.screen().contains("۱۰۰.۰۰%"));
        assertArrayEquals(ShopServer.apkBytes(), Files.readAllBytes(apk().toPath()));

        // the install button hands the file to the system's package installer
        Phone.find("dialog_install", 1).performClick();
        // Robolectric only records started activities, so the install intent is read back and
        // inspected rather than run.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.example.pizzatirazhe", install.getData().getAuthority());
        // The installer needs this read grant to open the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // the installer finds the file through the app's FileProvider
        try (Cursor file = RuntimeEnvironment.getApplication().getContentResolver().query(install.getData(), null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("PizzaTirazhe.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(ShopServer.apkBytes().length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void suspendedUserDownloadsFromTheForcedUpdate() throws Exception {
        // This user stays on the splash screen, and the download there does not leave it.
        assertEquals("SplashActivity", SplashActivityTest.startAs("09120000003"));
        Phone.command("tap " + DOWNLOAD);
        waitFor(DONE);
        assertEquals("SplashActivity", Phone.current().getClass().getSimpleName());
        assertEquals(ShopServer.apkBytes().length, apk().length());
    }

    @Test
    public void brokenTransferIsRetriedFromWhereItStopped() throws Exception {
        SplashActivityTest.startAs("09120000001");
        // With these arguments the first try stops at half and a later try completes.
        ShopServer.start().breakTransfers(100 * 1024, 1);
        Phone.command("tap " + DOWNLOAD);
        waitFor(HALF);
        assertTrue(Phone.screen(), Phone.screen().contains("در حال دانلود نسخه ۱.۵"));
        // 4900 ms of device time is not yet enough to start the retry; the extra 100 ms brings the
        // total to 5000 ms, when the retry runs and finishes the file.
        Phone.pass(4900);
        assertFalse(Phone.screen().contains(DONE));

        Phone.pass(100);
        waitFor(DONE);
        assertArrayEquals(ShopServer.apkBytes(), Files.readAllBytes(apk().toPath()));
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        SplashActivityTest.startAs("09120000001");
        ShopServer.start().breakTransfers(100 * 1024, 1);
        Phone.command("tap " + DOWNLOAD);
        waitFor(HALF);
        Phone.command("tap dialog_cancel");
        assertFalse(Phone.screen(), Phone.screen().contains("progress_text"));

        // the retry that was waiting does not start it again
        Phone.pass(6000);
        for (int i = 0; i < 20; i++) {
            Thread.sleep(25);
            Phone.settle();
        }
        assertFalse(Phone.screen(), Phone.screen().contains("progress_text"));
        // Only the bytes written before the cancel remain in the file.
        assertEquals(100 * 1024, apk().length());
    }

    @Test
    public void downloadGivesUpAfterItsRetries() throws Exception {
        SplashActivityTest.startAs("09120000001");
        // Every transfer breaks at byte 0, for far more tries than the loop below waits through.
        ShopServer.start().breakTransfers(0, 100);
        Phone.command("tap " + DOWNLOAD);
        String failed = "دانلود با مشکل مواجه شد. لطفا اینترنت خود را بررسی و مجددا تلاش بفرمایید";
        // each broken try ends on the download thread; each retry waits 5 s on the device's clock
        for (int i = 0; i < 150 && !Phone.screen().contains(failed); i++) {
            // Up to 150 rounds, each giving the download thread 200 ms of real time and the retry
            // timer 5000 ms of device time.
            Thread.sleep(200);
            Phone.pass(5000);
        }
        assertTrue(Phone.screen(), Phone.screen().contains(failed));
        assertFalse(Phone.screen().contains("progress_text"));
    }
}
