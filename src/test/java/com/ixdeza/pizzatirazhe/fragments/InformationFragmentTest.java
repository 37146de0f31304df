/*
 * Checks the information tab. Each test edits the server's information data before the menu is
 * opened, taps the tab, and compares the shown texts, which are in Persian digits, with that data.
 */
package com.ixdeza.pizzatirazhe.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.MainActivity;
import com.ixdeza.pizzatirazhe.activities.MainActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InformationFragmentTest {

    /**
     * This is the server state's information object, taken anew after each reset. Tests edit it
     * before the menu opens.
     */
    JsonObject information;

    @Before
    public void setUp() {
        ShopServer.start().reset();
        ShopServer.start().setNewVersion(null, 0);
        information = ShopServer.start().state().getAsJsonObject("information");
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void informationTabShowsHoursDeliveryPriceAndDetail() throws Exception {
        // Day d is set to "00:0d تا 23:59", so d1 opens at 00:01 and d7 at 00:07. Each day gets a
        // different opening time, so a row shown under the wrong day fails the check.
        for (int d = 1; d <= 7; d++) information.getAsJsonObject("times").addProperty("d" + d, "00:0" + d + " تا 23:59");
        MainActivity main = MainActivityTest.openMenu();
        Phone.command("tap \"اطلاعات\"");
        int[] days = {R.id.information_times_d1, R.id.information_times_d2, R.id.information_times_d3, R.id.information_times_d4,
                R.id.information_times_d5, R.id.information_times_d6, R.id.information_times_d7};
        // The expected text is the same time in Persian digits. Those digits are consecutive code
        // points, so '۰' + d is the Persian digit for d; for example, d = 3 gives ۰۰:۰۳ تا ۲۳:۵۹.
        for (int d = 1; d <= 7; d++) assertEquals("۰۰:۰" + (char) ('۰' + d) + " تا ۲۳:۵۹", text(main, days[d - 1]));
        // No delivery price is set in this test, so 15000 is the value the server's reset state
        // holds.
        assertEquals("۱۵۰۰۰ تومان", text(main, R.id.information_delivery_price));
        assertEquals(information.get("detail").getAsString(), text(main, R.id.information_detail));
    }

    @Test
    public void noDeliveryPriceIsFree() throws Exception {
        // A delivery price of 0 makes the tab show the free label in place of an amount.
        information.addProperty("deliveryPrice", 0);
        MainActivity main = MainActivityTest.openMenu();
        Phone.command("tap \"اطلاعات\"");
        assertEquals("رایگان", text(main, R.id.information_delivery_price));
    }
}
