/*
 * Runnable that recomputes an AutoResizeTextView's available space from its measured size minus
 * compound padding, then asks the view to refit its text starting from maxTextSize. It does
 * nothing before initialized is set, or while the width is zero or less, as it is before the view
 * is measured.
 */
package com.talribex.selfshot.common;

final class AutoResizeTask implements Runnable {
    final AutoResizeTextView view;

    AutoResizeTask(AutoResizeTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        if(this.view.initialized) {
            int oldTextSize = (int)this.view.maxTextSize;

            int height = this.view.getMeasuredHeight() - this.view.getCompoundPaddingBottom() - this.view.getCompoundPaddingTop();
            this.view.widthLimit = this.view.getMeasuredWidth() - this.view.getCompoundPaddingLeft() - this.view.getCompoundPaddingRight();
            if(view.widthLimit > 0) {
                view.availableSpace.right = this.view.widthLimit;
                view.availableSpace.bottom = height;
                this.view.adjustTextSize(oldTextSize);
            }
        }
    }
}
