/*
 * Fit test for AutoResizeTextView. fits sets the view's paint to the given size, measures the text
 * into a reused bounds rectangle, and returns -1 if that fits the target and 1 if not. A single
 * line is one font spacing high and as wide as the measured text. Multiline text is laid out at
 * widthLimit with the view's spacing; going over maxLines returns 1 at once, and otherwise the
 * height and widest line are used.
 */
package com.talribex.selfshot.common;

import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;

final class TextFitChecker implements TextFitter {

    final AutoResizeTextView view;
    final RectF  bounds;

     TextFitChecker(AutoResizeTextView view) {
        this.view = view;
        this.bounds = new RectF();
    }

    @Override
    public final int fits(int size, RectF target) {
        int result = -1;

        // This changes the view's own paint, which is left at the last size tested.
        this.view.paint.setTextSize(size);
        String text = this.view.getText().toString();
        boolean singleline = this.view.getMaxLines() == 1;
        if (singleline) {
            this.bounds.bottom = this.view.paint.getFontSpacing();
            this.bounds.right = this.view.paint.measureText(text);
        } else {
            StaticLayout layout = new StaticLayout(text, this.view.paint, this.view.widthLimit, Layout.Alignment.ALIGN_NORMAL, this.view.spacingMult, this.view.spacingAdd, true);
            // getMaxLines gives -1 when no line limit is set, so the line-count check is skipped
            // then.
            if (this.view.getMaxLines() != -1 && layout.getLineCount() > this.view.getMaxLines()) {
                return 1;
            }

            this.bounds.bottom = layout.getHeight();

            int maxWidth = -1;
            for(int i = 0; i < layout.getLineCount(); ++i) {
                if(maxWidth < layout.getLineRight(i) - layout.getLineLeft(i)) {
                    maxWidth = (int)layout.getLineRight(i) - (int)layout.getLineLeft(i);
                }
            }

            this.bounds.right = maxWidth;
        }

        // Moved to the origin, so contains compares the measured width and height against the
        // target's edges.
        this.bounds.offsetTo(0.0F, 0.0F);
        if(target.contains(this.bounds)) {
            result = -1;
        } else {
            result = 1;
        }

        return result;
    }
}
