/*
 * Robolectric tests of the list of foods on sale, opened from a home tile or a drawer row after
 * starting as the normal user. The tests reuse CartActivityTest's helpers to click views, find
 * food rows and read counts. names walks every descendant of the list and collects each food name.
 * The tests check which foods are listed and how adding and reducing works. They also check that
 * the cart filled here shows in the menu's cart bar.
 */
package com.ixdeza.pizzatirazhe.activities;

import static com.ixdeza.pizzatirazhe.activities.CartActivityTest.click;
import static com.ixdeza.pizzatirazhe.activities.CartActivityTest.count;
import static com.ixdeza.pizzatirazhe.activities.CartActivityTest.food;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.entity.Food;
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
public class OffListActivityTest {

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        // Each test starts on the home screen as the seeded normal user.
        SplashActivityTest.startAs("09120000001");
    }

    static List<String> names(View list) {
        List<String> names = new ArrayList<>();
        // CartActivityTest.all fills the given list with the views under list, and only food-name
        // views are kept.
        for (View v : CartActivityTest.all(list, new ArrayList<View>())) {
            if (v.getId() == R.id.food_row_name) names.add(CartActivityTest.text(v));
        }
        return names;
    }

    @Test
    public void homeTileListsTheFoodsOnSaleAndAddsThemToTheCart() {
        click(Phone.current().findViewById(R.id.off_list_layout));
        OffListActivity offList = (OffListActivity) Phone.current();
        // on sale in the seed: هات داگ and مخصوص (the latter also a best seller, listed once)
        assertEquals(2, names(offList.findViewById(R.id.rv_foods)).size());
        assertTrue(names(offList.findViewById(R.id.rv_foods)).contains("مخصوص"));

        View hotDog = food(offList, "هات داگ", 1);
        assertEquals("85000 تومان", CartActivityTest.text(hotDog.findViewById(R.id.food_row_price_with_off)));
        // The add button adds one, tapping the row adds another, making 2, and reduce takes it
        // back to 1.
        click(hotDog.findViewById(R.id.food_row_add));
        click(hotDog.findViewById(R.id.root_view));
        assertEquals("2", count(hotDog));
        click(hotDog.findViewById(R.id.food_row_reduce));
        assertEquals("1", count(hotDog));

        Food inCart = MyApplication.getInstance().getCart().keySet().iterator().next();
        // The only food in the cart is the hot dog, id 5.
        assertEquals(5, inCart.getId());
        // the menu's cart bar holds what was added here
        MainActivity main = Phone.launch(new Intent(offList, MainActivity.class));
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_layout).getVisibility());
    }

    @Test
    public void drawerRowFiveOpensTheOffList() throws Exception {
        Phone.command("drawer");
        // Finds the drawer row whose drawer_row_text shows this title, taking the first match.
        View row = CartActivityTest.row(Phone.current(), R.id.drawer_row_text, "لیست تخفیف ها", 1);
        assertTrue(row.isShown());
        click(row);
        assertTrue(Phone.current() instanceof OffListActivity);
    }
}
