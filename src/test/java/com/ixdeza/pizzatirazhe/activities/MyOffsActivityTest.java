/*
 * Robolectric tests of the screen listing a user's offs. offsOf signs in, opens the screen and
 * joins the text of each laid-out row. Digits are converted to English so the expected strings can
 * use ASCII digits. Tests first change a user's counters or the shop options on the stub server,
 * then check the sentences the app builds from them.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOffsActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    /** The lines the user sees, joined by " | " (digits as in the app, Persian). */
    static String offsOf(String mobile) throws Exception {
        SignedIn.as(mobile);
        Phone.command("tap my_offs_layout");
        Phone.pass(100);
        RecyclerView list = (RecyclerView) Phone.current().findViewById(R.id.list_my_orders);
        StringBuilder lines = new StringBuilder();
        // Reads only the child views laid out on screen, not every adapter item.
        for (int i = 0; i < list.getChildCount(); i++) {
            lines.append(i == 0 ? "" : " | ").append(((TextView) list.getChildAt(i).findViewById(R.id.my_offs_row_text)).getText());
        }
        return AppHelper.toEnglishDigits(lines).toString();
    }

    static JsonObject user(String mobile) {
        // The tests change this user object before signing in, and the app shows offs built from
        // the changed values.
        return ShopServer.start().user(mobile);
    }

    @Test
    public void theUsersCountersGiveTheirOffs() throws Exception {
        assertEquals("15 درصد تخفیف سفارش 5ام در 3 سفارش دیگر | 20 درصد تخفیف با معرفی 3 نفر دیگر | 25 درصد تخفیف با معرفی 5 نفر دیگر",
                offsOf("09120000001"));
    }

    @Test
    public void firstOrderOffBeforeAnyOrder() throws Exception {
        assertEquals("10 درصد تخفیف اولین خرید در سفارش بعدی | 20 درصد تخفیف با معرفی 3 نفر دیگر | 25 درصد تخفیف با معرفی 5 نفر دیگر",
                offsOf("09120000005"));
    }

    @Test
    public void earnedReferralOffsShowAsEarned() throws Exception {
        // With this counter set, both referral lines switch from the number still to introduce to
        // the form for people already introduced.
        user("09120000004").addProperty("reagentOff2TimeLeft", 60);
        assertEquals("15 درصد تخفیف سفارش 5ام در 5 سفارش دیگر | 20 درصد تخفیف برای 3 نفری که از طرف شما معرفی شده اند."
                + " | 25 درصد تخفیف برای 5 نفری که از طرف شما معرفی شده اند.", offsOf("09120000004"));
    }

    @Test
    public void aClosedCycleGivesTheOffOnTheNextOrder() throws Exception {
        // The lines use a cycle of five orders, with the first order counted apart when a
        // first-order off exists. Ten successful orders then leave nine in the cycle, four past a
        // multiple of five, so the next order is the fifth.
        user("09120000001").addProperty("successOrderCount", 10);
        user("09120000001").addProperty("acceptedOrderCount", 0);
        user("09120000001").addProperty("pendingOrderCount", 0);
        // Only the first line is compared. It is split on " | ", escaped because split takes a
        // regex.
        assertEquals("15 درصد تخفیف سفارش 5ام در سفارش بعدی", offsOf("09120000001").split(" \\| ")[0]);
    }

    @Test
    public void withoutAFirstOrderOffEveryOrderCountsInTheCycle() throws Exception {
        // With the first-order off set to 0, all six orders count: 6 mod 5 is 1, so four more
        // orders reach the fifth.
        ShopServer.start().state().getAsJsonObject("options").addProperty("firstOrderOff", 0);
        user("09120000001").addProperty("successOrderCount", 6);
        assertEquals("15 درصد تخفیف سفارش 5ام در 4 سفارش دیگر", offsOf("09120000001").split(" \\| ")[0]);
    }
}
