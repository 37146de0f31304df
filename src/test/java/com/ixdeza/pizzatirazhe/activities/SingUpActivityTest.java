/*
 * Robolectric tests of the sign-up form, reached from the login screen of an app started with no
 * saved user. signUp types each field and picks a district from the spinner popup, or skips it
 * when given null, then submits and returns the screen as text. The tests then check the user
 * record on the stub server, the referral credit, each field's error, and the server's message for
 * a number already registered.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;
import com.rey.material.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SingUpActivityTest {
    /**
     * The spinner's placeholder entry, shown while no district is chosen.
     */
    static final String CHOOSE = "محله - انتخاب کنید";

    @Before
    public void setUp() throws Exception {
        ShopServer.start().reset();
        // Starting with no user must land on the login screen, whose sign-up link opens
        // SingUpActivity.
        assertEquals("LogInActivity", SplashActivityTest.startAs(null));
        Phone.command("tap tv_singup");
        assertEquals("SingUpActivity", Phone.current().getClass().getSimpleName());
    }

    /** Fills the form as a user would (a null district is left unchosen) and submits it. */
    static String signUp(String mobile, String fName, String lName, String district, String address, String referral) throws Exception {
        Phone.command("type et_mobile " + mobile);
        Phone.command("type et_fname " + fName);
        Phone.command("type et_lname " + lName);
        // Leaving the district null keeps the placeholder, which the form treats as a missing
        // district.
        if (district != null) {
            Phone.command("tap sp_district");
            Phone.command("tap \"" + district + "\"");
        }
        Phone.command("type et_address " + address);
        Phone.command("type et_reagent_subscription_code " + referral);
        Phone.command("tap sing_up_layout");
        return Phone.screen();
    }

    static Spinner districts() {
        return (Spinner) Phone.current().findViewById(R.id.sp_district);
    }

    @Test
    public void validFormCreatesTheUserAndOpensTheVerificationDialog() throws Exception {
        // The spinner starts on the placeholder.
        assertEquals(CHOOSE, ((TextView) districts().getSelectedView()).getText().toString());
        Phone.command("tap sp_district");
        String popup = Phone.screen();
        // The popup lists the placeholder and five districts.
        for (String name : new String[]{CHOOSE, "ونک", "سعادت آباد", "تجریش", "پونک", "نارمک"}) {
            assertTrue(popup, popup.contains("\"" + name + "\""));
        }
        // The placeholder is picked again to close the popup and leave the form unchanged before
        // signUp.
        Phone.command("tap \"" + CHOOSE + "\"");

        String screen = signUp("09350000001", "سارا", "احمدی", "تجریش", "خیابان ولیعصر، کوچه دوم، پلاک 5", "");
        assertTrue(screen, screen.contains("[dialog]") && screen.contains("dialog_verification_code"));
        JsonObject user = ShopServer.start().user("09350000001");
        assertEquals("سارا", user.get("fName").getAsString());
        assertEquals("احمدی", user.get("lName").getAsString());
        assertEquals("خیابان ولیعصر، کوچه دوم، پلاک 5", user.get("address").getAsString());
        // The chosen district reaches the server as districtId 3.
        assertEquals(3, user.get("districtId").getAsInt());
        // An empty referral field sends no referral code at all.
        assertFalse(user.has("reagentSubscriptionCode"));
    }

    @Test
    public void referralCodeIsCreditedToItsOwner() throws Exception {
        String screen = signUp("09350000002", "علی", "رضایی", "ونک", "میدان ونک، خیابان ملاصدرا", "1001");
        assertTrue(screen, screen.contains("dialog_verification_code"));
        assertEquals(1001, ShopServer.start().user("09350000002").get("reagentSubscriptionCode").getAsInt());
        // Code 1001 belongs to user 09120000001, whose reagentCount goes to 1 after the sign-up.
        assertEquals(1, ShopServer.start().user("09120000001").get("reagentCount").getAsInt());
    }

    @Test
    public void eachFieldShowsItsErrorAndNothingIsSent() throws Exception {
        // An unchosen district is shown by turning the spinner's text red.
        int red = ContextCompat.getColor(Phone.current(), R.color.colorRed);
        String screen = signUp("", "", "", null, "", "");
        for (String error : new String[]{"شماره موبایل را وارد کنید", "نام را وارد کنید", "نام خانوادگی را وارد کنید", "آدرس را وارد کنید"}) {
            assertTrue(error + "\n" + screen, screen.contains("\"" + error + "\""));
        }
        // The district error is the red spinner text, not a message like the other fields.
        assertEquals(red, ((TextView) districts().getSelectedView()).getCurrentTextColor());

        // Ten digits and a five-letter address fail their checks. The names and district are
        // valid, so their errors and the red placeholder are gone.
        screen = signUp("0935000000", "سارا", "احمدی", "پونک", "کوتاه", "");
        assertTrue(screen, screen.contains("\"شماره موبایل صحیح نیست. مثال 09182223333\""));
        assertTrue(screen, screen.contains("\"آدرس باید بیشتر از 10 حرف باشد\""));
        assertFalse(screen, screen.contains("\"نام را وارد کنید\"") || screen.contains(CHOOSE));
        assertEquals("پونک", ((TextView) districts().getSelectedView()).getText().toString());
        assertNotEquals(red, ((TextView) districts().getSelectedView()).getCurrentTextColor());
        // No user exists for the refused number, so nothing reached the server.
        assertNull(ShopServer.start().user("0935000000"));
    }

    @Test
    public void takenNumberShowsTheServerMessage() throws Exception {
        String screen = signUp("09120000005", "سارا", "احمدی", "ونک", "میدان ونک، خیابان ملاصدرا", "");
        // This number is already registered, so the server's message shows and no verification
        // dialog opens.
        assertTrue(screen, screen.contains("این شماره موبایل قبلا ثبت شده است. لطفا وارد شوید."));
        assertFalse(screen, screen.contains("dialog_verification_code"));
    }
}
