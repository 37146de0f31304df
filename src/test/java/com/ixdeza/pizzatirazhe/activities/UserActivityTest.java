/*
 * Tests the account screen UserActivity, opened from the drawer by the signed-in first test user.
 * The form must show that user. Saving must update the server record, the user JSON in default
 * preferences and the application's current user. Invalid fields must show their errors without
 * sending anything, a failed load or save must be retried through the snackbar, and logging out
 * must forget the user. open() signs in, opens the drawer, taps a drawer row and keeps the
 * activity in account for the helpers that read texts, errors, the selected district and server
 * fields.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.entity.District;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;
import com.ixdeza.pizzatirazhe.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    /**
     * Set by open(), which every test calls before using the helpers.
     */
    UserActivity account;

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    void open() throws Exception {
        SignedIn.as("09120000001");
        Phone.command("drawer");
        Phone.command("tap drawer_row_text 1");
        account = (UserActivity) Phone.current();
    }

    String text(int id) { // an EditText gives its digits in English
        View v = account.findViewById(id);
        // TextViews are read as shown, which is why tv_mobile and tv_subscriptionCode compare with
        // Persian digits while et_address compares with an English 5.
        return (v instanceof EditText ? ((EditText) v).getText() : ((TextView) v).getText()).toString();
    }

    String error(int id) {
        // valueOf turns a missing error into the string "null", which the validation test compares
        // against after a field is fixed.
        return String.valueOf(((EditText) account.findViewById(id)).getError());
    }

    int district() {
        // Returns the selected District's id, not the spinner position.
        return ((District) account.districtSpinner.getSelectedItem()).getId();
    }

    static String serverUser(String field) {
        // Reads the live record on the server, so it shows what the app actually sent.
        return ShopServer.start().user("09120000001").get(field).getAsString();
    }

    @Test
    public void theFormIsTheUsersAndSavingKeepsEveryCopyInStep() throws Exception {
        open();
        assertEquals("علی", text(R.id.et_fname));
        assertEquals("رضایی", text(R.id.et_lname));
        assertEquals("ونک، خیابان ملاصدرا، پلاک 5", text(R.id.et_address));
        assertEquals("۰۹۱۲۰۰۰۰۰۰۱", text(R.id.tv_mobile));
        assertEquals("۱۰۰۱", text(R.id.tv_subscriptionCode));
        assertEquals(1, district());

        Phone.command("type et_fname رضا");
        // Spinner position 3 is expected to be district id 3, stored as the string "3" on the
        // server and as a number in the saved JSON.
        account.districtSpinner.setSelection(3);
        Phone.command("tap save_layout");
        assertTrue(Phone.screen(), Phone.screen().contains("اطلاعات شما با موفقیت ویرایش شد"));
        assertEquals("رضا", serverUser("fName"));
        assertEquals("3", serverUser("districtId"));
        String saved = PreferenceManager.getDefaultSharedPreferences(account).getString("user", "");
        // Three copies must agree after saving: server record, saved preference and in-memory
        // current user.
        assertTrue(saved, saved.contains("\"fName\":\"رضا\"") && saved.contains("\"districtId\":3"));
        assertEquals("رضا", MyApplication.getInstance().getCurrentUser().getfName());
    }

    @Test
    public void eachFieldCheckShowsItsErrorAndNothingIsSent() throws Exception {
        open();
        Phone.command("type et_fname ");
        Phone.command("type et_lname ");
        // This address is under the 10-character minimum, so it gets the too-short error.
        Phone.command("type et_address کوتاه");
        // Position 0 is not a district; choosing it must mark the spinner in red.
        account.districtSpinner.setSelection(0);
        Phone.command("tap save_layout");
        assertEquals("نام را وارد کنید", error(R.id.et_fname));
        assertEquals("نام خانوادگی را وارد کنید", error(R.id.et_lname));
        assertEquals("آدرس باید بیشتر از 10 حرف باشد", error(R.id.et_address));
        // The spinner's error colour is checked on the view its adapter builds for position 0.
        TextView spinner = (TextView) account.districtSpinner.getAdapter().getView(0, null, account.districtSpinner);
        assertEquals(AppHelper.getColorCompat(R.color.colorRed), spinner.getCurrentTextColor());
        Phone.command("type et_fname علی");
        Phone.command("type et_address ");
        Phone.command("tap save_layout");
        // A corrected field loses its error, and an empty address gets a different message than a
        // short one.
        assertEquals("null", error(R.id.et_fname));
        assertEquals("آدرس را وارد کنید", error(R.id.et_address));
        // The last name is still the original on the server, so no invalid form was sent.
        assertEquals("رضایی", serverUser("lName"));
    }

    @Test
    public void aFailedLoadOrSaveIsRetried() throws Exception {
        // Without districts the form's load fails; the element is kept to restore before the
        // retry.
        JsonElement districts = ShopServer.start().state().remove("districts");
        open();
        assertTrue(Phone.screen(), Phone.screen().contains("مشکلی در بارگذاری اطلاعات پیش آمد"));
        ShopServer.start().state().add("districts", districts);
        Phone.command("tap snackbar_action");
        assertEquals(1, district());
        assertTrue(Phone.find("et_fname", 1).isShown());

        // A refused token makes the save fail.
        ShopServer.start().state().addProperty("token", "refused");
        Phone.command("type et_fname رضا");
        Phone.command("tap save_layout");
        assertTrue(Phone.screen(), Phone.screen().contains("مشکلی در ویرایش اطلاعات شما پیش آمد."));
        // Reset restores a working server, while the form still holds the typed name that the
        // snackbar retry sends.
        ShopServer.start().reset();
        Phone.command("tap snackbar_action");
        assertEquals("رضا", serverUser("fName"));
    }

    @Test
    public void logOutForgetsTheUserAndClosesEveryScreen() throws Exception {
        open();
        Phone.command("menu tb_exit");
        assertTrue(Phone.screen(), Phone.screen().contains("آیا از حساب کاربریتان خارج می شوید؟"));
        Phone.command("tap \"بله\"");
        assertEquals("LogInActivity", Phone.current().getClass().getSimpleName());
        // Logging out removes the saved user from default preferences.
        assertNull(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("user", null));
        Phone.command("back");
        // Back from the login screen leaves nothing, so every earlier screen was closed.
        assertNull(Phone.current());
    }
}
