/*
 * Helpers for the legacy Camera API that reach newer methods through reflection and fall back
 * where those methods are missing. openCamera and getNumberOfCameras fall back to the default
 * camera and a count of one. configurePictureSize picks the largest supported picture size and
 * sets display orientation from the screen rotation. addCallbackBuffers and
 * setPreviewCallbackCompat use two Method handles looked up once in the static block;
 * CameraPreview calls them in that order, so buffers are queued before the buffered callback is
 * installed.
 */
package com.talribex.selfshot.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

public final class CameraUtils {
    /**
     * Returns 1 when the method is absent or the call fails.
     */
    public static int getNumberOfCameras() {
        int result = 1;
        try {
            Method getNumCameras = Camera.class.getMethod("getNumberOfCameras");
            result = ((Number) getNumCameras.invoke(null)).intValue();
        } catch (Exception ex) {
        }
        return result;
    }

    /**
     * Returns the picture size read back from the parameters, which is the existing size when no
     * supported sizes are listed.
     */
    public static Camera.Size configurePictureSize(Camera camera, Activity activity) {
        Camera.Parameters params = camera.getParameters();
        List<Camera.Size> pictureSizes = getSupportedPictureSizes(params);

        if (pictureSizes != null && pictureSizes.size() > 0) {
            long largest = -1;
            Camera.Size largestSize = null;

            Iterator<Camera.Size> iter = pictureSizes.iterator();
            while (iter.hasNext()) {
                Camera.Size current = iter.next();
                long area = current.width * current.height;
                // largest < 0 holds only for the first entry. The strict > keeps the first of
                // several sizes with equal area.
                if (largest < 0 || area > largest) {
                    largest = area;
                    largestSize = current;
                }

            }
            if (largestSize != null) {
                params.setPictureSize(largestSize.width, largestSize.height);
                // The default of 90 covers any rotation value outside the four cases.
                int angle = 90;

                // Natural orientation turns the preview 90 degrees, a quarter turn left gives 0,
                // upside down gives 270 and a quarter turn right gives 180.
                switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
                    case Surface.ROTATION_0:
                        angle = 90;
                        break;
                    case Surface.ROTATION_90:
                        angle = 0;
                        break;
                    case Surface.ROTATION_180:
                        angle = 270;
                        break;
                    case Surface.ROTATION_270:
                        angle = 180;
                        break;
                }

                Log.v("angle ", "angle: " + angle);
                camera.setDisplayOrientation(angle);

                // A single setParameters call applies the chosen picture size.
                camera.setParameters(params);
            }
        }


        return params.getPictureSize();
    }

    public static Camera openCamera(int cameraId) {
        // A negative id skips the indexed open and goes straight to the default camera.
        if (cameraId >= 0) {
            Method openCameraMethod = null;
            try {
                openCameraMethod = Camera.class.getMethod("open", Integer.TYPE);
            } catch (Exception ex) {
                // Not supported.
            }
            if (openCameraMethod != null) {
                try {
                    return (Camera) openCameraMethod.invoke(null, cameraId);
                } catch (Exception ex) {
                }
            }
        }

        // Reached when the id is negative, the indexed open is absent, or it threw; Camera.open()
        // opens the first back-facing camera and returns null when there is none.
        return Camera.open();
    }

    /**
     * Returns null when the lookup or call fails, and configurePictureSize then leaves the picture
     * size unchanged.
     */
    private static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters params) {
        List<Camera.Size> result = null;
        try {
            Method getSupportedPictureSizes = params.getClass().getMethod("getSupportedPictureSizes");
            result = (List<Camera.Size>) getSupportedPictureSizes.invoke(params);
        } catch (Exception ex) {
        }

        return result;
    }

    public static boolean addCallbackBuffers(Camera camera, int bufferCount) {
        boolean result = false;
        if (addCallbackBufferMethod != null) {
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            // Sized for 12 bits per pixel, as in the default preview format: 640x480 gives 640 *
            // 480 * 3 / 2 = 460800 bytes.
            int bufferLength = (previewSize.width * previewSize.height * 3) / 2;
            for (int i = 0; i < bufferCount; i++) {
                byte[] buffer = new byte[bufferLength];
                try {
                    addCallbackBufferMethod.invoke(camera, buffer);
                } catch (Exception ex) {
                    // Returns false even if earlier buffers in the loop were already queued.
                    return result;
                }
            }
            result = true;
        }

        return result;
    }

    public static boolean setPreviewCallbackCompat(Camera camera, Camera.PreviewCallback callback) {
        boolean result = false;
        // Returns true only when the buffered callback was set; both fallback paths set the plain
        // callback and return false.
        if (setPreviewCallbackWithBufferMethod == null) {
            camera.setPreviewCallback(callback);
        } else {
            try {
                setPreviewCallbackWithBufferMethod.invoke(camera, callback);
                result = true;
            } catch (Exception ex) {
                camera.setPreviewCallback(callback);
            }
        }

        return result;
    }

    static Class byteArrayClass = new byte[0].getClass();
    static Method addCallbackBufferMethod;
    static Method setPreviewCallbackWithBufferMethod;

    static {
        // Both lookups share one try block, so a platform that has only one of them gets neither,
        // and buffers and the buffered callback are always used together.
        try {
            addCallbackBufferMethod = Camera.class.getMethod("addCallbackBuffer", byteArrayClass);
            setPreviewCallbackWithBufferMethod = Camera.class.getMethod(
                    "setPreviewCallbackWithBuffer",
                    Camera.PreviewCallback.class);
        } catch (Exception ex) {
            addCallbackBufferMethod = null;
            setPreviewCallbackWithBufferMethod = null;
        }
    }
}
