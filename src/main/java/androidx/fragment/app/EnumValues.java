package androidx.fragment.app;

/**
 * Helpers for enums kept as 1-based ints.
 */
public final class EnumValues {

    /**
     * The values of an enum of n constants: 1 to n.
     */
    public static int[] values(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            // For example, n = 3 gives {1, 2, 3}, and n = 0 gives an empty array.
            values[i] = i + 1;
        }
        return values;
    }

    /**
     * The ordinal of value v.
     */
    public static int ordinal(int v) {
        // For example, 1 gives 0.
        return v - 1;
    }
}
