package app.view;

import android.view.WindowInsets;

/**
 * Holds the window insets handed to an InsetsListener.
 */
public final class InsetsWrapper {
    /**
     * Stored as given, with no null check.
     */
    public final WindowInsets insets;

    public InsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }
}
