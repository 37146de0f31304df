/*
 * Robolectric tests of the address dialog opened from the order submit screen. Before each test
 * the stub shop server is reset, a cart is set up for one mobile number, SubmitOrderActivity is
 * launched and the edit-address button is tapped. The tests drive the UI through Phone commands
 * and check two things: what the dialog lists, through listed(), and what the server stored for
 * the user, through saved(). A change must therefore show on both sides. Adding, choosing and
 * deleting addresses are covered, ending with the chosen address reaching a placed order.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.ixdeza.pizzatirazhe.activities.SubmitOrderActivity;
import com.ixdeza.pizzatirazhe.activities.SubmitOrderActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressDialogTest {

    /**
     * The user whose cart, saved addresses and orders are read back; the same number goes to
     * startWithCart, server.user and server.orders.
     */
    static final String MOBILE = "09120000001";
    ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = ShopServer.start();
        server.reset();
        server.setNewVersion(null, 0);
        // The cart is set up before the activity is launched.
        SubmitOrderActivityTest.startWithCart(MOBILE, 4);
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class));
        // Opens the address dialog, the starting point for both tests.
        Phone.command("tap fab_edit_address");
    }

    /**
     * Reads the addresses array straight from the server's user record rather than the screen, so
     * assertions on it check what was really stored.
     */
    JsonArray saved() {
        return server.user(MOBILE).getAsJsonArray("addresses");
    }

    /** The addresses the dialog lists. */
    static String listed() {
        // Rows are joined by '|' in screen order: rows A and B give "A|B", and no rows give the
        // empty string.
        String rows = "";
        // The loop has no bound; it ends only when Phone.find throws IllegalArgumentException for
        // an index past the last address row, which is caught as the end marker.
        for (int n = 1; ; n++) {
            try {
                TextView row = (TextView) Phone.find("address", n);
                rows += (n > 1 ? "|" : "") + row.getText();
            } catch (IllegalArgumentException end) {
                return rows;
            }
        }
    }

    @Test
    public void addedAddressIsSavedListedAndChosenForTheOrder() throws Exception {
        assertEquals("ونک، خیابان ملاصدرا، پلاک ۵|تجریش، کوچه نور، پلاک ۱۲", listed());
        Phone.command("tap fab_add_address");
        // Sending with nothing typed must store nothing: the count stays at the 2 seeded addresses
        // and the list is unchanged.
        Phone.command("tap \"ارسال\"");
        assertEquals(2, saved().size());
        assertEquals("ونک، خیابان ملاصدرا، پلاک ۵|تجریش، کوچه نور، پلاک ۱۲", listed());

        Phone.command("tap fab_add_address");
        Phone.command("type dialog_edit_address_et_address پونک، خیابان اول");
        Phone.command("tap \"ارسال\"");
        // The new address is appended, so it is the third entry (index 2) on the server and the
        // third row in the list.
        assertEquals(3, saved().size());
        assertEquals("پونک، خیابان اول", saved().get(2).getAsJsonObject().get("address").getAsString());
        assertEquals("ونک، خیابان ملاصدرا، پلاک ۵|تجریش، کوچه نور، پلاک ۱۲|پونک، خیابان اول", listed());

        // Choosing row 3 puts that address on the order screen, and the confirmed order carries it
        // to the server.
        Phone.command("tap address 3");
        assertEquals("پونک، خیابان اول", ((TextView) Phone.find("submit_order_address", 1)).getText().toString());
        Phone.command("tap send_order_layout");
        Phone.command("tap \"بله\"");
        assertEquals("پونک، خیابان اول", server.orders(MOBILE).get(0).get("address").getAsString());
    }

    @Test
    public void deletingAsksFirstThenRemovesTheAddress() throws Exception {
        // The first tap is declined to show that the confirmation guards the delete; only the
        // second, confirmed tap removes the address.
        Phone.command("tap delete 1");
        assertTrue(Phone.screen(), Phone.screen().contains("برای حذف این آدرس مطمئن هستید؟"));
        Phone.command("tap \"نه سپاس\"");
        assertEquals(2, saved().size());

        Phone.command("tap delete 1");
        Phone.command("tap \"بله\"");
        // 1000 ms of device time passes before the server is read, so the delete has completed
        // when saved() is called.
        Phone.pass(1000);
        assertEquals(1, saved().size());
        // Deleting row 1 leaves the entry with id 2, so ids are not renumbered after a delete.
        assertEquals(2, saved().get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("تجریش، کوچه نور، پلاک ۱۲", listed());
    }
}
