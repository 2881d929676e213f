/*
 * One dialog, built from the dialog_exit_app layout, with a message and ok text chosen by the
 * caller. showRatePrompt uses it with the caller's preferences editor. UpdateCheckTask reuses it
 * with a null editor. The ok button stores the flag if it can, tries to open the store page, then
 * dismisses. Nothing here reads dontshowagain, so calling showRatePrompt always shows the dialog.
 */
package com.talribex.selfshot.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talribex.selfshot.R;

/**
 * Asks the user to rate the app on its store page.
 */
public final class RatePromptHelper {

    public static void showRatePrompt(Context context, SharedPreferences.Editor editor) {
        showStoreDialog(context, "If you enjoy " + context.getString(R.string.app_name)
                + ", please take a moment to rate it.", "Rate", editor);
    }

    /**
     * Ok opens the app's store page and, given an editor, stores dontshowagain so that the rate
     * prompt never shows again. Later only dismisses the dialog.
     */
    static void showStoreDialog(final Context context, String message, String okText, final SharedPreferences.Editor editor) {
        // Final so the ok listener can dismiss it once its work is done.
        final Dialog dialog = new Dialog(context);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_exit_app, null);
        TextView textView = (TextView) layout.findViewById(R.id.dialog_update_version_txtDetail);
        textView.setText(message);
        Button btnOk = (Button) layout.findViewById(R.id.dialog_update_version__btnOk);
        btnOk.setText(okText);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null editor skips the flag, so choosing Update in the update dialog leaves the
                // rate prompt on.
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    // commit writes the flag synchronously before the store is opened, so it stays
                    // set even if the store cannot be started.
                    editor.commit();
                }
                // Any failure to start, such as no app handling market links, is ignored.
                try {
                    // The market URI with this app's package name opens the store listing of this
                    // app.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        });
        Button btnLater = (Button) layout.findViewById(R.id.dialog_update_version__btnLater);
        btnLater.setText("Later");
        btnLater.setOnClickListener(new DismissClickListener(dialog));
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(layout);
        dialog.show();
    }
}
