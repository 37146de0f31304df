/*
 * Robolectric tests of the home screen SliderActivity2. The Phone stub drives the app, and the
 * ShopServer stub serves JSON state that each test may edit before or after start-up. home() logs
 * the first test user in through the splash flow, taps the changelog's confirm button and waits
 * 2000 ms so the screen can fill. slides() and serverSlides() build the two URL lists that the
 * slider checks compare. The tests cover the title, slides, comments, tile navigation, the
 * one-time changelog and drawer hint, the update offer, and the retry after a failed slide load.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;

import com.daimajia.slider.library.SliderLayout;
import com.google.gson.JsonElement;
import com.ixdeza.pizzatirazhe.R;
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
public class SliderActivity2Test {

    ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        // Sets the server's offered version to none; homeShowsTheShopAndItsTilesOpenTheirScreens
        // relies on this when it checks that no download prompt shows, and
        // newerVersionOnTheServerOffersTheUpdate overrides it.
        server.setNewVersion(null, 0);
    }

    /** Logs in as the normal user, passes the changelog and lets the tiles come in. */
    SliderActivity2 home() throws Exception {
        // startAs returns the simple class name of the activity on top, so this fails fast if
        // start-up went anywhere but home.
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        Phone.command("tap \"بسیار خوب\"");
        // Advances the stub phone's clock so the home screen's server requests can answer and the
        // tiles can bind.
        Phone.pass(2000);
        return (SliderActivity2) Phone.current();
    }

    /**
     * Reads only slider positions 0 to 2, so the list equality in the tests expects the server's
     * pagerImages to hold exactly three entries.
     */
    static List<String> slides(SliderActivity2 home) {
        SliderLayout slider = home.findViewById(R.id.slider);
        List<String> urls = new ArrayList<>();
        for (int k = 0; k < 3; k++) {
            // Moving without smooth scrolling makes getCurrentSlider report position k at once.
            slider.setCurrentPosition(k, false);
            urls.add(slider.getCurrentSlider().getUrl());
        }
        return urls;
    }

    List<String> serverSlides() {
        List<String> urls = new ArrayList<>();
        // Each image name in the server state becomes the full URL the app is expected to load.
        for (JsonElement e : server.state().getAsJsonArray("pagerImages")) urls.add(server.imageUrl(e.getAsString()));
        return urls;
    }

    @Test
    public void homeShowsTheShopAndItsTilesOpenTheirScreens() throws Exception {
        SliderActivity2 home = home();
        assertEquals("رستوران نمونه (اشتراک شما: ۱۰۰۱)", home.getTitle().toString());
        assertEquals(serverSlides(), slides(home));
        RecyclerView comments = home.findViewById(R.id.list_comments);
        assertEquals(5, comments.getAdapter().getItemCount());
        assertTrue(Phone.screen(), Phone.screen().contains("comment_row_message TextView \"همیشه از اینجا سفارش می دهم.\""));
        assertFalse(Phone.screen(), Phone.screen().contains("دانلود نسخه جدید"));
        // Each pair is a tile's view id and the simple name of the activity that tapping it must
        // open.
        String[][] tiles = {{"add_order_layout", "MainActivity"}, {"my_orders_layout", "MyOrdersActivity"},
                {"my_offs_layout", "MyOffsActivity"}, {"my_messages_layout", "MyMessageActivity"}, {"off_list_layout", "OffListActivity"}};
        for (String[] tile : tiles) {
            Phone.command("tap " + tile[0]);
            // The tile id is the failure message, so a failure names the tile that opened the
            // wrong screen.
            assertEquals(tile[0], tile[1], Phone.current().getClass().getSimpleName());
            Phone.command("back");
            // Back must return to the same home instance, not a recreated one.
            assertEquals(home, Phone.current());
        }
    }

    @Test
    public void changelogAndDrawerHintShowOnlyOnce() throws Exception {
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        // On the first start after login, the changelog dialog is expected before anything else.
        assertTrue(Phone.screen(), Phone.screen().contains("تغییرات نسخه 2.2.1"));
        Phone.command("tap \"بسیار خوب\"");
        SliderActivity2 first = (SliderActivity2) Phone.current();
        Phone.pass(1500);
        // After 1500 ms the right-hand drawer has opened by itself, and the firstOpenDrawer flag
        // is saved so the hint is not repeated.
        assertTrue(first.drawerLayout.isDrawerOpen(Gravity.RIGHT));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(first).getBoolean("firstOpenDrawer", false));
        // Closed without animation so the drawer is fully shut before the second launch.
        first.drawerLayout.closeDrawer(Gravity.RIGHT, false);

        // A second home instance starts with the flag already stored; it must show neither the
        // changelog nor the drawer.
        SliderActivity2 again = Phone.launch(new Intent(first, SliderActivity2.class));
        Phone.pass(1500);
        assertFalse(Phone.screen(), Phone.screen().contains("تغییرات نسخه"));
        assertFalse(again.drawerLayout.isDrawerVisible(Gravity.RIGHT));
        // The first instance must also stay closed, so the hint did not reopen on the screen
        // underneath.
        assertFalse(first.drawerLayout.isDrawerVisible(Gravity.RIGHT));
    }

    @Test
    public void newerVersionOnTheServerOffersTheUpdate() throws Exception {
        // The server now reports version 1.6 with code 16, which the home screen must offer as an
        // update.
        server.setNewVersion("1.6", 16);
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        Phone.command("tap \"بسیار خوب\"");
        assertTrue(Phone.screen(), Phone.screen().contains("نسخه 1.6 اپلیکیشن"));
        assertTrue(Phone.screen(), Phone.screen().contains("دانلود نسخه جدید"));
    }

    @Test
    public void failedSlideLoadOffersReload() throws Exception {
        // Removing pagerImages makes the slide load fail; the removed element is kept to put back
        // before the retry.
        JsonElement images = server.state().remove("pagerImages");
        SliderActivity2 home = home();
        assertTrue(Phone.screen(), Phone.screen().contains("مشکلی در بارگذاری تصاویر پیش آمد"));
        server.state().add("pagerImages", images);
        // The retry reloads the slides into the same home instance, which is then checked against
        // the restored server list.
        Phone.command("tap \"تلاش مجدد\"");
        assertEquals(serverSlides(), slides(home));
    }
}
