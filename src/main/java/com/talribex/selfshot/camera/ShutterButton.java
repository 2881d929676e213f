/*
 * Image view that reports press changes and clicks to a ShutterListener. A press is reported at
 * once. A release is posted to the view's message queue and delivered later on the UI thread.
 * performClick notifies onShutterClick after the normal click handling.
 */
package com.talribex.selfshot.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShutterButton extends ImageView {
    private ShutterListener listener;
    private boolean wasPressed;

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void notifyPressed(boolean pressed) {
        if (listener != null) {
            listener.onPressedChanged(pressed);
        }
    }

    public final void setShutterListener(ShutterListener listener) {
        this.listener = listener;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        boolean pressed = isPressed();
        // wasPressed filters out drawable-state changes that do not change the press state, so the
        // listener sees each transition once.
        if (pressed != wasPressed) {
            if (!pressed) {
                post(new ShutterPressTask(this, pressed));
            } else {
                // If being pressed, notify listener as soon as possible.
                notifyPressed(pressed);
            }
            wasPressed = pressed;
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        if (listener != null) {
            listener.onShutterClick();
        }
        return result;
    }
}
