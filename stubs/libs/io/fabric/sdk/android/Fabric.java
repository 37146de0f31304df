/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), the crash-reporting kit loader. It is not
 * served here, so this plain class only lets MyApplication's start-up go on; it reports nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private Fabric() {
    }

    public static void with(Context context, Object... kits) {
    }
}
