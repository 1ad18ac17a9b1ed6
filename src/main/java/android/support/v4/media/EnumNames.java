package android.support.v4.media;

/**
 * Names of the app's int enums, as stored in the preferences and sent to the server.
 */
public final class EnumNames {
    /**
     * Index i holds the name of value i + 1, so the order must match the int constants.
     */
    static final String[] WAVE_TYPES = {"LINE", "SOLID"};
    static final String[] SORT_MODES = {"PLAYLIST", "NAME", "LIKES", "RATING", "DOWNLOADS", "RANDOM"};
    static final String[] FAVORITE_ACTIONS = {"ADD", "REMOVE"};

    public static String waveTypeName(int waveType) {
        // Values are 1-based: 1 gives "LINE". 0, or a value past the end, throws
        // ArrayIndexOutOfBoundsException.
        return WAVE_TYPES[waveType - 1];
    }

    public static int waveTypeOf(String name) {
        return valueOf(WAVE_TYPES, name);
    }

    public static String sortModeName(int sortMode) {
        return SORT_MODES[sortMode - 1];
    }

    /**
     * Throws on a name that is no sort mode.
     */
    public static int sortModeOf(String name) {
        return valueOf(SORT_MODES, name);
    }

    public static String favoriteActionName(int action) {
        return FAVORITE_ACTIONS[action - 1];
    }

    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    static int valueOf(String[] names, String name) {
        for (int i = 0; i < names.length; i++) {
            // Case-sensitive: "NAME" in SORT_MODES gives 2. A null name matches nothing and so
            // throws.
            if (names[i].equals(name)) return i + 1;
        }
        throw new IllegalArgumentException("No enum constant " + name);
    }
}
