/*
 * Static helpers that read and write the maximum horizontal and vertical scroll offsets of an
 * Android AccessibilityRecord by calling its own accessors.
 */
package accessibility;

import android.view.accessibility.AccessibilityRecord;

/**
 * Each method passes the record straight to its accessor, so a null record throws
 * NullPointerException.
 */
public final class ScrollCompat {
    public static int getMaxScrollX(AccessibilityRecord record) { return record.getMaxScrollX(); }
    public static int getMaxScrollY(AccessibilityRecord record) { return record.getMaxScrollY(); }
    public static void setMaxScrollX(AccessibilityRecord record, int max) { record.setMaxScrollX(max); }
    public static void setMaxScrollY(AccessibilityRecord record, int max) { record.setMaxScrollY(max); }
}
