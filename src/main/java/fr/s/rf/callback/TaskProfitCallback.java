/*
 * The three choices the profit dialog reports; confirm and watch-ad carry the result id and
 * signature.
 */
package fr.s.rf.callback;

/** Choices made in the task profit dialog. */
public interface TaskProfitCallback {
    void onConfirm(String resultId, String sign);

    void onWatchAd(String resultId, String sign);

    void onClaim(int taskId);
}
