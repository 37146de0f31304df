/*
 * Tests liking and unliking on comment rows, both in the home list and in MainActivity's comments
 * tab, against the server's comment with id 12. setUp resets the server, starts the app as the
 * first test user and keeps the home activity. like clicks a row's like area and settles, likes
 * reads the count with English digits, heart reports which drawable resource the like image was
 * made from, and serverLikes reads the live count. The second test checks that a home list still
 * showing an old like cannot remove it twice.
 */
package com.ixdeza.pizzatirazhe.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.MainActivity;
import com.ixdeza.pizzatirazhe.activities.SplashActivityTest;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    Activity home;

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        SplashActivityTest.startAs("09120000001");
        home = Phone.current();
    }

    /** The first comment row of this screen (the newest comment: id 12, 5 likes, not liked by the user). */
    static View firstRow(Activity a) {
        // Position 0 is looked up afresh on each call, so a rebound row is always read.
        return ((RecyclerView) a.findViewById(R.id.list_comments)).getLayoutManager().findViewByPosition(0);
    }

    static void like(View row) {
        row.findViewById(R.id.comment_row_like_layout).performClick();
        Phone.settle();
    }

    static String likes(View row) {
        return AppHelper.toEnglishDigits(((TextView) row.findViewById(R.id.comment_row_like_text)).getText()).toString();
    }

    static int heart(View row) {
        // getCreatedFromResId tells the filled heart from the outline one.
        return shadowOf(((ImageView) row.findViewById(R.id.comment_row_like_image)).getDrawable()).getCreatedFromResId();
    }

    static int serverLikes() {
        // Reads comment 12's likes straight from the server state.
        return ShopServer.start().find("comments", "id", 12).get("likes").getAsInt();
    }

    @Test
    public void likeAndUnlikeOnTheCommentsTab() {
        MainActivity main = Phone.launch(new Intent(home, MainActivity.class));
        View row = firstRow(main);
        assertEquals("5 Like", likes(row));

        like(row);
        // The row is fetched again after the like, since the list may have rebound it.
        assertEquals("6 Like", likes(firstRow(main)));
        assertEquals(R.drawable.ic_like, heart(firstRow(main)));
        assertEquals(6, serverLikes());

        like(firstRow(main));
        assertEquals("5 Like", likes(firstRow(main)));
        assertEquals(R.drawable.ic_like_border, heart(firstRow(main)));
        assertEquals(5, serverLikes());
    }

    @Test
    public void likeOnTheHomeListAndARefusedUnlike() {
        // Liking on the home list raises comment 12 from 5 to 6 on the server.
        like(firstRow(home));
        assertEquals("6 Like", likes(firstRow(home)));
        assertEquals(6, serverLikes());

        // the comments tab loads the like from the server, and takes it back there
        MainActivity main = Phone.launch(new Intent(home, MainActivity.class));
        // The comments tab loads its rows from the server, so it already shows 6.
        assertEquals("6 Like", likes(firstRow(main)));
        like(firstRow(main));
        main.finish();
        Phone.settle();

        // the home list still shows the like: the server refuses to take it back twice
        like(firstRow(home));
        // The home list's count stays at 6, while the server stays at 5 and an error message is
        // shown.
        assertEquals("6 Like", likes(firstRow(home)));
        assertEquals(5, serverLikes());
        assertTrue(Phone.screen(), Phone.screen().contains("مشکلی در حذف لایک پیش آمد"));
    }
}
