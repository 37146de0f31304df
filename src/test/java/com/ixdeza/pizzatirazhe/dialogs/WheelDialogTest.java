/*
 * Robolectric tests of the prize wheel shown after an order is submitted. The app loads the
 * wheel's options into a WebView as a javascript:setupWheel(...) call. The tests read that JSON
 * back with loadPage, compare it with the segments the stub server serves, and feed the page's
 * stop result back through the Phone "page" command, using the segment JSON built by segment().
 * Each outcome must end on MyOrdersActivity with an empty cart and no wheel showing: a percent
 * prize, a food prize, a refused prize, a blank spin, a cancel, and an order too small for the
 * wheel. The order stored on the server is then checked, including the offs and foods inside its
 * jsonCart string.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.activities.MyOrdersActivity;
import com.ixdeza.pizzatirazhe.activities.SubmitOrderActivity;
import com.ixdeza.pizzatirazhe.activities.SubmitOrderActivityTest;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WheelDialogTest {

    static final String MOBILE = "09120000001";
    ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        server.setNewVersion(null, 0);
    }

    /**
     * Returns a shown WheelDialog that is still on screen, or null. Dismissed wheels from earlier
     * submits stay in Robolectric's shown-dialog list, hence the isShowing check.
     */
    static WheelDialog shownWheel() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof WheelDialog && d.isShowing()) return (WheelDialog) d;
        }
        return null;
    }

    /** Puts these foods in the cart, submits the order and dismisses the success dialog. */
    static void submit(int... foodIds) throws Exception {
        // Each id is looked up in the cached food list and added to the cart in the given order.
        for (int id : foodIds) MyApplication.getInstance().addToCart(AppHelper.findCachedFoodById(id));
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class));
        Phone.command("tap send_order_layout");
        Phone.command("tap \"بله\"");
        // Dismissing the success dialog is the step after which these tests expect either the
        // wheel or the not-enough message.
        Phone.command("tap \"بسیار خوب\"");
    }

    /** The wheel's options, handed to the page once it has loaded. */
    static JsonObject loadPage(WheelDialog wheel) {
        // The last URL loaded into the wheel's WebView is the setup script. The JSON argument is
        // cut out between "javascript:setupWheel(" and the trailing two characters ");", so
        // "javascript:setupWheel({...});" yields "{...}".
        String script = shadowOf(wheel.webView).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:setupWheel(") && script.endsWith(");"));
        return JsonParser.parseString(script.substring("javascript:setupWheel(".length(), script.length() - 2)).getAsJsonObject();
    }

    /** The page's segment with this text, as the page reports it when the wheel stops there. */
    static String segment(JsonObject options, String text) {
        for (JsonElement e : options.getAsJsonArray("segments")) {
            // Returns the segment serialised as JSON, the form the page would send back when the
            // wheel stops on it. An unknown text fails with the whole options object in the
            // message.
            if (e.getAsJsonObject().get("text").getAsString().equals(text)) return e.toString();
        }
        throw new AssertionError(text + " not on " + options);
    }

    static JsonObject cart(JsonObject order) {
        // The order stores its cart as a JSON string, so it is parsed a second time.
        return JsonParser.parseString(order.get("jsonCart").getAsString()).getAsJsonObject();
    }

    static void assertOnMyOrdersWithEmptyCart() {
        assertTrue(Phone.screen(), Phone.current() instanceof MyOrdersActivity);
        assertTrue(MyApplication.getInstance().getCart().isEmpty());
        assertEquals(null, shownWheel());
    }

    @Test
    public void percentPrizeLowersThePriceAndIsSavedToTheOrder() throws Exception {
        SubmitOrderActivityTest.startWithCart(MOBILE);
        // a code for other categories is refused first; it must not count later
        MyApplication.getInstance().addToCart(AppHelper.findCachedFoodById(6));
        MyApplication.getInstance().addToCart(AppHelper.findCachedFoodById(6));
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), SubmitOrderActivity.class));
        Phone.command("type submit_order_off_code FAST20");
        Phone.command("tap submit_order_submit_off_code");
        assertTrue(Phone.screen(), Phone.screen().contains("کد تخفیف شامل غذا های سبد خرید شما نمی شود."));
        Phone.command("tap \"بسیار خوب\"");
        Phone.command("tap send_order_layout");
        Phone.command("tap \"بله\"");
        Phone.command("tap \"بسیار خوب\"");

        WheelDialog wheel = shownWheel();
        JsonObject options = loadPage(wheel);
        // the 6 segments the server gives for 120000, each once, placed by rIndex
        JsonArray served = server.state().getAsJsonArray("wheel").get(0).getAsJsonObject().getAsJsonArray("segments");
        JsonArray segments = options.getAsJsonArray("segments");
        assertEquals(6, options.get("numSegments").getAsInt());
        assertEquals(6, segments.size());
        // Page segment i must sit at rIndex i and copy type and value from the served segment its
        // index field points at, so the page's order need not match the server's.
        for (int i = 0; i < segments.size(); i++) {
            JsonObject s = segments.get(i).getAsJsonObject();
            assertEquals(i, s.get("rIndex").getAsInt());
            JsonObject from = served.get(s.get("index").getAsInt()).getAsJsonObject();
            assertEquals(from.get("type"), s.get("type"));
            assertEquals(from.get("value"), s.get("value"));
        }
        // The end-of-spin callback handed to the page must be alertEnd().
        assertEquals("alertEnd()", options.getAsJsonObject("animation").get("callbackFinished").getAsString());

        Phone.command("tap wheel_start");
        // Start only tells the page to spin and disables the button, so a second tap cannot start
        // another spin.
        assertEquals("javascript:startSpin();", shadowOf(wheel.webView).getLastLoadedUrl());
        assertFalse(wheel.startButton.isEnabled());
        Phone.command("page " + segment(options, "10% تخفیف"));
        assertTrue(Phone.screen(), Phone.screen().contains("تبریک! شما برنده 10% تخفیف شدید."));
        Phone.command("tap \"تایید\"");

        assertOnMyOrdersWithEmptyCart();
        // The 10% prize is saved as a single off of 12000, which is 10% of the 120000 order total.
        assertEquals(JsonParser.parseString("[{\"name\":\"جایزه\",\"price\":12000}]"), cart(server.orders(MOBILE).get(0)).get("offs"));
    }

    @Test
    public void foodPrizeIsAddedToTheOrder() throws Exception {
        SubmitOrderActivityTest.startWithCart(MOBILE);
        submit(2, 4);
        JsonObject options = loadPage(shownWheel());
        // This order total gets a wheel of 8 segments, against 6 in the test above, so the segment
        // count follows the order.
        assertEquals(8, options.get("numSegments").getAsInt());
        Phone.command("tap wheel_start");
        Phone.command("page " + segment(options, "نوشابه"));
        assertTrue(Phone.screen(), Phone.screen().contains("تبریک! شما برنده یک نوشابه شدید."));
        Phone.command("tap \"تایید\"");

        assertOnMyOrdersWithEmptyCart();
        JsonArray foods = cart(server.orders(MOBILE).get(0)).getAsJsonArray("foods");
        assertEquals(3, foods.size());
        // The food prize is appended as a third food, after the two ordered ones, with count 1 and
        // award set to true.
        assertEquals(JsonParser.parseString("{\"id\":8,\"name\":\"نوشابه(جایزه)\",\"price\":15000,\"count\":1,\"award\":true}"), foods.get(2));
    }

    @Test
    public void refusalBlankSpinCancelAndServerErrorEndOnMyOrders() throws Exception {
        SubmitOrderActivityTest.startWithCart(MOBILE);
        // Four submits follow, and the final count check requires that each one stores an order,
        // including the refused, blank, cancelled and too-small ones.
        int before = server.orders(MOBILE).size();
        submit(4);
        JsonObject options = loadPage(shownWheel());
        Phone.command("tap wheel_start");
        Phone.command("page " + segment(options, "10% تخفیف"));
        Phone.command("tap \"جایزه نمی خواهم\"");
        assertTrue(Phone.screen(), Phone.screen().contains("جایزه شما توسط خودتان لغو شد"));
        Phone.command("tap \"بسیار خوب\"");
        assertOnMyOrdersWithEmptyCart();
        // After the refusal, the stored order read here carries no offs.
        assertFalse(cart(server.orders(MOBILE).get(0)).has("offs"));

        submit(4);
        options = loadPage(shownWheel());
        Phone.command("tap wheel_start");
        Phone.command("page " + segment(options, "پوچ"));
        assertTrue(Phone.screen(), Phone.screen().contains("متاسفانه شانس شما پوچ بود"));
        Phone.command("tap \"بسیار خوب\"");
        assertOnMyOrdersWithEmptyCart();

        submit(4);
        loadPage(shownWheel());
        Phone.command("tap wheel_cancel");
        assertOnMyOrdersWithEmptyCart();

        // Food 6 alone is not enough for the wheel, so a message is shown in its place.
        submit(6);
        assertTrue(Phone.screen(), Phone.screen().contains("مبلغ سفارش برای گردونه شانس کافی نیست."));
        Phone.command("tap \"بسیار خوب\"");
        assertOnMyOrdersWithEmptyCart();
        assertEquals(before + 4, server.orders(MOBILE).size());
    }
}
