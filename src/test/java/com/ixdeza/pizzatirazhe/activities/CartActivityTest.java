/*
 * Robolectric tests of the cart across MainActivity's menu rows and CartActivity. They cover the
 * add and reduce buttons, the count on each row, the cart bar's badge, the total, and what happens
 * when the cart empties. setUp signs in through the splash, then opens MainActivity directly. The
 * helpers find rows by the text of a name view and read counts and badge bitmaps. Native graphics
 * mode draws the bitmaps for real, so sameAs compares pixels.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CartActivityTest {

    MainActivity main;

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        SplashActivityTest.startAs("09120000001");
        // the menu screen, as the home tile opens it (the home screen's own dialogs stay behind it)
        main = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    static void click(View v) {
        v.performClick();
        // settle runs the queued work so that the UI reflects the click before the next assertion.
        Phone.settle();
    }

    static String text(View v) {
        // Converts the shown digits to English digits so the assertions can use ASCII numbers.
        return AppHelper.toEnglishDigits(((TextView) v).getText()).toString();
    }

    /** The n-th list row (in view order) whose view with this id shows this name. */
    static View row(Activity a, int nameId, String name, int n) {
        // all lists views parent-first, so n counts matches in view-tree order; for example, n = 2
        // finds the second row showing that name.
        for (View v : all(a.getWindow().getDecorView(), new ArrayList<View>())) {
            // n is decremented only after the id and text match, so views that do not match never
            // use up the count.
            if (v.getId() == nameId && name.equals(((TextView) v).getText().toString()) && --n == 0) {
                while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
                // Climbs to the RecyclerView's direct child, which is the whole row rather than
                // its name view.
                return v;
            }
        }
        // A missing row fails the test with a clear message rather than a NullPointerException.
        throw new AssertionError("no row " + name);
    }

    static List<View> all(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static View food(Activity a, String name, int n) {
        return row(a, R.id.food_row_name, name, n);
    }

    /** The row's count as shown, or "" when the count is hidden. */
    static String count(View row) {
        View layout = row.findViewById(R.id.food_row_cart_count_layout);
        // A hidden count reads as an empty string, so a test can tell "no count shown" apart from
        // "0".
        return layout.getVisibility() == View.VISIBLE ? text(row.findViewById(R.id.food_row_cart_count)) : "";
    }

    static Bitmap badge(Drawable d) {
        // Layer 1 of the cart icon's LayerDrawable holds the badge bitmap; any other drawable
        // shape makes these casts throw.
        return ((BitmapDrawable) ((LayerDrawable) d).getDrawable(1)).getBitmap();
    }

    /** The cart bar shows and its icon carries this number (drawn as the app draws it). */
    void assertBadge(int count) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.cart_layout).getVisibility());
        Bitmap shown = badge(((ImageView) main.findViewById(R.id.img_cart)).getDrawable());
        // Checking against both count and count + 1 proves the drawn number is exactly this one,
        // not merely that some badge is drawn.
        assertTrue(shown.sameAs(badge(AppHelper.createBadgeDrawable(main, count, R.color.colorPrimaryDark, R.drawable.number_icon_fill_white))));
        assertFalse(shown.sameAs(badge(AppHelper.createBadgeDrawable(main, count + 1, R.color.colorPrimaryDark, R.drawable.number_icon_fill_white))));
    }

    @Test
    public void menuRowsAndCartScreenChangeCountsBadgeAndTotal() {
        // Add once, then tap the row itself: the row tap also adds one, so مخصوص reaches 2, and
        // همبرگر's 1 brings the badge to 3.
        View special = food(main, "مخصوص", 1);
        click(special.findViewById(R.id.food_row_add));
        click(special.findViewById(R.id.root_view));
        click(food(main, "همبرگر", 1).findViewById(R.id.food_row_add));
        assertEquals("2", count(special));
        // the same food on the pizza page is the same cart item
        assertEquals("2", count(food(main, "مخصوص", 2)));
        assertBadge(3);
        // Reducing drops مخصوص to 1 and the badge to 2.
        click(special.findViewById(R.id.food_row_reduce));
        assertEquals("1", count(special));
        assertBadge(2);

        click(main.findViewById(R.id.cart_layout));
        CartActivity cart = (CartActivity) Phone.current();
        // full prices: a sale price is counted as an off on the order screen
        assertEquals("305000 تومان", text(cart.findViewById(R.id.tv_total)));
        // A second همبرگر raises the total by 120000 to 425000, which also puts مخصوص's full price
        // at 305000 − 120000 = 185000.
        click(row(cart, R.id.cart_row_name, "همبرگر", 1).findViewById(R.id.cart_row_add));
        assertEquals("425000 تومان", text(cart.findViewById(R.id.tv_total)));
        // The menu row and the badge both follow a change made on the cart screen.
        assertEquals("2", count(food(main, "همبرگر", 1)));
        assertBadge(3);

        click(cart.findViewById(R.id.send_order_layout));
        assertTrue(Phone.current() instanceof SubmitOrderActivity);
    }

    @Test
    public void emptyingTheCartClosesItAndHidesTheCartBar() throws Exception {
        View special = food(main, "مخصوص", 1);
        click(special.findViewById(R.id.food_row_add));
        click(main.findViewById(R.id.cart_layout));
        CartActivity cart = (CartActivity) Phone.current();
        // Reducing the last item empties the cart, and that alone must close CartActivity and
        // return to the menu.
        click(row(cart, R.id.cart_row_name, "مخصوص", 1).findViewById(R.id.cart_row_reduce));

        assertTrue(cart.isDestroyed());
        assertSame(main, Phone.current());
        assertTrue(MyApplication.getInstance().getCart().isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());
        assertEquals("", count(special));
        // The reduce button is checked only after 1000 ms pass, so its hiding is allowed to lag
        // behind the count.
        Phone.pass(1000);
        assertEquals(View.GONE, special.findViewById(R.id.food_row_reduce).getVisibility());

        // closed screens hear no more of the cart
        main.onBackPressed();
        Phone.settle();
        // main is destroyed after back, so a fresh MainActivity is needed to change the cart
        // again.
        assertTrue(main.isDestroyed());
        MainActivity again = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        click(food(again, "مخصوص", 1).findViewById(R.id.food_row_add));
        // The destroyed cart screen and the old menu screen keep their last state, showing that
        // their cart listeners were removed when they closed.
        assertEquals("0 تومان", text(cart.findViewById(R.id.tv_total)));
        assertEquals(View.GONE, main.findViewById(R.id.bottom_layout).getVisibility());
    }
}
