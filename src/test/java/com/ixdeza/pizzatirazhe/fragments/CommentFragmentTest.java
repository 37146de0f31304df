/*
 * Robolectric tests of the comments tab on MainActivity. setUp resets the stub server, starts a
 * user through the splash flow, opens MainActivity, taps the tab by its label and keeps the
 * comments RecyclerView for the tests. Paging is driven by message(), which scrolls to a row and
 * reads its text. Adding a comment goes through the add button and Phone commands, and the stored
 * comment is then checked on the server.
 */
package com.ixdeza.pizzatirazhe.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.MainActivity;
import com.ixdeza.pizzatirazhe.activities.SplashActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentFragmentTest {

    MainActivity main;
    RecyclerView list;

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        SplashActivityTest.startAs("09120000001");
        main = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        tapText(main, "نظرات");
        list = (RecyclerView) main.findViewById(R.id.list_comments);
    }

    /** Taps the first view showing this text (or its clickable parent), as a finger would. */
    static void tapText(Activity a, String text) {
        // Searches the whole window and climbs to the nearest clickable ancestor, since the view
        // holding the label may not be clickable itself; if no view has the text, v is null and
        // the loop throws.
        View v = findText(a.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        Phone.settle();
    }

    static View findText(View v, String text) {
        // Pre-order search: the view itself is checked before its children, and null is returned
        // when nothing matches.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = findText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    String message(int position) {
        // The row must be scrolled into view and laid out before findViewByPosition can return it;
        // reaching the end this way is also what asks for the next page.
        list.scrollToPosition(position);
        Phone.settle();
        View row = list.getLayoutManager().findViewByPosition(position);
        return ((TextView) row.findViewById(R.id.comment_row_message)).getText().toString();
    }

    @Test
    public void commentsTabPagesAsItScrolls() {
        // The first page holds 10 comments.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("همیشه از اینجا سفارش می دهم.", message(0));
        // reaching the end asks for the next page: the last two approved comments
        message(9);
        // 10 + 2 = 12 rows after the second page.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("پیتزا مخصوص عالی بود.", message(11));
        // an empty page ends the paging
        message(11);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void addedCommentIsStoredUnapproved() throws Exception {
        main.findViewById(R.id.fab_add_comment).performClick();
        Phone.settle();
        Phone.command("type add_product_comment_text پیتزای امروز خیلی داغ و خوشمزه بود");
        Phone.command("tap \"ثبت\"");

        assertEquals("نظر شما ثبت شد و پس از بررسی منتشر خواهد شد", ShadowToast.getTextOfLatestToast());
        JsonObject stored = ShopServer.start().find("comments", "message", "پیتزای امروز خیلی داغ و خوشمزه بود");
        assertFalse(stored.get("approved").getAsBoolean());
        assertEquals("09120000001", stored.get("mobile").getAsString());
        // The unapproved comment is not added to the list, which stays at its first page of 10.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void emptyCommentIsRefused() throws Exception {
        main.findViewById(R.id.fab_add_comment).performClick();
        Phone.settle();
        Phone.command("tap \"ثبت\"");

        assertEquals("مشکلی در ثبت نظر به وجود آمد\n", ShadowToast.getTextOfLatestToast());
        // The refusal is checked on the server as well as through the toast.
        assertNull(ShopServer.start().find("comments", "id", 14));
    }
}
