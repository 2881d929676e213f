/*
 * Runnable that ShutterButton posts to deliver a release later; the state is captured when it is
 * posted, so a later change does not alter what it reports.
 */
package com.talribex.selfshot.camera;

final class ShutterPressTask implements Runnable {
    private final boolean pressed;
    final ShutterButton button;

    ShutterPressTask(ShutterButton button, boolean pressed) {
        this.button = button;
        this.pressed = pressed;
    }

    @Override
    public final void run() {
        button.notifyPressed(pressed);
    }
}
