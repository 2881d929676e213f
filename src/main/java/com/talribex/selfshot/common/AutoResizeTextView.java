/*
 * The constructors copy the paint, starting size and line spacing into fields once TextView is
 * built. A call to setTextSize, a text change and a size change each run an AutoResizeTask, which
 * works with these fields and availableSpace. adjustTextSize then binary-searches sizes with the
 * TextFitter. It applies the winner in pixels through super.setTextSize, so this class's override
 * is skipped.
 */
package com.talribex.selfshot.common;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Text view that shrinks its text, from the size set on it down to MIN_TEXT_SIZE pixels, until it
 * fits inside its box.
 */
public class AutoResizeTextView extends TextView {
    private static final int MIN_TEXT_SIZE = 8;

    // Fields are set only after TextView's constructor, which already sets the text.
    boolean initialized;
    /**
     * The largest size to try, in pixels, refreshed from getTextSize on every setTextSize call.
     */
    float maxTextSize;
    int widthLimit;
    final RectF availableSpace = new RectF();
    TextPaint paint;
    float spacingMult;
    float spacingAdd;
    /**
     * Built with this view; adjustTextSize asks it whether a size fits availableSpace, and a
     * negative answer means it fits.
     */
    private final TextFitter fitter = new TextFitChecker(this);

    public AutoResizeTextView(Context context) {
        super(context);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // A separate TextPaint made from the view's paint, so setting sizes on it leaves the
        // view's own paint unchanged.
        paint = new TextPaint(getPaint());
        maxTextSize = getTextSize();
        spacingMult = getLineSpacingMultiplier();
        spacingAdd = getLineSpacingExtra();
        initialized = true;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // getTextSize reports pixels whatever unit was passed, so the upper bound is always in
        // pixels.
        maxTextSize = getTextSize();
        new AutoResizeTask(this).run();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        new AutoResizeTask(this).run();
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        new AutoResizeTask(this).run();
    }

    /**
     * Binary search for the largest size from MIN_TEXT_SIZE to startSize that fits, then applied.
     * When none fits, MIN_TEXT_SIZE is used.
     */
    void adjustTextSize(int startSize) {
        int low = MIN_TEXT_SIZE;
        int high = startSize;
        int best = MIN_TEXT_SIZE;
        // The search assumes that every size below a fitting size also fits; if startSize is below
        // 8, the loop is skipped and 8 is applied.
        while (low <= high) {
            // The unsigned shift halves the sum correctly even if low + high overflows int.
            int mid = (low + high) >>> 1;
            // Example, startSize 20, sizes up to 15 fit: mid 14 fits (low 15), mid 17 fails (high
            // 16), mid 15 fits (low 16), mid 16 fails (high 15), and the search ends with best 15.
            if (fitter.fits(mid, availableSpace) < 0) {
                best = mid;
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        // Calling super skips this class's setTextSize, so maxTextSize stays at the requested size
        // and no new resize task starts.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, best);
    }
}
