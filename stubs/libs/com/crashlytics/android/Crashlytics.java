/*
 * Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), the kit MyApplication hands
 * to Fabric.with. It is not served here; this plain class does nothing.
 */
package com.crashlytics.android;

public class Crashlytics {
}
