/*
 * Static helpers for activities: a check for immersive full-screen support, a text share through
 * the system chooser, and a short toast.
 */
package com.talribex.selfshot.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.Toast;

public final class AppUtils {
    public static final String[] SUPPORT_EMAIL = new String[]{"support@example.com"};

    /**
     * Immersive full screen came with API 19 (KitKat).
     */
    public static boolean supportsImmersiveMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The subject is used twice, as EXTRA_SUBJECT and as the chooser's title; the chooser makes
     * the user pick the receiving app every time.
     */
    public static void share(Activity activity, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(intent, subject));
    }

    /**
     * Toast needs a thread with a Looper, normally the main thread, or makeText throws.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
