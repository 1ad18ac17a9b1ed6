package app.model;

/**
 * A catalog entry of the browse grid; type is featured, artist, bestof, user or favorite.
 */
public final class Playlist {
    public int id;
    public String name;
    public String format;
    /**
     * The kind tells which listing this entry's id refers to.
     */
    public String type;
    public String imageUrl;
}
