/*
 * Callbacks from ShutterButton: each pressed-state transition and each click.
 */
package com.talribex.selfshot.camera;

public interface ShutterListener {
    public void onPressedChanged(boolean pressed);
    public void onShutterClick();
}
