package com.ixdeza.pizzatirazhe.activities;

import android.preference.PreferenceManager;

import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.robolectric.RuntimeEnvironment;

/** For tests of any package: the app started as this saved user, on a home screen with no dialog or drawer hint in the way. */
public final class SignedIn {

    /**
     * The two flags mark the changelog and the drawer hint as already seen; commit() writes them
     * before the launch reads them.
     */
    public static String as(String mobile) throws Exception {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("msg14", true).putBoolean("firstOpenDrawer", true).commit();
        // With no newer version on the server, the home screen offers no update.
        ShopServer.start().setNewVersion(null, 0);
        return SplashActivityTest.startAs(mobile);
    }
}
