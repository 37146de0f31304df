/*
 * Sends two pushes through the Phone's push command and reads back every notification the
 * notification manager holds. It checks that a push whose additionalData carries fromAPI is titled
 * from that data. It also checks that the other push is shown with the title and body it was sent
 * with.
 */
package com.ixdeza.pizzatirazhe.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationUpdaterServiceTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    @Test
    public void apiPushIsTitledFromItsDataOthersAreShownAsSent() throws Exception {
        // This push's additionalData has fromAPI and a title of its own. The expected notification
        // takes its title from the data, not from the push's outer title.
        Phone.command("push {\"title\":\"پیام\",\"body\":\"تخفیف امروز\",\"additionalData\":{\"fromAPI\":1,\"title\":\"جشنواره پیتزا\"}}");
        // This push has no fromAPI key, so it is expected to appear exactly as sent.
        Phone.command("push {\"title\":\"پیام عمومی\",\"body\":\"سلام\",\"additionalData\":{\"campaign\":7}}");

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<String> shown = new ArrayList<>();
        for (Notification n : shadowOf(manager).getAllNotifications()) {
            shown.add(n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getString(Notification.EXTRA_TEXT));
        }
        // The list is sorted so the check does not depend on the order notifications were posted.
        // ج sorts before پ, so the API push's line comes first.
        shown.sort(null);
        assertEquals("[جشنواره پیتزا: تخفیف امروز, پیام عمومی: سلام]", shown.toString());
    }
}
