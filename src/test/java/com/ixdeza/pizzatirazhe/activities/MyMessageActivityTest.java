/*
 * Robolectric tests of the messages screen, reached from the home tile after SignedIn.as. The
 * tests tap a message row to read it and go back. They check the stub server's seen flags, the
 * app's unread count and the rows left in the list. row reads the text of the nth row found by
 * Phone.find.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyMessageActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    /**
     * n counts from 1, in the order Phone.find meets the rows.
     */
    static String row(int n) {
        return ((TextView) Phone.find("my_message_list_row_text", n)).getText().toString();
    }

    @Test
    public void readingAMessageShowsItMarksItSeenAndDropsTheUnreadCount() throws Exception {
        SignedIn.as("09120000001");
        // The seeded user has two unseen messages, and the list shows both.
        assertEquals(2, MyApplication.getInstance().getUnreadMessageCount());
        Phone.command("tap my_messages_layout");
        RecyclerView list = (RecyclerView) Phone.current().findViewById(R.id.list_my_message);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("خوش آمدید", row(1));

        Phone.command("tap my_message_list_row_text 1");
        assertTrue(Phone.screen(), Phone.screen().contains("به اپلیکیشن رستوران نمونه خوش آمدید."));
        // Reading message 1 sets its seen flag on the server and leaves message 2 unseen.
        assertTrue(ShopServer.start().find("messages", "id", 1).get("seen").getAsBoolean());
        assertFalse(ShopServer.start().find("messages", "id", 2).get("seen").getAsBoolean());
        assertEquals(1, MyApplication.getInstance().getUnreadMessageCount());

        Phone.command("back");
        Phone.pass(500);
        // After going back, the message just read is gone from the list, and the next one moves to
        // the first row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("تخفیف ویژه", row(1));
    }

    @Test
    public void closingAMessageDropsItsOwnRowAfterTheRowsAboveWentFirst() throws Exception {
        // Marking message 3 unseen gives the list three rows before the two reads.
        ShopServer.start().find("messages", "id", 3).addProperty("seen", false);
        SignedIn.as("09120000001");
        Phone.command("tap my_messages_layout");
        Phone.command("tap my_message_list_row_text 1");
        Phone.command("back");
        Phone.pass(500);
        // the rows below moved up without being bound again
        Phone.command("tap my_message_list_row_text 1");
        Phone.command("back");
        Phone.pass(500);
        // Counting child views checks the rows actually laid out, not just the adapter's count.
        assertEquals(1, ((RecyclerView) Phone.current().findViewById(R.id.list_my_message)).getChildCount());
        assertEquals("سفارش شما", row(1));
    }

    @Test
    public void noMessagesSaysSo() throws Exception {
        // This user has no messages, so the list shows its empty text.
        SignedIn.as("09120000005");
        Phone.command("tap my_messages_layout");
        assertEquals("شما پیام جدیدی ندارید", ((TextView) Phone.find("empty_view", 1)).getText().toString());
    }
}
