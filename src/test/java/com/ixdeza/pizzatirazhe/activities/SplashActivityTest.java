/*
 * Tests app start-up from the launcher intent: the splash screen asks for permissions, fades, and
 * then routes the user according to the saved user and that user's record on the server. startAs
 * is shared with other test classes. It writes the saved user JSON to default preferences,
 * launches, grants permissions when the splash is on top, waits 2500 ms, and returns the simple
 * name of the top activity, or null when none is left. Each test user's mobile number stands for a
 * different server-side case, and each test checks where that user lands.
 */
package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() {
        ShopServer.start().reset();
    }

    static Intent launcher() {
        // The launch intent for the app's own package, the same one a home-screen launcher would
        // send.
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixdeza.pizzatirazhe");
    }

    /** Starts the app as its launcher would, with this user saved (or none), allows, and waits out the fade. */
    public static String startAs(String mobile) throws Exception {
        // A null mobile writes nothing, so start-up finds no saved user.
        if (mobile != null) {
            // commit writes synchronously, so the splash screen reads the user on launch.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("user", "{\"mobile\":\"" + mobile + "\"}").commit();
        }
        Phone.launch(launcher());
        // Permissions are only answered when the splash is on top; otherwise no request is
        // waiting.
        if (Phone.current() instanceof SplashActivity) Phone.command("allow");
        Phone.pass(2500);
        // Null means every activity finished, as when a blocked user is turned away.
        return Phone.current() == null ? null : Phone.current().getClass().getSimpleName();
    }

    @Test
    public void launcherShowsTheSplashScreen() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Phone.launch(launcher());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.splash_logo).getVisibility());
    }

    @Test
    public void startUpGoesWhereTheUserBelongs() throws Exception {
        assertEquals("LogInActivity", startAs(null));
    }

    @Test
    public void savedUserGoesHome() throws Exception {
        assertEquals("SliderActivity2", startAs("09120000001"));
    }

    @Test
    public void aDayMarkedClosedClosesTheShop() throws Exception {
        JsonObject times = ShopServer.start().state().getAsJsonObject("information").getAsJsonObject("times");
        // Keys d1 to d7 all get the same closed marker, so the shop is closed whichever weekday
        // the test runs on.
        for (int d = 1; d <= 7; d++) times.addProperty("d" + d, "تعطیل");
        assertEquals("SliderActivity2", startAs("09120000001"));
        // The user still reaches home, while the application records that the shop is closed.
        assertTrue(MyApplication.getInstance().isClosed());
    }

    @Test
    public void unknownSavedUserGoesToLogInOnce() throws Exception {
        assertEquals("LogInActivity", startAs("09990000000"));
        // Back from the login screen leaves no activity, so no splash or other screen was kept
        // behind it.
        Phone.command("back");
        assertNull(Phone.current());
    }

    @Test
    public void blockedUserClosesTheApp() throws Exception {
        assertNull(startAs("09120000002"));
    }

    @Test
    public void userBlockedSinceTheLastStartIsNotLetIn() throws Exception {
        assertEquals("SliderActivity2", startAs("09120000001"));
        Activity home = Phone.current();
        // Status -1 is written on the server only after the user is already home.
        ShopServer.start().user("09120000001").addProperty("status", -1);
        Phone.launch(launcher());
        Phone.pass(2500);
        // The relaunch must leave the same home instance on top; no new screen replaces it.
        assertSame(home, Phone.current());
    }

    @Test
    public void suspendedUserGetsTheForcedUpdate() throws Exception {
        // This user stays on the splash screen, which offers the download of a new version.
        assertEquals("SplashActivity", startAs("09120000003"));
        assertTrue(Phone.screen(), Phone.screen().contains("دانلود نسخه جدید"));
    }

    @Test
    public void refusedPermissionsAskAgain() throws Exception {
        Phone.launch(launcher());
        // After a refusal the splash screen stays and shows its message asking for the
        // permissions.
        Phone.command("deny");
        Phone.pass(2500);
        assertEquals("SplashActivity", Phone.current().getClass().getSimpleName());
        assertTrue(Phone.screen(), Phone.screen().contains("برای ورود به برنامه باید درخواست دسترسی ها را تایید کنید"));

        // a round with one of the two granted, then a round that refuses the other: still not let in
        SplashActivity splash = (SplashActivity) Phone.current();
        // The permission names come from the splash's last request via its shadow; the next calls
        // expect at least two of them.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Request code 100 is passed back as the splash's own code; this round grants the first
        // permission and refuses the second.
        splash.onRequestPermissionsResult(100, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // A second round answers only the second permission, again refused.
        splash.onRequestPermissionsResult(100, new String[]{asked[1]}, new int[]{PackageManager.PERMISSION_DENIED});
        Phone.settle();
        // With one permission still refused, the same splash instance must remain on top.
        assertSame(splash, Phone.current());
    }
}
