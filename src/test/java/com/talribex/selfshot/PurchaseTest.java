/*
 * Drives HomeActivity through its Robolectric lifecycle, with StoreStandIn answering in place of
 * the store, and checks each paid feature's button, menu and purchase panel. Each test first puts
 * the store in the state it needs, then builds the activity with start(), because ownership is
 * checked as the activity comes up. The assert helpers then click through the four features using
 * the index constants and their parallel id arrays. ownNothing clears the store after every test.
 */
package com.talribex.selfshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import store.StoreStandIn;

/**
 * The paid features' lock flags, panel and purchase through HomeActivity as the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    /**
     * Feature indices into BUTTONS, TITLES and SKUS, so entry n of each array must belong to the
     * same feature.
     */
    static final int RGB = 0, TIMER = 1, VIDEO = 2, BURST = 3;
    static final int[] BUTTONS = {R.id.activity_home_btnRGB, R.id.activity_home_btnTimer, R.id.shutterButtonVideo, R.id.shutterButtonBurst};
    static final int[] TITLES = {R.string.rgb, R.string.self_timer, R.string.video, R.string.burst};
    static final int[] SKUS = {R.string.SKU_RGB_CAMERA_IMAGE, R.string.SKU_CAMERA_CAPTURE, R.string.SKU_VEDIO_RECORD, R.string.SKU_BURST_CAPTURE};

    /**
     * Set only by start(), so a test must set its store state before calling start and may use
     * home only after it.
     */
    HomeActivity home;

    @After
    public void ownNothing() {
        // StoreStandIn keeps its owned and paid sets in static fields, so without this an SKU
        // bought or owned in one test would still unlock that feature in the next.
        StoreStandIn.reset();
    }

    void start() {
        // setup() runs the activity from onCreate through onResume, so its views are laid out and
        // its start-time work is done when get() returns.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    String sku(int feature) {
        // Reads the SKU from the app's own string resource, so the test marks paid exactly the id
        // the app passes to the store; it needs home, so it only works after start().
        return home.getString(SKUS[feature]);
    }

    /** The store's answer cleared the button's icon, yet it still opens the purchase panel with its feature's title. */
    void assertLocked(int feature) {
        // Hiding the panel first means the VISIBLE check below can only pass if this click opened
        // it, not an earlier one.
        home.purchasePanel.setVisibility(View.GONE);
        Button button = home.findViewById(BUTTONS[feature]);
        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom).
        assertNull(button.getCompoundDrawables()[1]);
        button.performClick();
        assertEquals(View.VISIBLE, home.purchasePanel.getVisibility());
        TextView title = home.findViewById(R.id.in_appView_txtPurName);
        assertEquals(home.getString(TITLES[feature]), title.getText().toString());
    }

    /** The icon is gone, the feature's menu is open, and its button no longer opens the panel. */
    void assertUnlocked(int feature, int menu) {
        // Hidden first so the final GONE check shows this click did not open the panel, whatever
        // state it was left in.
        home.purchasePanel.setVisibility(View.GONE);
        Button button = home.findViewById(BUTTONS[feature]);
        assertNull(button.getCompoundDrawables()[1]);
        // An unlocked feature's menu is already open, and the click below toggles it shut instead
        // of showing the panel.
        assertEquals(View.VISIBLE, home.findViewById(menu).getVisibility());
        button.performClick();
        assertEquals(View.GONE, home.findViewById(menu).getVisibility());
        assertEquals(View.GONE, home.purchasePanel.getVisibility());
    }

    @Test
    public void withNothingOwnedEachFeatureIsLockedAndShowsItsPanel() {
        start();
        for (int feature : new int[] {RGB, TIMER, VIDEO, BURST}) {
            assertLocked(feature);
        }
        // Closing can finish on a later main-looper task, so a second of queued work is run before
        // the panel is checked.
        home.findViewById(R.id.in_appView_btnClose).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.purchasePanel.getVisibility());
        assertLocked(BURST);
        // Back must close the panel as well, which assertLocked has just opened again.
        home.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, home.purchasePanel.getVisibility());
    }

    @Test
    public void purchaseUnlocksOnlyWhenTheStoreSaysPaidAndOnlyThatFeature() {
        start();
        assertLocked(TIMER);
        View purchase = home.findViewById(R.id.in_appView_llPurchase);
        // Nothing is marked paid yet, so StoreStandIn.purchase returns false: the timer menu stays
        // closed and the feature stays locked.
        purchase.performClick();
        assertEquals(View.GONE, home.findViewById(R.id.activity_home_llTimer).getVisibility());
        assertLocked(TIMER);

        StoreStandIn.setPaid(sku(TIMER));
        purchase.performClick();
        assertUnlocked(TIMER, R.id.activity_home_llTimer);
        // The other three SKUs were never marked, so buying one feature must leave the others
        // locked.
        for (int feature : new int[] {RGB, VIDEO, BURST}) {
            assertLocked(feature);
        }
    }

    @Test
    public void anOwnedSkuIsRestoredAtStart() {
        // Uses the application's resources because home is not built yet and sku() would fail on a
        // null activity.
        StoreStandIn.setOwned(RuntimeEnvironment.getApplication().getString(SKUS[RGB]));
        start();
        assertUnlocked(RGB, R.id.activity_home_llRGB);
        for (int feature : new int[] {TIMER, VIDEO, BURST}) {
            assertLocked(feature);
        }
    }
}
