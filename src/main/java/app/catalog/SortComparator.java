/*
 * Orders PlaylistSong objects by a numeric sort key, then by title, then by path, so two songs
 * compare equal only when the key value, title and path all match.
 */
package app.catalog;

import app.model.PlaylistSong;

import java.util.Comparator;

public final class SortComparator implements Comparator {
    public final int sortKey;

    public SortComparator(int sortKey) {
        this.sortKey = sortKey;
    }


    // compares this to that
    @Override
    public final int compare (Object thisObj, Object thatObj) {
        PlaylistSong thisSong = (PlaylistSong) thisObj;
        PlaylistSong thatSong = (PlaylistSong) thatObj;
        int result = 0;

        // Keys 1 and 6 sort ascending by index and sortRank, while 3, 4 and 5 subtract the other
        // way to sort descending: key 4 with ratings 5 and 3 gives -2, which puts the 5 first. Any
        // other key goes straight to the title.
        if (sortKey == 1) {
            result = thisSong.index - thatSong.index;
        } else if (sortKey == 6) {
            result = thisSong.sortRank - thatSong.sortRank;
        } else if (sortKey == 3) {
            result = thatSong.favorited - thisSong.favorited;
        } else if (sortKey == 4) {
            result = thatSong.rating - thisSong.rating;
        } else if (sortKey == 5) {
            result = thatSong.downloads - thisSong.downloads;
        }

        // Only the favorite and rating keys get this extra step, so ties under them fall to the
        // most downloaded song.
        if (result == 0 && (sortKey == 3 || sortKey == 4)) {
            // break ties by downloads
            result = thatSong.downloads - thisSong.downloads;
        }
        if (result == 0) {
            result = thisSong.title.compareTo(thatSong.title);
        }
        if (result == 0) {
            // break ties by path
            result = thisSong.path.compareTo(thatSong.path);
        }

        return result;
    }

}
