package lorrevel.trax.android;

/**
 * XML resource IDs, as opposed to the string IDs.
 */
public final class R$xml {
    public static final int file_paths = 2131755008;

    /**
     * The private constructor blocks instantiation.
     */
    private R$xml() {
    }
}
