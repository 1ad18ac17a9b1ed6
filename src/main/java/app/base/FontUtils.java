/*
 * Applies the asset font named in FontSettings to a whole view tree, walking it depth-first. Each
 * Typeface is created once per asset path and kept in a static map that setupFonts and applyFont
 * share for the life of the process.
 */
package app.base;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

/**
 * Sets fonts from the app's assets; each typeface is loaded once.
 */
public final class FontUtils {
    /**
     * Maps an asset path to its Typeface; an entry is added on the first use of each path.
     */
    public static final HashMap<String, Typeface> typefaces = new HashMap<>();

    /**
     * Gives every text view under root the font of FontSettings.fontPath.
     */
    public static void setupFonts(View root) {
        // Subclasses of TextView, such as buttons and edit fields, take this branch too and are
        // not descended into.
        if (root instanceof TextView) {
            applyFont((TextView) root, FontSettings.fontPath);
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupFonts(group.getChildAt(i));
            }
        }
    }

    public static void applyFont(TextView textView, String assetPath) {
        Typeface typeface = typefaces.get(assetPath);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(textView.getContext().getAssets(), assetPath);
            typefaces.put(assetPath, typeface);
        }
        textView.setTypeface(typeface);
    }
}
