/*
 * Drives a camera preview on a SurfaceView. create registers the instance as the holder's
 * callback, surfaceChanged marks the surface ready and starts the preview, and surfaceDestroyed
 * clears that flag and stops it. startPreview opens the camera for cameraId, runs the before-start
 * callback, binds the holder, optionally sets picture size and orientation, installs the preview
 * callback and runs the after-start callback. The camera field is the shared state: non-null means
 * a camera is open and held until stopPreview releases it.
 */
package com.talribex.selfshot.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class CameraPreview implements SurfaceHolder.Callback {
    private CameraPreview(Activity context, SurfaceView surfaceView) {
        this.activity = context;
        this.surfaceView = surfaceView;
        this.previewCallback = null;
    }

    /**
     * Use this factory rather than the constructor: it registers the holder callback, and without
     * it surface events would never start a preview.
     */
    public static CameraPreview create(Activity context, SurfaceView surfaceView) {
        CameraPreview inst = new CameraPreview(context, surfaceView);
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        inst.surfaceView.getHolder().addCallback(inst);
        // The legacy Camera preview needs a push-buffer holder on older platform versions; newer
        // versions ignore this setting.
        inst.surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        return inst;
    }

    /**
     * Only a positive width and height turn on picture-size and orientation setup in startPreview;
     * the numbers themselves are not passed on.
     */
    public final void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public final void setBeforeStartCallback(Runnable callback) {
        this.beforeStartCallback = callback;
    }

    /**
     * Does nothing while a camera is already held. Returns false when opening or any setup step
     * threw, releasing any camera it opened and leaving camera null.
     */
    public final boolean startPreview() {
        boolean result = true;
        if (camera == null) {
            try {
                camera = CameraUtils.openCamera(cameraId);
                // camera is already assigned here, so a callback that calls getCamera sees the
                // newly opened device before the holder is bound.
                if (!previewStarted && beforeStartCallback != null) {
                    beforeStartCallback.run();
                }
                camera.setPreviewDisplay(surfaceView.getHolder());
                // With the zero defaults this step is skipped, so neither picture size nor display
                // orientation is set.
                if (previewWidth > 0 && previewHeight > 0) {
                    CameraUtils.configurePictureSize(camera, activity);
                }
                // Above zero, buffers are queued before the buffered callback is set, so frames
                // have buffers to fill; zero uses the plain callback instead.
                if (bufferCount > 0) {
                    CameraUtils.addCallbackBuffers(camera, bufferCount);
                    CameraUtils.setPreviewCallbackCompat(camera, previewCallback);
                } else {
                    camera.setPreviewCallback(previewCallback);
                }

                camera.startPreview();
                // previewStarted is still false only on the first successful start since
                // construction or the last switchCamera, so restarting after the surface is
                // recreated does not repeat either callback.
                if (!previewStarted && afterStartCallback != null) {
                    afterStartCallback.run();
                }
                previewStarted = true;
            } catch (Exception ex) {
                // A camera that opened before a setup step threw is released, or it stays locked.
                if (camera != null) {
                    camera.release();
                }
                camera = null;
            }
        }

        if (camera == null)
            result = false;

        return result;
    }

    /**
     * Starts only between surfaceChanged and surfaceDestroyed; the result of startPreview is
     * ignored.
     */
    public final void startPreviewIfReady() {
        try {
            if (surfaceReady) {
                startPreview();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void setAfterStartCallback(Runnable callback) {
        this.afterStartCallback = callback;
    }

    /**
     * The callback is cleared before stopping so no frame is delivered after release.
     * previewStarted is left as it is.
     */
    public final void stopPreview() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public final void switchCamera() {
        // The id wraps around: with two cameras and id 1, (1 + 1) % 2 gives 0; with one camera it
        // stays 0.
        int cameraId = (this.cameraId + 1) % CameraUtils.getNumberOfCameras();
        if (camera != null) {
            stopPreview();
        }
        this.cameraId = cameraId;
        // Cleared so the before and after callbacks run again for the newly chosen camera.
        previewStarted = false;
        startPreviewIfReady();
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // surfaceCreated does nothing, so the preview starts here, once the surface has a
            // format and size.
            surfaceReady = true;
            startPreviewIfReady();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared before stopping so that no later startPreviewIfReady opens a camera against the
        // destroyed surface.
        surfaceReady = false;
        stopPreview();
    }

    public final Camera getCamera() {
        return camera;
    }

    Runnable beforeStartCallback;
    Runnable afterStartCallback;
    Activity activity;
    Camera.PreviewCallback previewCallback;
    Camera camera;
    SurfaceView surfaceView;
    /**
     * Set after the first successful start and reset only by switchCamera.
     */
    boolean previewStarted = false;
    boolean surfaceReady = false;
    int cameraId = 0;
    int previewWidth = 0;
    int previewHeight = 0;
    /**
     * Number of preview buffers to preallocate; zero selects the plain preview callback.
     */
    int bufferCount = 0;
}
