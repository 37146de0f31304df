package com.ixdeza.pizzatirazhe.activities;

/** Lets tests of other packages start the app as a saved user (SplashActivityTest.startAs). */
public final class AppStart {

    private AppStart() {
    }

    public static String as(String mobile) throws Exception {
        return SplashActivityTest.startAs(mobile);
    }
}
