// Stand-in for androidx.core's ActivityCompat permission requests: the members the app calls (the
// served library keeps its Api23Impl package-private).
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

public final class ActivityCompat {
    public static int mode;

    /**
     * An activity that checks a permission request before it is made.
     */
    public interface RequestPermissionsRequestCodeValidator {
        void validateRequestPermissionsRequestCode();
    }

    /**
     * An activity that hears the results of a request.
     */
    public interface OnRequestPermissionsResultCallback {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static final class Api23Impl {

        /**
         * Takes a Context, not an Activity as the library's does.
         */
        public static void requestPermissions(Context context, String[] permissions, int requestCode) {
            ((Activity) context).requestPermissions(permissions, requestCode);
        }
    }
}
