/*
 * Scan-completion callback that starts the same ACTION_VIEW intent, typed for images and videos,
 * whatever path or uri it receives, so the system picks the app that is shown.
 */
package com.talribex.selfshot;

import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Opens the gallery once the DCIM folder has been scanned.
 */
final class MediaScanListener
implements MediaScannerConnection.OnScanCompletedListener {
    final HomeActivity activity;

    MediaScanListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // With no app to handle the intent, startActivity throws; the exception is printed and the
        // callback returns normally.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setType("image/*,video/*");
            this.activity.startActivity(intent);
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
