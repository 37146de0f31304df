/*
 * Robolectric tests of the login screen. Each test starts the app with no saved user, which must
 * land on LogInActivity. logIn types a mobile number and taps the get-code button. The test then
 * checks the rendered screen text and whether the stub server recorded a code for that number.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogInActivityTest {

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        // Precondition for every test: with no saved user, startup must end on the login screen.
        assertEquals("LogInActivity", SplashActivityTest.startAs(null));
    }

    static String logIn(String mobile) throws Exception {
        Phone.command("type et_mobile " + mobile);
        Phone.command("tap get_code_layout");
        // Returns the screen as text after the tap, where an open dialog appears marked
        // "[dialog]".
        return Phone.screen();
    }

    @Test
    public void knownNumberOpensTheVerificationDialog() throws Exception {
        String screen = logIn("09120000001");
        assertTrue(screen, screen.contains("[dialog]") && screen.contains("dialog_verification_code"));
        assertNotNull(ShopServer.start().lastCode("09120000001"));
    }

    @Test
    public void badNumbersShowTheirFieldErrorAndAreNotSent() throws Exception {
        String screen = logIn("");
        assertTrue(screen, screen.contains("\"شماره موبایل را وارد کنید\""));
        // One number is a digit short and the other does not start with 09; both must be refused.
        for (String bad : new String[]{"0912000000", "08120000001"}) {
            screen = logIn(bad);
            assertTrue(bad + "\n" + screen, screen.contains("\"شماره موبایل صحیح نیست. مثال 09182223333\""));
            // No code was recorded for the bad number, so the request never reached the server.
            assertNull(ShopServer.start().lastCode(bad));
        }
        // Here screen holds the result of the last bad number, which must not have opened the
        // verification dialog.
        assertTrue(screen, !screen.contains("[dialog]"));
    }

    @Test
    public void unknownNumberShowsTheServerMessage() throws Exception {
        String screen = logIn("09990000000");
        assertTrue(screen, screen.contains("کاربری با این شماره موبایل ثبت نشده است. لطفا ثبت نام کنید."));
        assertTrue(screen, !screen.contains("dialog_verification_code"));
    }
}
