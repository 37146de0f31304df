/*
 * Robolectric tests of the navigation drawer. A signed-in user opens it from the toolbar or with
 * the drawer command, sees their name and an unread-message badge, and each row opens its screen.
 * The badge is compared as pixels: badgeShows draws a fresh badge for the expected count with
 * AppHelper.createBadgeDrawable and compares its number layer's bitmap with the one on the fourth
 * row's icon. This comparison needs native graphics, so that the digits are really drawn.
 */
package com.ixdeza.pizzatirazhe.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.SignedIn;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the badge's digits are drawn
public class DrawerFragmentTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    static boolean drawerOpen() {
        return ((DrawerLayout) Phone.current().findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT);
    }

    /**
     * The badge is a LayerDrawable whose layer 1 holds the number bitmap.
     */
    static Bitmap number(Drawable badge) {
        return ((BitmapDrawable) ((LayerDrawable) badge).getDrawable(1)).getBitmap();
    }

    static boolean badgeShows(int count) {
        // Row 4 carries the badge and is also the row that opens the message list.
        return number(((ImageView) Phone.find("drawer_row_icon", 4)).getDrawable()).sameAs(
                number(AppHelper.createBadgeDrawable(Phone.current(), count, R.color.colorBlueIcon, R.drawable.number_icon_blue)));
    }

    @Test
    public void opensFromTheToolbarWithTheUsersNameAndTheUnreadBadge() throws Exception {
        SignedIn.as("09120000001");
        Toolbar toolbar = (Toolbar) Phone.current().findViewById(R.id.toolbar);
        // Every ImageButton child of the toolbar is clicked, which reaches the navigation button
        // that opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // 500 ms of device time lets the drawer finish opening before isDrawerOpen is checked.
        Phone.pass(500);
        assertTrue(drawerOpen());
        assertEquals("حساب کاربری(علی رضایی)", ((TextView) Phone.find("drawer_row_text", 1)).getText().toString());
        assertTrue(badgeShows(2));
        // a message read: one less on the badge
        Phone.command("tap drawer_row_text 4");
        // Opening the first message and then going back twice returns to the screen with the
        // drawer, which is reopened to check the badge.
        Phone.command("tap my_message_list_row_text 1");
        Phone.command("back");
        Phone.command("back");
        Phone.command("drawer");
        assertTrue(badgeShows(1));
        assertFalse(badgeShows(2));
    }

    /** On a phone of the app's time: on Robolectric's 470dp screen the list binds only the rows that fit, not About. */
    @Test
    @Config(qualifiers = "h640dp")
    public void eachRowOpensItsScreenAndNothingWhenAlreadyOnIt() throws Exception {
        SignedIn.as("09120000001");
        String[] screens = {"UserActivity", "MyOrdersActivity", "MyOffsActivity", "MyMessageActivity", "OffListActivity",
                "ContactActivity", "AboutActivity"};
        // Rows are 1-based in Phone commands, so row r maps to screens[r - 1].
        for (int row = 1; row <= screens.length; row++) {
            Phone.command("drawer");
            Phone.command("tap drawer_row_text " + row);
            Activity shown = Phone.current();
            assertEquals(screens[row - 1], shown.getClass().getSimpleName());
            Phone.command("drawer");
            // Tapping the row of the screen already shown must keep the same activity instance and
            // only close the drawer.
            Phone.command("tap drawer_row_text " + row);
            Phone.pass(500);
            assertSame(shown, Phone.current());
            assertFalse(drawerOpen());
            // Back returns to the starting screen before the next row is tried.
            Phone.command("back");
        }
    }
}
