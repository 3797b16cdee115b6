/*
 * Thin wrappers over the platform permission calls: a check for this process and user, and a
 * request that always uses request code 1.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.os.Process;

public final class PermissionHelper {

    // 0 when the permission is held
    public static int checkPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }

    public static void requestPermissions(Activity activity, String[] permissions) {
        // Results come back to the activity's onRequestPermissionsResult with request code 1.
        activity.requestPermissions(permissions, 1);
    }
}
