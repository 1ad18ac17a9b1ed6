/*
 * Dialog listener that, on a positive answer, asks the system for the GET_ACCOUNTS permission on
 * behalf of the screen's activity. On API 23 and later it uses the platform request; on older
 * devices it posts a PermissionRequestTask to the main looper. The stored callback is touched only
 * on a negative answer.
 */
package app.update;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Arrays;

import app.base.AppContext;

import app.player2.UpdateInstallerPresenter;
import androidx.core.app.ActivityCompat;
import compat.PermissionRequestTask;
import app.dialog.DialogListener;

/**
 * Trieda vyžiada od užívateľa oprávnenie na prístup k účtom zariadenia.
 */
public final class AccountPermissionTask extends DialogListener {

    /**
     * Metóda vyžiada oprávnenie 'GET_ACCOUNTS'.
     */
    @Override
    public final void onPositive() {
        // vyžiadame oprávnenie na prístup k účtom zariadenia
        AppContext context = screen.activity;
        String[] items = new String[] { Manifest.permission.GET_ACCOUNTS };
        int mode = ActivityCompat.mode;
        // Every permission name is checked before any request is made, and a null or empty entry
        // aborts with IllegalArgumentException listing the whole array.
        for (int i = 0; i < items.length; i++) {
            if (TextUtils.isEmpty(items[i])) {
                throw new IllegalArgumentException(android.support.v4.media.EnumNames.builder("Permission request for permissions ")
                        .append(Arrays.toString(items)).append(" must not contain null or empty values").toString());
            }
        }
        // On API 23 and later, an activity that validates request codes checks them first, and the
        // result then arrives tagged with request code 37378.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) context).validateRequestPermissionsRequestCode();
            }
            ActivityCompat.Api23Impl.requestPermissions(context, items, 37378);
        } else if (context instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            // Below API 23, nothing happens unless the context can receive the result; the task is
            // posted to the main looper, so it runs there later rather than inside this call.
            new Handler(Looper.getMainLooper()).post(new PermissionRequestTask(context, items));
        }
    }

    /**
     * Only dereferences callback, so a null callback fails with NullPointerException; no
     * permission is requested.
     */
    @Override
    public final void onNegative() {
        // iba overí, že callback je nastavený
        callback.getClass();
    }

    public AccountPermissionTask(UpdateInstallerPresenter presenter, AccountLoadTask callback) {
        super();
        this.screen = presenter;
        this.callback = callback;
    }

    public final AccountPickerScreen screen;

    public final androidx.activity.TaskCallback callback;
}
