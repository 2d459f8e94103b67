/*
 * Plays a one-shot sound from a raw resource without the caller holding any handle, because the
 * player releases itself from its completion listener.
 */
package fr.s.rf.ads;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundUtil {
    /**
     * Plays a short raw sound once and releases the player when it ends. Any failure is ignored.
     */
    public static void play(int rawId, Context context) {
        try {
            MediaPlayer player = MediaPlayer.create(context, rawId);
            // create returns null when the resource cannot be prepared, and then there is nothing
            // to start or release.
            if (player == null) return;
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
            player.start();
        } catch (Throwable e) {
            // ignored
        }
    }
}
