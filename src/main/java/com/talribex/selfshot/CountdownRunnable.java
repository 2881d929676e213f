/*
 * Counts a dialog down by one second per run, then finishes the activity with a slide transition
 * when the count reaches zero.
 */
package com.talribex.selfshot;

import android.app.Dialog;
import android.widget.TextView;

final class CountdownRunnable
implements Runnable {
    final HomeActivity activity;
    private final TextView countdownView;
    private final Dialog countdownDialog;
    private final int secondsLeft;

    CountdownRunnable(HomeActivity homeActivity, int seconds, TextView textView, Dialog dialog) {
        this.activity = homeActivity;
        this.secondsLeft = seconds;
        this.countdownView = textView;
        this.countdownDialog = dialog;
    }

    @Override
    public final void run() {
        // With secondsLeft 3, a run shows "2 sec" and hands 2 to dismissDialogLater. With
        // secondsLeft 1 the result is 0, so the run falls through and finishes the activity.
        if (this.secondsLeft - 1 > 0) {
            this.countdownView.setText(this.secondsLeft - 1 + " sec");
            this.activity.dismissDialogLater(this.countdownView, this.secondsLeft - 1, this.countdownDialog);
            return;
        }
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
