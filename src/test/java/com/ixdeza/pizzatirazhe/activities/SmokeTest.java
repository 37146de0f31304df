package com.ixdeza.pizzatirazhe.activities;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.stubs.phone.Phone;
import com.ixdeza.pizzatirazhe.stubs.server.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void splashShows() {
        ShopServer.start().reset();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixdeza.pizzatirazhe");
        SplashActivity a = Phone.launch(launcher);
        assertEquals(View.VISIBLE, a.findViewById(R.id.splash_logo).getVisibility());
        Phone.pass(2500);
        System.out.println("NOW: " + Phone.current());
    }
}
