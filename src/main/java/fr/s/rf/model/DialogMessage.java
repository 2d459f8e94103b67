/*
 * A plain holder filled by setters and read back by getters; nothing is checked, so activity and
 * message stay null and exit stays false until they are set.
 */
package fr.s.rf.model;

import android.app.Activity;

/**
 * What SdkManager's handler needs to show a tip dialog: where, what, and whether confirming exits.
 */
public class DialogMessage {
    private Activity activity;
    private String message;
    private boolean exit;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isExit() {
        return exit;
    }

    public void setExit(boolean exit) {
        this.exit = exit;
    }
}
