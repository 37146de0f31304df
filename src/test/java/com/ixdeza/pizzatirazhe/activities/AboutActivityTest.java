/*
 * Checks the About screen for a signed-in user. It checks the title with app name and version, the
 * credit text, and that each contact button fires an intent with the expected action and URI,
 * using assertTapOpens from ContactActivityTest.
 */
package com.ixdeza.pizzatirazhe.activities;

import static com.ixdeza.pizzatirazhe.activities.ContactActivityTest.assertTapOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    @Test
    public void aboutTextsAndButtons() throws Exception {
        SignedIn.as("09120000001");
        Phone.launch(new Intent(RuntimeEnvironment.getApplication(), AboutActivity.class));
        assertEquals("اپلیکیشن رستوران نمونه 2.2.1", Phone.current().getTitle().toString());
        assertTrue(Phone.screen(), Phone.screen().contains("طراحی و توسعه"));
        assertTapOpens("btn_about_phone", Intent.ACTION_VIEW, "tel:09120000000");
        // Email uses ACTION_SENDTO with a mailto URI, while phone and Telegram use ACTION_VIEW.
        assertTapOpens("btn_about_email", Intent.ACTION_SENDTO, "mailto:contact@app.example");
        assertTapOpens("btn_about_telegram", Intent.ACTION_VIEW, "https://t.me/sample_contact");
    }
}
