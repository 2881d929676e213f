/*
 * Process-wide typeface cache keyed by asset path; the first load of a path reads the font from
 * assets, and every later call returns that same Typeface object.
 */
package com.talribex.selfshot.common;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font from the app's assets once and keeps it. A font that can't be loaded throws.
 */
public final class TypefaceLoader {
    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface load(String font, Context context) {
        // The lookup and the put share one lock, so two threads asking for the same new font
        // create it only once.
        synchronized (cache) {
            // A null font name throws here, because Hashtable takes no null keys.
            Typeface typeface = cache.get(font);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), font);
                cache.put(font, typeface);
            }
            return typeface;
        }
    }
}
