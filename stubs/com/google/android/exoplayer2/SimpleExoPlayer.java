// Plain stand-in for ExoPlayer's player (keeps its state, decodes nothing), written for this project.
package com.google.android.exoplayer2;

import android.net.Uri;

import com.google.android.exoplayer2.source.MediaSource;

public class SimpleExoPlayer implements Player {
    private int repeatMode;
    private boolean playWhenReady;
    private Uri currentUri;

    SimpleExoPlayer() {
    }

    /** Replaces the current source. */
    public void prepare(MediaSource mediaSource) {
        currentUri = mediaSource.getUri();
    }

    /** Frees the player: it lets go of its source and stops. */
    public void release() {
        currentUri = null;
        playWhenReady = false;
    }

    /** The Uri of the last prepared source, or null once released. */
    public Uri getCurrentUri() {
        return currentUri;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }
}
