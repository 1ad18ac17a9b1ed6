package app.core;

import app.blur.ImageCache;
import app.settings.Settings;

/**
 * Process-wide shared state; fields are null until set elsewhere.
 */
public final class AppGlobals {
    public static Settings settings;
    public static ImageCache logger;
    public static DialogManager dialogs;
}
