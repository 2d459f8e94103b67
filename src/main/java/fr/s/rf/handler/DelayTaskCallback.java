/*
 * The work that DelayTaskManager runs on the main thread once a scheduled delay has passed.
 */
package fr.s.rf.handler;

public interface DelayTaskCallback {
    void onRun();
}
