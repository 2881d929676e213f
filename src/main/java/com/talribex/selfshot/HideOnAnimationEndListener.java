/*
 * Hides the activity's purchasePanel once an animation finishes, so the panel stays visible for
 * the whole animation.
 */
package com.talribex.selfshot;

import android.view.View;
import android.view.animation.Animation;

final class HideOnAnimationEndListener
implements Animation.AnimationListener {
    final HomeActivity activity;

    HideOnAnimationEndListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // GONE, unlike INVISIBLE, also removes the panel from layout.
        this.activity.purchasePanel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
