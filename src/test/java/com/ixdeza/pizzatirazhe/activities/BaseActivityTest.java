/*
 * Tests behaviour that every screen gets from BaseActivity: the no-network warning that replaces
 * the content, its settings and retry links, the broadcast that finishes a named screen, and the
 * retry snackbar shown after a failed request. setUp resets ShopServer and each test signs in
 * itself. The helpers read a view's visibility on the current screen and the number of orders in
 * MyOrdersActivity's list.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    static int visibility(int id) {
        return Phone.current().findViewById(id).getVisibility();
    }

    static int orders() {
        // Valid only while MyOrdersActivity is the current screen; on any other screen
        // findViewById returns null and this throws.
        return ((RecyclerView) Phone.current().findViewById(R.id.list_my_orders)).getAdapter().getItemCount();
    }

    @Test
    public void withoutNetworkEveryScreenSaysSoUntilItIsBack() throws Exception {
        SignedIn.as("09120000001");
        Phone.net(false);
        assertEquals(View.VISIBLE, visibility(R.id.no_net_warning_layout)); // over the home already shown
        // Each screen is launched while offline, so it must show the warning and keep its content
        // hidden from the start.
        for (Class<?> screen : new Class<?>[]{MyMessageActivity.class, MyOffsActivity.class, UserActivity.class,
                ContactActivity.class, AboutActivity.class, SliderActivity.class, MyOrdersActivity.class}) {
            Phone.launch(new Intent(RuntimeEnvironment.getApplication(), screen));
            assertEquals(screen.getSimpleName(), View.VISIBLE, visibility(R.id.no_net_warning_layout));
            assertEquals(screen.getSimpleName(), View.GONE, visibility(R.id.content_fragment));
        }
        // Restoring the network must recover the screen now on top, MyOrdersActivity: the warning
        // goes, the content shows, and all 10 orders load.
        Phone.net(true);
        assertEquals(View.GONE, visibility(R.id.no_net_warning_layout));
        assertEquals(View.VISIBLE, visibility(R.id.content_fragment));
        assertEquals(10, orders());
    }

    @Test
    public void settingsOpenWifiAndRetryFindsTheNetworkBack() throws Exception {
        SignedIn.as("09120000001");
        Phone.net(false);
        Phone.command("tap my_orders_layout");
        Phone.find("warning_setting_text", 1).performClick();
        // getNextStartedActivity removes the intent from the queue, unlike
        // peekNextStartedActivity.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // Retrying while still offline leaves the warning up.
        Phone.command("tap warning_retry_text");
        assertEquals(View.VISIBLE, visibility(R.id.no_net_warning_layout));
        // the network is back before the system says so
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Retry reads the active network itself, so it recovers here even though no connectivity
        // broadcast was sent.
        Phone.command("tap warning_retry_text");
        assertEquals(View.GONE, visibility(R.id.no_net_warning_layout));
        assertEquals(10, orders());
    }

    @Test
    public void aFinishRequestThatNamesAScreenClosesThatScreenAlone() throws Exception {
        SignedIn.as("09120000001");
        Activity home = Phone.current();
        Activity orders = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), MyOrdersActivity.class));
        // Every open screen receives the broadcast; only the one whose simple class name matches
        // the name extra finishes.
        orders.sendBroadcast(new Intent("com.ixdeza.FINISH_ACTIVITY_ACTION").putExtra("name", "MyOrdersActivity"));
        // settle lets the broadcast be delivered before finishing is checked.
        Phone.settle();
        assertTrue(orders.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aFailedRequestShowsTheRedSnackbarWhoseRetrySendsItAgain() throws Exception {
        SignedIn.as("09120000001");
        // Removing orders from the server state makes the orders request fail; the removed value
        // is kept so it can be restored.
        JsonElement orders = ShopServer.start().state().remove("orders");
        Phone.command("tap my_orders_layout");
        assertEquals("مشکلی در بارگذاری سفارش ها پیش آمد.", ((TextView) Phone.find("snackbar_text", 1)).getText().toString());
        assertEquals("تلاش مجدد", ((TextView) Phone.find("snackbar_action", 1)).getText().toString());
        // The snackbar's bar is two parents above its text view, and its background must be the
        // app's colorPrimary.
        View bar = (View) Phone.find("snackbar_text", 1).getParent().getParent();
        assertEquals(AppHelper.getColorCompat(R.color.colorPrimary), ((ColorDrawable) bar.getBackground()).getColor());
        ShopServer.start().state().add("orders", orders);
        // Retry sends the same request again, which now succeeds because the orders are back.
        Phone.command("tap snackbar_action");
        assertEquals(View.VISIBLE, visibility(R.id.content_fragment));
        assertEquals(10, orders());
    }
}
