package app.model;

/**
 * A tracker module; profileId is the module archive's id with a "mod:" prefix.
 */
public final class ModSong extends PlaylistSong {
    /**
     * Separate from the inherited id, which is an int.
     */
    public String profileId;
    public String format;
}
