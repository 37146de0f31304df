/*
 * Tests the food rows of MainActivity's menu, opened with MainActivityTest.openMenu; rows are
 * found by name with MainActivityTest.row. The tests cover liking and unliking food 1, a like that
 * the server refuses, and recycled rows that must not keep a strike-through price. setUp resets
 * the server and clears its offered version. heart and likes read a row's like image resource and
 * its count text.
 */
package com.ixdeza.pizzatirazhe.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.MainActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FoodListAdapterTest {

    ShopServer server;

    @Before
    public void setUp() {
        server = ShopServer.start();
        server.reset();
        server.setNewVersion(null, 0);
    }

    static int heart(View row) {
        return shadowOf(((ImageView) row.findViewById(R.id.food_row_like_image)).getDrawable()).getCreatedFromResId();
    }

    static String likes(View row) {
        return ((TextView) row.findViewById(R.id.food_row_like_text)).getText().toString();
    }

    @Test
    public void likeAndUnlikeAFood() throws Exception {
        MainActivityTest.openMenu();
        // Food 1's server object is read again after each click, so the assertions see the
        // server's live likes and likedBy.
        JsonObject food = server.find("foods", "id", 1);
        // Rows are looked up by name again after each click, as the list may rebind them.
        View row = MainActivityTest.row("مخصوص");
        assertEquals(R.drawable.ic_like_border, heart(row));
        MainActivityTest.row("مخصوص").findViewById(R.id.food_row_like_layout).performClick();
        Phone.settle();
        row = MainActivityTest.row("مخصوص");
        assertEquals(R.drawable.ic_like, heart(row));
        // Food rows show the count in Persian digits, unlike the comment rows.
        assertEquals("۱۳ Like", likes(row));
        assertEquals(13, food.get("likes").getAsInt());
        // The server records the liking user's mobile in likedBy.
        assertTrue(food.getAsJsonArray("likedBy").toString().contains("09120000001"));

        MainActivityTest.row("مخصوص").findViewById(R.id.food_row_like_layout).performClick();
        Phone.settle();
        row = MainActivityTest.row("مخصوص");
        assertEquals(R.drawable.ic_like_border, heart(row));
        assertEquals("۱۲ Like", likes(row));
        assertEquals(12, food.get("likes").getAsInt());
    }

    @Test
    public void aDiscountedRowScrolledOffAndReusedShowsTheNextPriceUnstruck() throws Exception {
        // more best sellers than a screen holds, all but the first without a discount
        JsonArray foods = server.state().getAsJsonArray("foods");
        // Twelve copies of the second food, ids 20 to 31, are added to foods and to bestSelling.
        for (int id = 20; id < 32; id++) {
            JsonObject food = foods.get(1).getAsJsonObject().deepCopy();
            food.addProperty("id", id);
            foods.add(food);
            server.state().getAsJsonArray("bestSelling").add(id);
        }
        MainActivityTest.openMenu();
        RecyclerView list = (RecyclerView) MainActivityTest.row("مخصوص").getParent().getParent();
        // Fifteen scrolls of 150 px, 2250 px in all, settling after each so recycled rows rebind.
        for (int step = 0; step < 15; step++) {
            list.scrollBy(0, 150);
            Phone.settle();
            for (int k = 0; k < list.getChildCount(); k++) {
                View row = list.getChildAt(k);
                TextView price = row.findViewById(R.id.food_row_price);
                // A row whose discounted price is hidden must have no strike-through flag on its
                // price; the price text is the failure message.
                if (!row.findViewById(R.id.food_row_price_with_off).isShown())
                    assertEquals(price.getText().toString(), 0, price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }
    }

    @Test
    public void likeTheServerRefusesLeavesTheCountAndSaysSo() throws Exception {
        MainActivityTest.openMenu();
        // liked meanwhile on another phone of the same user: the server answers result 0
        server.find("foods", "id", 1).getAsJsonArray("likedBy").add("09120000001");
        MainActivityTest.row("مخصوص").findViewById(R.id.food_row_like_layout).performClick();
        Phone.settle();
        assertTrue(Phone.screen(), Phone.screen().contains("مشکلی در ثبت لایک پیش آمد"));
        // Back dismisses the error message before the row is read.
        Phone.command("back");
        View row = MainActivityTest.row("مخصوص");
        assertEquals(R.drawable.ic_like_border, heart(row));
        // The refused like leaves the outline heart and the count of 12.
        assertEquals("۱۲ Like", likes(row));
    }
}
