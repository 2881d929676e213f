/*
 * Checks that text views in the settings layout use the font the loader returns for the named
 * file. assertSame requires the loader to hand back one shared Typeface per path, the same object
 * the views were given. The last check makes sure that font is not just the platform default.
 */
package com.talribex.selfshot.common;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Typeface;
import android.widget.TextView;

import com.talribex.selfshot.R;
import com.talribex.selfshot.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomFontTest {

    @Test
    public void layoutTextTakesTheFontItNames() {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The activity is passed as the context the loader needs to read the font from the app's
        // assets.
        Typeface font = TypefaceLoader.load("fonts/DejaVuSans.ttf", settings);
        for (int id : new int[] {R.id.activity_setting_txtVersion, R.id.activity_setting_btnBack}) {
            TextView view = settings.findViewById(id);
            assertSame(font, view.getTypeface());
        }
        // If the file failed to load and both sides were the default, the assertSame checks above
        // would still pass.
        assertNotEquals(Typeface.DEFAULT, font);
    }
}
