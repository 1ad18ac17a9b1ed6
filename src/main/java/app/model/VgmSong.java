package app.model;

/**
 * A chip tune played by the game music emulator, such as an Atari SAP file.
 */
public final class VgmSong extends PlaylistSong {
    /**
     * Passed to getSongFile when the song's cache file is looked up.
     */
    public String format;
}
