/*
 * Two platform helpers that fail silently. scanMediaFile asks the media scanner to index one file
 * through a MediaScanListener, which scans once connected and disconnects on completion.
 * setLowProfile sets a View flag that it finds by reflection, returning false when the method or
 * field is absent.
 */
package com.talribex.selfshot.camera;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class DeviceUtils {
    public static void scanMediaFile(Context context, String filePath) {
        // A one-element array lets the listener, which has to exist before the connection is
        // constructed, reach that connection later.
        final MediaScannerConnection[] conns = new MediaScannerConnection[1];
        try {
            MediaScanListener listener = new MediaScanListener(conns, filePath);
            conns[0] = new MediaScannerConnection(context, listener);
            conns[0].connect();
        } catch (Exception ex) {
        }
    }

    public static boolean setLowProfile(View view) {
        return applyUiFlag(view, "SYSTEM_UI_FLAG_LOW_PROFILE");
    }

    private static boolean applyUiFlag(View view, String uiFlag) {
        boolean result = true;
        try {
            Method setSysUi = View.class.getMethod(
                    "setSystemUiVisibility", Integer.TYPE);
            Field flag = View.class.getField(uiFlag);
            // flag.get(null) reads the static constant's value.
            setSysUi.invoke(view, flag.get(null));
        } catch (Exception ex) {
            result = false;
        }

        return result;
    }
}
