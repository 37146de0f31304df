/*
 * Robolectric test that signs in, opens the contact screen from a drawer row and checks its title,
 * the email it shows and the intent each contact button starts. setUp resets the stub shop server
 * before each test so it begins from the same data. assertTapOpens does the per-button check.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Before
    public void setUp() {
        // Runs before each test so server state changed by an earlier test cannot leak into this
        // one.
        ShopServer.start().reset();
    }

    /** Taps the button and checks the one intent the app handed the system (before the phone opens it). */
    static void assertTapOpens(String id, String action, String data) {
        Phone.find(id, 1).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees the next one the
        // app started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
        // A second call that finds nothing proves the tap started exactly one activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void contactTextAndButtons() throws Exception {
        SignedIn.as("09120000001");
        Phone.command("drawer");
        Phone.command("tap drawer_row_text 6");
        assertEquals("تماس با ما", Phone.current().getTitle().toString());
        assertTrue(Phone.screen(), Phone.screen().contains("info@shop.example"));
        // The phone button gives a view intent with a tel: address. The email button gives a
        // sendto intent with a mailto: address.
        assertTapOpens("btn_contact_phone", Intent.ACTION_VIEW, "tel:05550100000");
        assertTapOpens("btn_contact_email", Intent.ACTION_SENDTO, "mailto:info@shop.example");
        // the phone has no Telegram app: tg:// does not resolve, the web address opens
        assertTapOpens("btn_contact_telegram", Intent.ACTION_VIEW, "https://t.me/shop_channel");
    }
}
