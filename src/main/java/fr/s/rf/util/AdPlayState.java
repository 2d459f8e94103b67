/*
 * Decides whether an ad is showing by the class-name prefix of ActivityTracker's top activity, and
 * answers false when there is no top activity.
 */
package fr.s.rf.util;

import android.app.Activity;

import fr.s.rf.app.ActivityTracker;

public class AdPlayState {
    /**
     * True only while the top activity is one of the ad SDK's, that is while an ad is on screen.
     */
    public static boolean isAdPlaying() {
        Activity top = ActivityTracker.getTopActivity();
        if (top == null) return false;
        String name = top.getClass().getName();
        return name.startsWith("com.anythink.") || name.startsWith("com.jukan.jhadsdk.");
    }
}
