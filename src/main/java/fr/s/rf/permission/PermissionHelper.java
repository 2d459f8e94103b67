/*
 * Handles a runtime-permission result by checking every grant code and recording the grant in
 * AppConfig only when all of them passed.
 */
package fr.s.rf.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import fr.s.rf.config.AppConfig;

public class PermissionHelper {
    /**
     * Records the grant in AppConfig when every requested permission was granted. An empty result
     * (the request was interrupted) grants nothing.
     */
    public static void onPermissionResult(int requestCode, String[] permissions, int[] grantResults, Activity activity) {
        if (grantResults == null || grantResults.length == 0) return;
        for (int result : grantResults) {
            // A single denial returns without recording anything, and a grant recorded earlier is
            // left as it was.
            if (result != PackageManager.PERMISSION_GRANTED) return;
        }
        AppConfig.getInstance().grantPermission();
    }
}
