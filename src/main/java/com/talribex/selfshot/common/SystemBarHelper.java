/*
 * Gives access to a Config built in the constructor from the activity's resources; the Config
 * holds the navigation bar height in pixels, and getConfig returns that same object every time.
 */
package com.talribex.selfshot.common;

import android.app.Activity;
import android.content.res.Resources;

/**
 * Reads the system bar sizes of the activity's resources once, when created.
 */
public class SystemBarHelper {
    private final Config config;

    public SystemBarHelper(Activity activity) {
        config = new Config(activity.getResources());
    }

    public Config getConfig() {
        return config;
    }

    public static class Config {
        private final int navigationBarHeight;

        Config(Resources res) {
            // The platform's navigation_bar_height dimension; 0 where the platform has none.
            int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
            // getDimensionPixelSize converts the dimension to whole pixels for the current
            // display.
            navigationBarHeight = id > 0 ? res.getDimensionPixelSize(id) : 0;
        }

        public int getNavigationBarHeight() {
            return navigationBarHeight;
        }
    }
}
