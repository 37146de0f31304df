/*
 * Robolectric tests of what the app does when the user opens a push notification. They check which
 * title and text the message dialog shows, which URL a browser intent carries, and exactly when
 * that intent starts. setUp resets ShopServer, sets no new version, signs in through the splash
 * and dismisses the first dialog. push records the clock when it delivers, so startedAfter can
 * measure every delay from that moment.
 */
package com.ixdeza.pizzatirazhe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.ixdeza.pizzatirazhe.activities.SplashActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationOpenedListenerTest {

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        ShopServer.start().setNewVersion(null, 0);
        SplashActivityTest.startAs("09120000001");
        Phone.command("tap \"بسیار خوب\"");
    }

    /** The clock when the push was delivered. */
    long pushed;

    void push(String json) throws Exception {
        // uptimeMillis is the clock the main looper schedules delayed work on, so later idling is
        // measured against it.
        pushed = SystemClock.uptimeMillis();
        Phone.command("push " + json);
    }

    /** Lets time pass until this long after the push without the phone following, so what the app started is still queued. */
    Intent startedAfter(long millis) {
        // Idles only for the remaining gap, because showing the dialog may already have moved the
        // clock. For example, with the push at 1000, now at 1100 and millis 500, it idles 400 ms
        // to reach 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(pushed + millis - SystemClock.uptimeMillis()));
        // peek leaves the intent queued, so a later call with a longer delay can still see it.
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    @Test
    public void openedApiPushShowsItsMessageThenOpensItsUrl() throws Exception {
        push("{\"title\":\"پیام\",\"body\":\"تخفیف امروز\",\"launchURL\":\"http://example.com/push\","
                + "\"additionalData\":{\"fromAPI\":1,\"title\":\"جشنواره پیتزا\",\"launchURL\":\"http://example.com/festival\"}}");
        // A push whose additionalData has fromAPI opens MyMessageActivity and takes its dialog
        // title from additionalData rather than from the push title.
        assertEquals("MyMessageActivity", Phone.current().getClass().getSimpleName());
        assertTrue(Phone.screen(), Phone.screen().contains("alertTitle DialogTitle \"جشنواره پیتزا\""));
        assertTrue(Phone.screen(), Phone.screen().contains("message AppCompatTextView \"تخفیف امروز\""));

        // Null at 499 ms and an intent at 500 ms pin the URL's delay to exactly 500 ms after the
        // push.
        assertNull(startedAfter(499));
        Intent browser = startedAfter(500);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // The URL also comes from additionalData, not from the push's own launchURL.
        assertEquals("http://example.com/festival", browser.getDataString());
    }

    @Test
    public void otherPushUsesItsOwnTitleAndUrl() throws Exception {
        // Without fromAPI, the push's own title and URL win, and additionalData's title is
        // ignored.
        push("{\"title\":\"پیام عمومی\",\"body\":\"سلام\",\"launchURL\":\"http://example.com/push\","
                + "\"additionalData\":{\"title\":\"نادیده\"}}");
        assertTrue(Phone.screen(), Phone.screen().contains("alertTitle DialogTitle \"پیام عمومی\""));
        assertEquals("http://example.com/push", startedAfter(500).getDataString());
    }

    @Test
    public void messageIsShownOnceAndNoUrlOpensWithoutOne() throws Exception {
        // No launchURL anywhere: nothing may start, even after twice the usual delay.
        push("{\"body\":\"سلام\",\"additionalData\":{\"fromAPI\":1,\"title\":\"خبر\"}}");
        assertTrue(Phone.screen(), Phone.screen().contains("\"خبر\""));
        assertNull(startedAfter(1000));

        // Leaving for AboutActivity and coming back must not show the same message dialog a second
        // time.
        Phone.command("tap \"بسیار خوب\"");
        Phone.command("start AboutActivity");
        Phone.command("back");
        assertEquals("MyMessageActivity", Phone.current().getClass().getSimpleName());
        assertFalse(Phone.screen(), Phone.screen().contains("\"خبر\""));
    }
}
