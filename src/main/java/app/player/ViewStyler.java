package app.player;

import android.view.View;
import android.view.ViewGroup;

/**
 * Layout size helpers for views.
 */
public final class ViewStyler {

    /**
     * Sets the view's width to width and, when height is not zero, its height too.
     */
    public static void setSize(View view, int width, int height) {
        // A view not yet in a layout has no params; new ones start with a wrap-content height.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = width;
        if (height != 0) params.height = height;
        view.setLayoutParams(params);
    }
}
