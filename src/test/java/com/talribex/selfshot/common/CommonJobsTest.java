/*
 * Checks the shared screens and helpers: the settings buttons and the intents they send, the terms
 * and policy pages, the rate prompt, the update dialog and the self-shrinking text view. click()
 * performs a click and returns the intent it started, which the assertions then examine.
 * startHome() runs the update task on the calling thread and drains the main looper, so any dialog
 * the start brings is already showing when it returns. Native graphics mode gives real text
 * measurement for the resize check.
 */
package com.talribex.selfshot.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.talribex.selfshot.HomeActivity;
import com.talribex.selfshot.R;
import com.talribex.selfshot.SettingActivity;
import com.talribex.selfshot.TermsPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonJobsTest {
    /**
     * The app's store page, which the rate button, the rate prompt's OK and the update dialog's OK
     * are all expected to open.
     */
    static final String STORE_PAGE = "market://details?id=com.talribex.selfshot";

    static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Returns null when the click started nothing, and takes the intent off Robolectric's
        // queue, so each call sees only its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    static HomeActivity startHome() {
        // UpdateCheckTask runs in place: with no network here, it finds no update
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Runs the main-looper work queued during start, such as onPostExecute and the dialogs it
        // shows.
        shadowMainLooper().idle();
        return home;
    }

    @Test
    public void settingsControls() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.activity_setting_txtVersion)).getText().toString());
        // Exactly one URL span, so the app link text is linkified.
        assertEquals(1, ((TextView) settings.findViewById(R.id.activity_setting_txtAppUrl)).getUrls().length);
        // Both pages travel under the same extra key, read from intent_terms_url, and differ only
        // by file name.
        assertEquals("terms.html", click(settings, R.id.activity_setting_btnTerms).getStringExtra(settings.getString(R.string.intent_terms_url)));
        assertEquals("policy.html", click(settings, R.id.activity_setting_btnPolicy).getStringExtra(settings.getString(R.string.intent_terms_url)));
        assertEquals("market://search?q=pub:" + settings.getString(R.string.other_apps_by_publisher_name),
                click(settings, R.id.activity_setting_btnOthetApps).getDataString());
        assertEquals(STORE_PAGE, click(settings, R.id.activity_setting_btnRateApps).getDataString());
        // Share goes through a chooser, so the text to check is on the intent wrapped in
        // EXTRA_INTENT.
        Intent share = click(settings, R.id.activity_setting_btnShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://play.google.com/store/apps/details?id=com.talribex.selfshot", share.getStringExtra(Intent.EXTRA_TEXT));
        Intent mail = click(settings, R.id.activity_setting_btnMail);
        assertArrayEquals(AppUtils.SUPPORT_EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("SelfShot Version : 1.0"));
        // with no store app to take market links, the store buttons are ignored
        shadowOf(settings.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric throws for an intent no activity resolves, so a
        // null here means the button started nothing and no exception escaped.
        assertNull(click(settings, R.id.activity_setting_btnOthetApps));
        click(settings, R.id.activity_setting_btnBack);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void termsAndPolicyPages() throws Exception {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (String page : new String[]{"terms", "policy"}) {
            Intent intent = click(settings, page.equals("terms") ? R.id.activity_setting_btnTerms : R.id.activity_setting_btnPolicy);
            // Feeds the intent the settings button sent into TermsPolicyActivity, so the test
            // checks the URL the page builds from that extra.
            TermsPolicyActivity terms = Robolectric.buildActivity(TermsPolicyActivity.class, intent).setup().get();
            assertEquals("file:///android_asset/html/" + page + ".html",
                    shadowOf((WebView) terms.findViewById(R.id.activity_terms_webView)).getLastLoadedUrl());
            // Opening the asset shows the page file is really packaged; an IOException would fail
            // the test.
            terms.getAssets().open("html/" + page + ".html").close();
            terms.onBackPressed();
            assertTrue(terms.isFinishing());
        }
    }

    @Test
    public void ratePromptThreeDaysAfterFirstLaunch() {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("apprater", 0);
        // First launch set four days back, beyond the three days in the test's name: 4 * 24 * 3600
        // * 1000L = 345,600,000 ms.
        prefs.edit().putLong("date_firstlaunch", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).commit();
        HomeActivity home = startHome();
        Dialog later = ShadowDialog.getLatestDialog();
        // Later only closes the dialog, starts nothing and leaves dontshowagain unset, so the next
        // start prompts again.
        later.findViewById(R.id.dialog_update_version__btnLater).performClick();
        assertFalse(later.isShowing());
        assertNull(shadowOf(home).getNextStartedActivity());

        home = startHome();
        Dialog rate = ShadowDialog.getLatestDialog();
        // A new dialog object shows the second start prompted again instead of reusing the first.
        assertNotSame(later, rate);
        // OK opens the store page, closes the dialog and sets dontshowagain.
        rate.findViewById(R.id.dialog_update_version__btnOk).performClick();
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(rate.isShowing());
        assertTrue(prefs.getBoolean("dontshowagain", false));

        startHome();
        // The latest dialog is still the rate one, so the third start showed nothing new.
        assertEquals(rate, ShadowDialog.getLatestDialog());
    }

    @Test
    public void updateCheckWithoutNetworkShowsNoDialog() {
        HomeActivity home = startHome();
        // Nothing is shown: no update is found offline, and a first launch of today is too recent
        // for the rate prompt.
        assertNull(ShadowDialog.getLatestDialog());

        // the dialog that a newer store version would bring
        new UpdateCheckTask().onPostExecute(true);
        // onPostExecute ran on this thread, so the dialog it shows is already the latest one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_update_version__btnOk).performClick();
        assertEquals(STORE_PAGE, shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void longTextShrinksToFitItsBox() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoResizeTextView view = new AutoResizeTextView(activity);
        // Pixel units, so 40 is the text size in pixels without density scaling.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        view.setText("A long description that cannot fit this small box at forty pixels");
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        // Layout is what sets the fitted size, so the check below has to come after it.
        view.layout(0, 0, 200, 60);
        float size = view.getTextSize();
        // The box is 200 by 60 px; the size must be the largest that fits: at it the text is at
        // most 60 px tall, and one pixel larger it no longer fits.
        assertTrue(size < 40);
        assertTrue(height(view, size) <= 60);
        assertTrue(height(view, size + 1) > 60);
    }

    /**
     * Measures the text's height at a given size with the view's own paint, wrapped at the box's
     * 200 px width with no extra line spacing and with font padding included.
     */
    static int height(TextView view, float size) {
        TextPaint paint = new TextPaint(view.getPaint());
        paint.setTextSize(size);
        return new StaticLayout(view.getText(), paint, 200, Layout.Alignment.ALIGN_NORMAL, 1, 0, true).getHeight();
    }
}
