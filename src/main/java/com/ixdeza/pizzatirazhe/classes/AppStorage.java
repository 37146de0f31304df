/*
 * Builds File paths under external storage: the shared Android data directory and, inside it, a
 * directory named after the app's package. Only paths are built; nothing is created or checked on
 * disk.
 */
package com.ixdeza.pizzatirazhe.classes;

import android.os.Environment;

import com.ixdeza.pizzatirazhe.MyApplication;

import java.io.File;

public class AppStorage extends Environment {
    /**
     * root data dir of app (path=/mnt/sdcard/Android/data/package_name)
     */
    public static File getAppDataDir() {
        return new File(getExternalDataDir(), MyApplication.getInstance().getPackageName());
    }

    /**
     * android data base dir (path=/mnt/sdcard/Android/data/)
     */
    public static File getExternalDataDir() {
        return new File(getExternalStorageDirectory(), "Android/data/");
    }
}
