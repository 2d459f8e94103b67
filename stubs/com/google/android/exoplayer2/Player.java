// Plain stand-in for ExoPlayer's player interface, written for this project.
package com.google.android.exoplayer2;

public interface Player {
    int REPEAT_MODE_ONE = 1;

    void setRepeatMode(int repeatMode);

    int getRepeatMode();

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();
}
