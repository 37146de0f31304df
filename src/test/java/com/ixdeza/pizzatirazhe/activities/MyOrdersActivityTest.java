/*
 * Robolectric tests of the my-orders list. open signs in, taps the tile and keeps the RecyclerView
 * in list. text scrolls to a position before reading a row view, and assertState also checks the
 * colour span of the state text. Expected amounts go through fa into Persian digits, as the app
 * shows them. The tests cover paging as the list scrolls, how offs and prizes change the totals,
 * dates, and an order arriving by broadcast.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.Order;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyOrdersActivityTest {

    /**
     * Null until open runs, so every test must call open before text or assertState.
     */
    RecyclerView list;

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    void open(String mobile) throws Exception {
        SignedIn.as(mobile);
        Phone.command("tap my_orders_layout");
        Phone.pass(100);
        list = (RecyclerView) Phone.current().findViewById(R.id.list_my_orders);
    }

    /** The text of a view of the row at this position (scrolled to), or null when it is hidden. */
    String text(int position, int id) {
        // The row must be scrolled to and laid out, or findViewByPosition gives no view for it.
        list.scrollToPosition(position);
        Phone.pass(100);
        View v = list.getLayoutManager().findViewByPosition(position).findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    void assertState(String text, int colour, int position) {
        assertEquals(text, text(position, R.id.my_order_row_state));
        Spanned state = (Spanned) ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.my_order_row_state)).getText();
        // The first ForegroundColorSpan in the state text must carry the same colour as the given
        // resource.
        assertEquals(AppHelper.getColorCompat(colour), state.getSpans(0, state.length(), ForegroundColorSpan.class)[0].getForegroundColor());
    }

    static String fa(Object o) {
        return AppHelper.toPersianDigits(String.valueOf(o)).toString();
    }

    @Test
    public void ordersNewestFirstAndMoreAsTheListScrolls() throws Exception {
        open("09120000001");
        // The first page holds 10 orders, newest first.
        assertEquals(10, list.getAdapter().getItemCount());
        // order 13: under review, one hot dog, the delivery added to what is paid, no notes
        assertState("در حال بررسی", R.color.colorBlue, 0);
        assertTrue(text(0, R.id.my_order_row_date).startsWith("۱۴۰۳/۵/۲۵"));
        assertEquals("ساندویچ هات داگ", text(0, R.id.my_order_row_food_item_food_name));
        assertEquals(fa(15000), text(0, R.id.my_order_row_delivery_price));
        // The 110000 paid includes the 15000 delivery.
        assertEquals(fa(110000), text(0, R.id.my_order_row_food_payed_price));
        assertEquals(null, text(0, R.id.my_order_row_food_detail_text));
        assertState("تایید شده", R.color.colorGreen, 2);
        assertState("تحویل داده شده", R.color.colorGreen, 4);
        assertEquals("پیتزا مخصوص (۲)", text(5, R.id.my_order_row_food_item_food_name));
        assertEquals(fa(370000), text(5, R.id.my_order_row_food_item_food_price));

        // Scrolling to the end loads the remaining three orders, making 13. A second scroll loads
        // nothing more.
        list.scrollBy(0, 100000);
        Phone.settle();
        assertEquals(13, list.getAdapter().getItemCount());
        assertState("رد شده", R.color.colorRed, 10);
        assertEquals("بدون پیاز", text(10, R.id.my_order_row_food_detail_text));
        // the oldest order, its first-order off taken from what is paid
        assertEquals(fa(18500), text(12, R.id.my_order_row_food_off));
        assertEquals(fa("18500 تخفیف اولین سفارش"), text(12, R.id.my_order_row_food_off_detail));
        // 185000 food plus 15000 delivery minus the 18500 off gives 181500 paid.
        assertEquals(fa(185000 + 15000 - 18500), text(12, R.id.my_order_row_food_payed_price));
        list.scrollBy(0, 100000);
        Phone.settle();
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void aPrizeIsLeftOutOfTheTotalAndEveryOffIsTakenFromWhatIsPaid() throws Exception {
        // Order 13's cart is replaced by a pizza, a prize drink at 15000 and two offs: 18500 and
        // 10000, 28500 in all.
        ShopServer.start().order(13).addProperty("jsonCart", "{\"foods\":[{\"name\":\"پیتزا مخصوص\",\"price\":185000,\"count\":1},"
                + "{\"name\":\"نوشابه(جایزه)\",\"price\":15000,\"count\":1}],\"offs\":[{\"name\":\"کد\",\"price\":18500},{\"name\":\"جایزه\",\"price\":10000}]}");
        open("09120000001");
        // The total counts only the pizza; the prize drink's 15000 is left out.
        assertEquals(fa(185000), text(0, R.id.my_order_row_food_total_price));
        assertEquals(fa(28500), text(0, R.id.my_order_row_food_off));
        assertTrue(text(0, R.id.my_order_row_food_off_detail).matches(".*۱۸۵۰۰ تخفیف کد.* \\+ .*"));
        // 185000 food plus order 13's 15000 delivery minus 28500 in offs gives 171500 paid.
        assertEquals(fa(185000 + 15000 - 28500), text(0, R.id.my_order_row_food_payed_price));
    }

    @Test
    public void anOrderOnTheLastDayOfAMonthShowsThatDay() throws Exception {
        ShopServer.start().order(13).addProperty("date", 1726920000); // 2024-09-21, the 31st of Shahrivar 1403
        open("09120000001");
        assertTrue(text(0, R.id.my_order_row_date).startsWith("۱۴۰۳/۶/۳۱"));
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        open("09120000005");
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(Phone.find("empty_view", 1).isShown());

        // an order added while the list is open comes first
        Order order = AppHelper.parseOrders(new JSONArray().put(new JSONObject(ShopServer.start().order(13).toString()))).get(0);
        Phone.current().sendBroadcast(new Intent("com.example.shop.ADD_ORDER_ACTION").putExtra("order", order));
        Phone.settle();
        // The broadcast order is added to the open list without reloading it.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("ساندویچ هات داگ", text(0, R.id.my_order_row_food_item_food_name));
    }
}
