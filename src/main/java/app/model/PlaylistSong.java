package app.model;

import java.io.File;
import java.util.List;

/**
 * A song of a playlist or search; index is its place in the server's order, sortRank its place
 * in a random order, and file where it was downloaded.
 */
public class PlaylistSong {
    public int id;
    public String title;
    public String path;
    public int index;
    public int downloads;
    public int rating;
    public int favorited;
    /**
     * Kept separate from index, so a random order leaves the server's order intact.
     */
    public int sortRank;
    public String imageUrl;
    public List<Artist> artists;
    public File file;
    public String author;
}
