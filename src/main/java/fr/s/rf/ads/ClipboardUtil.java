package fr.s.rf.ads;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    /**
     * A null context falls back to the application context. Failures are ignored.
     */
    public static void copy(Context context, String text) {
        try {
            Context ctx = context != null ? context : ContextHolder.getContext();
            ClipboardManager manager = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
        } catch (Throwable e) {
            // ignored
        }
    }
}
