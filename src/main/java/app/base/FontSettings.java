package app.base;

/**
 * The asset path of the font the app's text uses.
 */
public final class FontSettings {
    /**
     * Relative to the assets folder, and read again on each setupFonts call.
     */
    public static String fontPath = "poppins/Poppins-Regular.ttf";
}
