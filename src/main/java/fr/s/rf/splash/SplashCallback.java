/*
 * The one callback through which the splash flow reports that it was skipped.
 */
package fr.s.rf.splash;

public interface SplashCallback {
    void onSplashSkip();
}
