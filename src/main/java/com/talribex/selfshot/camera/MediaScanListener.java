/*
 * Connection client for scanMediaFile: once connected it scans the single path, and on completion
 * it disconnects. It reads the connection from the shared array, so that slot must be filled
 * before connect() is called.
 */
package com.talribex.selfshot.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class MediaScanListener implements MediaScannerConnection.MediaScannerConnectionClient {
    private final ScanCompleteListener listener;
    private final String filePath;
    private final MediaScannerConnection[] connections;

    MediaScanListener(MediaScannerConnection[] connections, String filePath) {
        this.connections = connections;
        this.filePath = filePath;
        this.listener = null;
    }

    @Override
    public final void onMediaScannerConnected() {
        // A null MIME type leaves the scanner to infer the type from the file.
        connections[0].scanFile(filePath, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        connections[0].disconnect();
        if (listener != null) {
            ScanCompleteListener completeListener = listener;
        }
    }
}
