/*
 * Drives a camera preview on a SurfaceHolder. The constructor registers this object as the
 * holder's callback, creating the surface binds the camera to it and starts preview, and each
 * surface change restarts preview on the stored holder. The camera is owned elsewhere, and
 * surfaceDestroyed leaves it untouched.
 */
package com.talribex.selfshot;

import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public final class CameraPreviewCallback
implements SurfaceHolder.Callback {
    final HomeActivity activity;
    private Camera camera;
    private SurfaceHolder holder;

    public CameraPreviewCallback(HomeActivity homeActivity, SurfaceHolder surfaceHolder, Camera camera) {
        this.activity = homeActivity;
        this.camera = camera;
        this.holder = surfaceHolder;
        surfaceHolder.addCallback(this);
        // Older Android versions need push buffers for camera preview; newer versions ignore the
        // type.
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Without a surface there is nothing to display on.
        if (this.holder.getSurface() == null) {
            return;
        }
        try {
            // Preview is stopped before the display is reset; an exception here, for example when
            // no preview is running, is ignored.
            this.camera.stopPreview();
        }
        catch (Exception exception) {
        }
        try {
            // Failures are swallowed, which leaves the preview stopped.
            this.camera.setPreviewDisplay(this.holder);
            this.camera.startPreview();
        }
        catch (Exception exception) {
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
            this.camera.startPreview();
        }
        catch (IOException ioException) {
            ioException.printStackTrace();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }
}
