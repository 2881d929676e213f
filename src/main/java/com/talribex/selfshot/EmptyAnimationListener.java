/*
 * Animation listener for HomeActivity whose start, repeat and end callbacks all do nothing, so
 * attaching it adds no behaviour to an animation.
 */
package com.talribex.selfshot;

import android.view.animation.Animation;

final class EmptyAnimationListener
implements Animation.AnimationListener {
    final HomeActivity activity;

    EmptyAnimationListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
