/*
 * Unit conversion for the square progress bar's outline width.
 */
package com.talribex.selfshot.squareprogress;

import android.content.Context;

public final class ProgressDimensions {

    /**
     * Converts the outline's width from dp to pixels with the display density, rounded.
     */
    public static int computePadding(int widthDp, Context context) {
        // Example: 3 dp at density 1.5 gives 4.5, which Math.round makes 5 pixels; at density 2 it
        // gives 6.
        return Math.round(widthDp * context.getResources().getDisplayMetrics().density);
    }
}
