/*
 * Size test for text; TextFitChecker's version returns -1 when text at that size fits the
 * rectangle and 1 when it does not.
 */
package com.talribex.selfshot.common;

import android.graphics.RectF;

interface TextFitter {
    public int fits(int size, RectF rect);
}
