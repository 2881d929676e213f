/*
 * Text view that sets its typeface from a font name read from XML attributes. Both attribute
 * constructors read index 0 of StyleableAttrs.fontAttrs and pass it to TypefaceLoader; the
 * one-argument constructor reads nothing. If loading throws, the default typeface stays.
 */
package com.talribex.selfshot.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.talribex.selfshot.StyleableAttrs;

/**
 * Text view whose typeface is named by the first attribute of StyleableAttrs.fontAttrs.
 */
public class CustomTextView extends TextView {

    public CustomTextView(Context context) {
        super(context);
    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context,attrs);
    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.fontAttrs);
        String font = array.getString(0);
        loadCustomTypeface(context,font);
        // The TypedArray is pooled and must be recycled once the value is read.
        array.recycle();
    }

    /**
     * Returns false without touching the typeface when loading throws; the caller ignores the
     * result.
     */
    private boolean loadCustomTypeface(Context context, String font) {
        boolean result = false;
        Typeface customTypeface;
        try {
            customTypeface = TypefaceLoader.load(font, context);
        } catch(Exception ex) {
            return result;
        }
        setTypeface(customTypeface);
        result = true;

        return result;
    }
}
