/*
 * Releases each MediaPlayer when its playback completes, after which that player cannot be used
 * again.
 */
package com.talribex.selfshot;

import android.media.MediaPlayer;

final class SoundCompletionListener
implements MediaPlayer.OnCompletionListener {
    final HomeActivity activity;

    SoundCompletionListener(HomeActivity homeActivity) {
        this.activity = homeActivity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.release();
    }
}
