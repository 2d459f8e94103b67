// Plain stand-in for ExoPlayer's media source, written for this project.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
