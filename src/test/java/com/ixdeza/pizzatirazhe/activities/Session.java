package com.ixdeza.pizzatirazhe.activities;

/** For tests in other packages: starts the app as this saved user (SplashActivityTest.startAs). */
public final class Session {

    public static String startAs(String mobile) throws Exception {
        return SplashActivityTest.startAs(mobile);
    }
}
