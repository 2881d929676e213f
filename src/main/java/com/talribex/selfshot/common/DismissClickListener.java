/*
 * Click listener that dismisses the dialog it was built with, swallowing any exception thrown by
 * dismiss.
 */
package com.talribex.selfshot.common;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        try {
            dialog.dismiss();
        }
        catch (Exception ex) { }
    }
}
