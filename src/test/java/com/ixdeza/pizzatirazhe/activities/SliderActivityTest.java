/*
 * Tests the SliderActivity screen, started directly by a Phone command for a signed-in user
 * instead of through the splash flow. Native graphics mode lets the downloaded pictures decode
 * into real bitmaps. firstPageColour polls the pager until the page at the left edge holds a
 * decoded picture, then samples its centre pixel. The one test checks the page count, the first
 * page's colour, the subscription code text, and that each of five tiles opens its screen and
 * returns to this one.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the pictures are decoded
public class SliderActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    /** The first page's colour once its picture is in (the server draws each picture in one colour from its name). */
    static int firstPageColour(ViewPager pager) throws Exception {
        // Polls up to 100 rounds; each round sleeps 50 ms of real time for image loading, then
        // advances the phone clock by 10 ms, so the wait ends after about five seconds.
        for (int wait = 0; wait < 100; wait++, Thread.sleep(50), Phone.pass(10)) {
            for (int i = 0; i < pager.getChildCount(); i++) {
                Drawable d = ((ImageView) pager.getChildAt(i)).getDrawable();
                // A left edge of 0 picks the page in view, and only a bitmap wider than 100 pixels
                // counts as the loaded picture.
                if (pager.getChildAt(i).getLeft() == 0 && d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() > 100) {
                    Bitmap b = ((BitmapDrawable) d).getBitmap();
                    return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                }
            }
        }
        // Returns 0 when no picture arrived in time; the colour check then fails, as shown in the
        // test.
        return 0;
    }

    @Test
    public void startedByIntentItShowsTheServersPicturesTheCodeAndTheTiles() throws Exception {
        SignedIn.as("09120000001");
        Phone.command("start SliderActivity");
        ViewPager pager = (ViewPager) Phone.current().findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // OR-ing with 0x404040 sets a bit of value 64 in each of red, green and blue, so every
        // expected channel is at least 64; a shown value of 0 therefore misses by at least 64 and
        // fails the tolerances of under 9 and under 5, which allow RGB_565's 8-step red and blue
        // and 4-step green.
        int expected = "slide1.png".hashCode() | 0x404040, shown = firstPageColour(pager);
        // decoded as RGB_565
        assertTrue(Integer.toHexString(shown), Math.abs(Color.red(expected) - Color.red(shown)) < 9
                && Math.abs(Color.green(expected) - Color.green(shown)) < 5 && Math.abs(Color.blue(expected) - Color.blue(shown)) < 9);
        // The code label shows the subscription number in Persian digits after a line break.
        assertEquals("شماره اشتراک شما\n۱۰۰۱", ((android.widget.TextView) Phone.find("tv_subscriptionCode_slider", 1)).getText().toString());

        String[] tiles = {"add_order_layout", "MainActivity", "my_orders_layout", "MyOrdersActivity", "my_offs_layout", "MyOffsActivity",
                "my_messages_layout", "MyMessageActivity", "off_list_layout", "OffListActivity"};
        // The array holds id and activity pairs flat, so each step moves by two.
        for (int i = 0; i < tiles.length; i += 2) {
            Phone.command("tap " + tiles[i]);
            assertEquals(tiles[i + 1], Phone.current().getClass().getSimpleName());
            // Finishing the opened screen and settling brings SliderActivity back on top for the
            // next tile.
            Phone.current().finish();
            Phone.settle();
            assertEquals("SliderActivity", Phone.current().getClass().getSimpleName());
        }
    }
}
