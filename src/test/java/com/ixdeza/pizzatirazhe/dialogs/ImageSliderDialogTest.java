/*
 * Robolectric test that tapping a food's picture on the menu opens an ImageSliderDialog for that
 * food. The dialog's name, pager, page indicator and close button are checked on the dialog object
 * itself. The stub server is reset first, so the menu shows the seeded foods.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.MainActivityTest;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageSliderDialogTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
        ShopServer.start().setNewVersion(null, 0);
    }

    @Test
    public void foodPictureOpensItsGallery() throws Exception {
        MainActivityTest.openMenu();
        MainActivityTest.row("مخصوص").findViewById(R.id.food_row_image).performClick();
        // Settles pending work so the dialog is shown before getLatestDialog is read.
        Phone.settle();
        ImageSliderDialog dialog = (ImageSliderDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("مخصوص", ((TextView) dialog.findViewById(R.id.dialog_image_viewer_name)).getText().toString());
        // The indicator shows current/total in Persian digits and starts on the first of the
        // food's two images; moving the pager to index 1 without animation must update it to the
        // second.
        assertEquals("۱/۲", dialog.indicatorView.getText().toString());
        ViewPager pager = dialog.findViewById(R.id.dialog_image_viewer_vp);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        assertEquals("۲/۲", dialog.indicatorView.getText().toString());
        Phone.command("tap dialog_image_viewer_close");
        assertFalse(dialog.isShowing());
    }
}
