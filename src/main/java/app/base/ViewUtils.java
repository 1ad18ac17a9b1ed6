package app.base;

import android.view.View;

/**
 * View checks that accept a null view.
 */
public final class ViewUtils {

    /**
     * A missing view counts as not visible.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }
}
