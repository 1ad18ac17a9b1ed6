/*
 * Null-tolerant equality: two nulls are equal, and null never equals a non-null.
 */
package app.util;

public final class ObjectUtil {

    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
