// Stand-in for androidx.core's ActivityCompat permission requests: the members the app calls, under
// the names it calls them by.
package compat;

import android.app.Activity;
import android.content.Context;

public final class PermissionCompat {
    public static int mode;

    /**
     * An activity that checks a permission request before it is made.
     */
    public interface RequestValidator {
        void validate();
    }

    /**
     * An activity that hears the results of a request.
     */
    public interface ResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static final class Api23 {

        public static void requestPermissions(Context context, String[] permissions, int requestCode) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        }
    }
}
