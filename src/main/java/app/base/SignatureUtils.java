/*
 * Static helpers for the device and the app: a display name for the device, digests of the app's
 * signing certificates, and hiding the soft keyboard.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import app.core.Utils;

public final class SignatureUtils {

    /**
     * The maker and model, e.g. "Google Pixel 4a"; the model alone when it already starts with the
     * maker.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The comparison is done in lower case, so maker "abc" with model "ABC 10" yields just
        // "ABC 10" rather than repeating the maker.
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return model;
        }
        return manufacturer + " " + model;
    }

    /**
     * The md5 hex of each certificate the app is signed with.
     */
    public static List<String> getSignatures(Context context) throws PackageManager.NameNotFoundException {
        List<String> list = new ArrayList<>();
        // Looks up this app's own package; GET_SIGNATURES fills the signatures array, which is
        // checked for null below so that the result can be an empty list.
        Signature[] signatures = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        if (signatures != null) {
            for (Signature signature : signatures) {
                list.add(Utils.md5Hex(signature.toByteArray()));
            }
        }
        return list;
    }

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for no special hiding mode; the window token ties the request to the window
        // that holds the view.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
