/*
 * Tests the order submission screen: cart totals, discount codes, automatic discounts, delivery
 * time, payment type, note, the confirmation step and the order the server stores. startWithCart
 * marks the changelog as seen, starts the app through SplashActivityTest.startAs and adds cached
 * foods to the application's cart by id. reload refreshes the app's data from the server so edits
 * to a user's JSON take effect on the open screen. text converts a view's digits to English so
 * amounts compare as plain numbers.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;
import com.rey.material.app.TimePickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubmitOrderActivityTest {

    /**
     * Part of the message shown in the discount test after ALL10 is entered while other discounts
     * are on the bill.
     */
    static final String OTHER_OFF = "شما در حال استفاده از تخفیف دیگری می باشید";
    /**
     * Part of the message shown on opening the screen for the referral user whose bill already has
     * a sale price.
     */
    static final String STACKING = "قابل استفاده همزمان با تخفیف های اعمال شده نیستند";

    ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        server.setNewVersion(null, 0);
    }

    /** Logs this user in (changelog already seen) and puts these foods in the cart; also for the dialogs' tests. */
    public static void startWithCart(String mobile, int... foodIds) throws Exception {
        // The msg14 flag is set before start-up so the changelog dialog does not cover the screens
        // under test.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("msg14", true).commit();
        SplashActivityTest.startAs(mobile);
        // The food cache is filled by start-up, so foods can only be looked up after startAs
        // returns.
        for (int id : foodIds) MyApplication.getInstance().addToCart(AppHelper.findCachedFoodById(id));
    }

    static String text(String id) {
        return AppHelper.toEnglishDigits(((TextView) Phone.find(id, 1)).getText()).toString();
    }

    static void assertShown(String part) {
        assertTrue(Phone.screen(), Phone.screen().contains(part));
    }

    /** The data reloads from the server and the screen shows it again. */
    static void reload() {
        // Settling lets the refresh requests answer and the screen redraw before the next
        // assertion.
        MyApplication.getInstance().refreshData();
        Phone.settle();
    }

    @Test
    public void orderFromTheCartIsSentAfterConfirmingAndStoredAsShown() throws Exception {
        // Foods 2, 4 and 6 cost 210000, 120000 and 60000, giving the 390000 total checked below.
        startWithCart("09120000001", 2, 4, 6);
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), CartActivity.class));
        Phone.command("tap send_order_layout");
        assertTrue(Phone.current() instanceof SubmitOrderActivity);
        assertEquals("390000", text("my_order_row_food_total_price"));
        assertEquals("390000", text("my_order_row_food_payable_price"));
        // Screen lines give an id followed by a space, so the trailing space keeps
        // my_order_row_food_off_detail from matching; no discount row is shown yet.
        assertFalse(Phone.screen().contains("my_order_row_food_off "));

        Phone.command("type submit_order_off_code NOPE");
        Phone.command("tap submit_order_submit_off_code");
        assertShown("کد تخفیف وارد شده معتبر نیست.");
        Phone.command("tap \"بسیار خوب\"");
        // FAST20 is 20% on the two foods it covers: (210000 + 120000) × 0.2 = 66000, and 390000 −
        // 66000 = 324000; the 60000 food is not discounted.
        Phone.command("type submit_order_off_code FAST20");
        Phone.command("tap submit_order_submit_off_code");
        assertShown("20% تخفیف تا سقف 10000000 تومان و شامل غذاهایی که در دسته بندی پیتزا و ساندویچ هستند");
        Phone.command("tap \"بسیار خوب\"");
        assertEquals("66000", text("my_order_row_food_off"));
        assertEquals("66000 تومان تخفیف کد", text("my_order_row_food_off_detail"));
        assertEquals("324000", text("my_order_row_food_payable_price"));
        // Once a code is accepted, its submit button is disabled.
        assertFalse(Phone.find("submit_order_submit_off_code", 1).isEnabled());

        Phone.command("tap submit_order_time_picker");
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Sets the time on whichever time picker is showing, then the dialog's confirm button
            // takes it.
            if (d instanceof TimePickerDialog && d.isShowing()) ((TimePickerDialog) d).hour(19).minute(30);
        }
        Phone.command("tap \"تایید\"");
        assertEquals("19:30", text("submit_order_time_picker_label"));
        // This payment option is stored as payType 2.
        Phone.command("tap rb_pos_label");
        Phone.command("type submit_order_detail بدون پیاز");

        int before = server.orders("09120000001").size();
        Phone.command("tap send_order_layout");
        assertShown("برای ثبت سفارشتان مطمئن هستید؟");
        // Tapping send only asks for confirmation; the server must not have received an order yet.
        assertEquals(before, server.orders("09120000001").size());
        Phone.command("tap \"بله\"");
        assertShown("سفارش شما با موفقیت ثبت شد.");

        // Index 0 is taken as the order just placed.
        JsonObject order = server.orders("09120000001").get(0);
        assertEquals(before + 1, server.orders("09120000001").size());
        // jsonCart carries each food with id, name, price and count, and the applied code discount
        // under offs.
        assertEquals(JsonParser.parseString("{\"foods\":[{\"id\":2,\"name\":\"پیتزا پپرونی\",\"price\":210000,\"count\":1},"
                        + "{\"id\":4,\"name\":\"ساندویچ همبرگر\",\"price\":120000,\"count\":1},{\"id\":6,\"name\":\"سیب زمینی سرخ کرده\",\"price\":60000,\"count\":1}],"
                        + "\"offs\":[{\"name\":\"کد\",\"price\":66000}]}"),
                JsonParser.parseString(order.get("jsonCart").getAsString()));
        // The stored delivery time must equal the label's text exactly.
        assertEquals(((TextView) Phone.current().findViewById(com.ixdeza.pizzatirazhe.R.id.submit_order_time_picker_label)).getText().toString(),
                order.get("deliveryTime").getAsString());
        assertEquals("FAST20", order.get("offCode").getAsString());
        assertEquals(2, order.get("payType").getAsInt());
        assertEquals("بدون پیاز", order.get("detail").getAsString());
        assertEquals("ونک، خیابان ملاصدرا، پلاک ۵", order.get("address").getAsString());
        assertEquals(0, order.get("hasReagentOff").getAsInt());

        Phone.command("tap \"بسیار خوب\"");
        // After the success dialog is dismissed, wheel_start is visible.
        assertTrue(Phone.find("wheel_start", 1).getVisibility() == View.VISIBLE);
    }

    @Test
    public void discountsFollowTheUsersOrdersAndReferrals() throws Exception {
        // referral user: a sale price is on the bill, so referral off 1 waits for the next order
        startWithCart("09120000004", 1, 2);
        // Foods 1 and 2 total 395000; the 20000 sale discount gives 375000, and the screen says
        // the referral discount waits.
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class));
        assertShown(STACKING);
        assertShown("داری تخفیف معرفی نفر 3ام نیز");
        Phone.command("tap \"بسیار خوب\"");
        assertEquals("395000", text("my_order_row_food_total_price"));
        assertEquals("20000 تومان تخفیف ما", text("my_order_row_food_off_detail"));
        assertEquals("375000", text("my_order_row_food_payable_price"));
        // A code is refused while other discounts apply.
        Phone.command("type submit_order_off_code ALL10");
        Phone.command("tap submit_order_submit_off_code");
        assertShown(OTHER_OFF);
        Phone.command("tap \"بسیار خوب\"");

        JsonObject user = server.user("09120000004");
        // With no orders yet, the first-order discount applies: its base is capped at 300000, so
        // 10% gives 30000, and 395000 − 20000 − 30000 = 345000.
        user.addProperty("totalOrderCount", 0);
        reload();
        Phone.command("tap \"بسیار خوب\"");
        // 10% of the total up to the 300000 ceiling
        assertEquals("20000 تومان تخفیف ما+30000 تومان تخفیف اولین سفارش", text("my_order_row_food_off_detail"));
        assertEquals("345000", text("my_order_row_food_payable_price"));

        // With order counts of 10, the fifth-order discount applies: 15% of 395000 is 59250, under
        // the 400000 cap, so 395000 − 20000 − 59250 = 315750.
        user.addProperty("totalOrderCount", 10);
        user.addProperty("successOrderCount", 10);
        reload();
        Phone.command("tap \"بسیار خوب\"");
        // every 5th order: 15% up to 400000
        assertEquals("20000 تومان تخفیف ما+59250 تومان تخفیف سفارش 5ام", text("my_order_row_food_off_detail"));
        assertEquals("315750", text("my_order_row_food_payable_price"));

        // Removing food 1 leaves only food 2 at 210000, and the sale discount goes with it: 20% is
        // 42000, leaving 168000.
        user.addProperty("successOrderCount", 1);
        user.addProperty("reagentOff2TimeLeft", 60);
        MyApplication.getInstance().removeFromCart(AppHelper.findCachedFoodById(1));
        reload();
        // referral off 1 alone (20% up to 250000); referral off 2 cannot be combined with it
        assertShown("داری تخفیف معرفی نفر 5ام نیز");
        Phone.command("tap \"بسیار خوب\"");
        assertEquals("42000 تومان تخفیف معرفی نفر 3ام", text("my_order_row_food_off_detail"));
        assertEquals("168000", text("my_order_row_food_payable_price"));

        Phone.command("tap send_order_layout");
        Phone.command("tap \"بله\"");
        // The stored order lists only the referral discount and marks hasReagentOff as 1.
        JsonObject order = server.orders("09120000004").get(0);
        assertEquals(JsonParser.parseString("[{\"name\":\"معرفی نفر 3ام\",\"price\":42000}]"),
                JsonParser.parseString(order.get("jsonCart").getAsString()).getAsJsonObject().get("offs"));
        assertEquals(1, order.get("hasReagentOff").getAsInt());
        // Read from the user object fetched earlier; after the order, its hasReagentOff1 must be
        // 2.
        assertEquals(2, user.get("hasReagentOff1").getAsInt());
    }
}
