// Stand-in for androidx.core's permission request before API 23, as the app calls it: reports each
// permission's current grant to the activity.
package compat;

import android.content.Context;
import android.os.Process;

import androidx.core.app.ActivityCompat;

public final class PermissionRequestTask implements Runnable {
    public final Context context;
    public final String[] permissions;

    public PermissionRequestTask(Context context, String[] permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    @Override
    public final void run() {
        // Reports the fixed request code 37378, not the caller's.
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = context.checkPermission(permissions[i], Process.myPid(), Process.myUid());
        }
        ((ActivityCompat.OnRequestPermissionsResultCallback) context).onRequestPermissionsResult(37378, permissions, results);
    }
}
