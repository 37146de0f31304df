package com.ixdeza.pizzatirazhe.classes;

import android.support.v4.content.FileProvider;

/**
 * Adds nothing to FileProvider; it exists so it can be named as its own provider class.
 */
public class LegacyCompatFileProvider extends FileProvider {
}
