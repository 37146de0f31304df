/*
 * Robolectric tests of the code verification dialog opened from the login screen. Before each test
 * the server is reset and LogInActivity is launched. askCode requests a code and reads back the
 * one the stub server issued, and send types a code, taps send and returns the screen dump. The
 * tests cover a right code, wrong and empty codes, codes filled in from an incoming SMS, and the
 * resend countdown. After a right code, landing follows the app through the splash screen to the
 * screen it reaches, and the tests check the user saved in default preferences.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixdeza.pizzatirazhe.activities.LogInActivity;
import com.ixdeza.pizzatirazhe.activities.SplashActivity;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;
import com.ixdeza.pizzatirazhe.widget.EditText;
import com.ixdeza.pizzatirazhe.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerificationDialogTest {
    static final String USER = "09120000001";
    /**
     * Kept with its surrounding quotes, the form this text takes in the Phone.screen() dump it is
     * matched against.
     */
    static final String WRONG = "\"کد وارد شده اشتباه است\"";

    LogInActivity logIn;

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        logIn = Phone.launch(new Intent(RuntimeEnvironment.getApplication(), LogInActivity.class));
    }

    /** Asks for a code on the login screen; the verification dialog opens. */
    static int askCode() throws Exception {
        Phone.command("type et_mobile " + USER);
        Phone.command("tap get_code_layout");
        assertTrue(Phone.screen(), Phone.screen().contains("dialog_verification_code"));
        // The issued code is read from the server side, so the test never needs the app to expose
        // it.
        return ShopServer.start().lastCode(USER);
    }

    static String send(Object code) throws Exception {
        Phone.command("type dialog_verification_code " + code);
        Phone.command("tap dialog_verification_send");
        return Phone.screen();
    }

    /** The app starts again after a right code: first start, so it asks for its permissions. */
    static String landing() throws Exception {
        // Only the splash screen needs the permission grant; if the app is already elsewhere, the
        // allow step is skipped.
        if (Phone.current() instanceof SplashActivity) Phone.command("allow");
        // 2500 ms of device time lets the splash move on before the current screen's class name is
        // returned.
        Phone.pass(2500);
        return Phone.current().getClass().getSimpleName();
    }

    @Test
    public void rightCodeLogsInAndLeavesOnlyTheHomeScreen() throws Exception {
        // Going to sign-up and back stacks three activities, so the test can check that a
        // successful login finishes every one of them, not just the top one.
        Phone.command("tap tv_singup");
        Activity signUp = Phone.current();
        Phone.command("tap btn_sing_in");
        Activity logInAgain = Phone.current();
        assertEquals("SingUpActivity", signUp.getClass().getSimpleName());
        assertEquals(LogInActivity.class, logInAgain.getClass());

        String screen = send(askCode());
        // No dialog is left on the screen after a right code.
        assertFalse(screen, screen.contains("[dialog]"));
        assertEquals("SliderActivity2", landing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("user", "").contains("\"mobile\":\"" + USER + "\""));
        assertTrue(logIn.isDestroyed() && signUp.isDestroyed() && logInAgain.isDestroyed());
    }

    @Test
    public void wrongOrEmptyCodeShowsItsError() throws Exception {
        int code = askCode();
        // The wrong code is the issued one plus one, with 9999 wrapping to 1000 instead of 10000
        // (for example, 1234 gives 1235). The empty string covers sending with nothing typed.
        for (Object typed : new Object[]{code == 9999 ? 1000 : code + 1, ""}) {
            String screen = send(typed);
            assertTrue(screen, screen.contains(WRONG) && screen.contains("dialog_verification_code"));
        }
        // Failed attempts must not make the server issue a new code, and the user stays on the
        // same login activity.
        assertEquals(code, ShopServer.start().lastCode(USER).intValue());
        assertEquals(logIn, Phone.current());
    }

    @Test
    public void smsWithTheCodeFillsItAndLogsIn() throws Exception {
        int code = askCode();
        EditText field = (EditText) Phone.find("dialog_verification_code", 1);
        // An SMS that carries the number but not the expected surrounding text leaves the field
        // empty.
        Phone.sms("سلام " + code);
        assertEquals("", field.getText().toString());
        // the app holds no code of its own: the server refuses another one
        Phone.sms("کد فعال سازی شما: " + (code == 9999 ? 1000 : code + 1));
        assertTrue(Phone.screen(), Phone.screen().contains(WRONG) && Phone.screen().contains("dialog_verification_code"));

        // The code is found inside a multi-line message, with lines before and after it, and fills
        // the field before logging in.
        Phone.sms("رستوران نمونه\nکد فعال سازی شما: " + code + "\nخوش آمدید");
        assertEquals(String.valueOf(code), field.getText().toString());
        assertEquals("SliderActivity2", landing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString("user", "").contains(USER));
    }

    /**
     * The timeout bounds the real-time wait below in case the countdown never enables the button.
     */
    @Test(timeout = 120000)
    public void resendIsOfferedAfterTheCountdownAndBringsANewCode() throws Exception {
        int first = askCode();
        TextView resend = (TextView) Phone.find("dialog_verification_resend", 1);
        assertFalse(resend.isEnabled());
        // While the countdown runs, the button is disabled and its label carries the remaining
        // time in parentheses.
        assertTrue(resend.getText().toString(), resend.getText().toString().matches("ارسال مجدد\\(.*\\)"));
        // the countdown runs on a thread of its own, a real second a step
        while (!resend.isEnabled()) {
            Thread.sleep(250);
            Phone.settle();
        }
        assertEquals("ارسال مجدد", resend.getText().toString());

        Phone.command("tap dialog_verification_resend");
        // Resending must make the server issue a different code and restart the countdown; after
        // that the first code is refused and only the second logs in.
        int second = ShopServer.start().lastCode(USER);
        assertNotEquals(first, second);
        assertFalse(resend.isEnabled());
        assertTrue(send(first).contains(WRONG));
        send(second);
        assertEquals("SliderActivity2", landing());
    }
}
