/*
 * Robolectric tests of the menu screen, reached as the normal user from the home screen's
 * add-order tile. openMenu leads there and row climbs from a food's name to its menu row. The
 * tests read each row's views: prices, strike-through, availability and add button. They also
 * check what happens when the shop's opening hours exclude the current time. setUp resets the stub
 * server and sets its new version to none, as SignedIn.as also does before starting the app.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalTime;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
        ShopServer.start().setNewVersion(null, 0);
    }

    /** Logs in as the normal user and opens the menu from the home screen's add-order tile. */
    public static MainActivity openMenu() throws Exception {
        // A known user starts on SliderActivity2. The tap on "بسیار خوب" dismisses its dialog and
        // pass lets two seconds elapse before the tile is tapped.
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        Phone.command("tap \"بسیار خوب\"");
        Phone.pass(2000);
        Phone.command("tap add_order_layout");
        return (MainActivity) Phone.current();
    }

    /** The menu row of the food with this name (on the first page that shows it). */
    public static View row(String name) {
        // Phone.find matches the quoted text. The loop then walks up the parents until the view
        // with id root_view, so callers can look up the row's other views.
        View v = Phone.find("\"" + name + "\"", 1);
        while (v.getId() != R.id.root_view) v = (View) v.getParent();
        return v;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void menuOpensOnBestSellersWithTheCategoriesReversed() throws Exception {
        MainActivity main = openMenu();
        ViewPager tabs = main.findViewById(R.id.fix_view_pager);
        // The top pager opens on index 2. The titles of pages 0 to 2 are reviews, information and
        // menu.
        assertEquals(2, tabs.getCurrentItem());
        assertEquals("نظرات اطلاعات منو", tabs.getAdapter().getPageTitle(0) + " " + tabs.getAdapter().getPageTitle(1) + " " + tabs.getAdapter().getPageTitle(2));
        ViewPager menu = main.findViewById(R.id.menu_view_pager);
        StringBuilder titles = new StringBuilder();
        for (int k = 0; k < menu.getAdapter().getCount(); k++) titles.append(menu.getAdapter().getPageTitle(k)).append('|');
        // Categories are listed in reverse, which puts best sellers last, at index 4, where the
        // pager starts.
        assertEquals("نوشیدنی|پیش غذا|ساندویچ|پیتزا|پرفروش ترین ها|", titles.toString());
        assertEquals(4, menu.getCurrentItem());

        View special = row("مخصوص");
        assertEquals("ژامبون، قارچ، فلفل دلمه، پنیر موزارلا", text(special, R.id.food_row_detail));
        assertEquals("۱۸۵۰۰۰ تومان", text(special, R.id.food_row_price));
        // A food with an off shows its full price struck through, next to the discounted price.
        assertTrue((((TextView) special.findViewById(R.id.food_row_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("۱۶۵۰۰۰ تومان", text(special, R.id.food_row_price_with_off));
        assertEquals("۱۲ Like", text(special, R.id.food_row_like_text));
        ImageView image = special.findViewById(R.id.food_row_image);
        // The image loads asynchronously, so the loop polls up to 50 times at 100 ms, about five
        // seconds. settle runs pending work between checks.
        for (int k = 0; k < 50 && image.getDrawable() == null; k++) {
            Thread.sleep(100);
            Phone.settle();
        }
        assertNotNull(image.getDrawable());
        assertTrue(special.findViewById(R.id.food_row_add).isShown());
        View burger = row("همبرگر");
        // A food without an off hides the discounted price and leaves its price unstruck.
        assertFalse(burger.findViewById(R.id.food_row_price_with_off).isShown());
        assertEquals(0, ((TextView) burger.findViewById(R.id.food_row_price)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
        // The shop is open under the seed's hours, so the closed label stays hidden.
        assertFalse(main.findViewById(R.id.close_label).isShown());
    }

    @Test
    public void foodThatIsNotAvailableShowsSo() throws Exception {
        // the drinks page, first in the pager (the tab strip may have scrolled it out of sight)
        ((ViewPager) openMenu().findViewById(R.id.menu_view_pager)).setCurrentItem(0);
        Phone.settle();
        View doogh = row("دوغ");
        // An unavailable food shows its not-available layout instead of the add button.
        assertTrue(doogh.findViewById(R.id.food_row_exist_layout).isShown());
        assertFalse(doogh.findViewById(R.id.food_row_add).isShown());
        doogh.performClick();
        // Tapping the row of an unavailable food must not add it to the cart.
        assertEquals(0, MyApplication.getInstance().getCartCount());
        View soda = row("نوشابه");
        assertFalse(soda.findViewById(R.id.food_row_exist_layout).isShown());
        assertTrue(soda.findViewById(R.id.food_row_add).isShown());
    }

    @Test
    public void closedShopEmptiesTheCartAndTakesNoOrders() throws Exception {
        // opening hours of every day that do not hold the server's time
        String hour = String.format("%02d", (LocalTime.now().getHour() + 2) % 24);
        JsonObject times = ShopServer.start().state().getAsJsonObject("information").getAsJsonObject("times");
        // Keys d1 to d7 cover every day of the week.
        for (int d = 1; d <= 7; d++) times.addProperty("d" + d, hour + ":00 تا " + hour + ":30");
        assertEquals("SliderActivity2", SplashActivityTest.startAs("09120000001"));
        // A food is put in the cart before the menu opens, so emptying the cart can be observed.
        MyApplication.getInstance().addToCart(MyApplication.getInstance().getMenu().get(4).getFoods().get(0));
        Phone.command("tap \"بسیار خوب\"");
        Phone.pass(2000);
        Phone.command("tap add_order_layout");
        MainActivity main = (MainActivity) Phone.current();

        // Opening the menu while the shop is closed empties the cart and hides the cart bar.
        assertEquals(0, MyApplication.getInstance().getCartCount());
        assertTrue(main.findViewById(R.id.close_label).isShown());
        assertFalse(main.findViewById(R.id.cart_layout).isShown());
        View special = row("مخصوص");
        assertFalse(special.findViewById(R.id.food_row_add).isShown());
        special.performClick();
        assertEquals(0, MyApplication.getInstance().getCartCount());
    }
}
