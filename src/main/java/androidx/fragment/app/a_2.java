package androidx.fragment.app;

/**
 * Helpers for enums kept as 1-based ints.
 */
public final class a_2 {

    /**
     * The values of an enum of n constants: 1 to n.
     */
    public static int[] b(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * The ordinal of value v.
     */
    public static int a(int v) {
        return v - 1;
    }
}
