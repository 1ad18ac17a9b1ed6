// Part of the stand-in for the catalog server (see CatalogServer): the fixed catalog content,
// artists, songs and featured playlists. Song files live in the server's data directory.
package server;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

final class Catalog {

    /** hasPicture: 0 default icon, 1 module-archive avatar (profileId "mod:..."), 2 picture from the server. */
    record Artist(int id, String name, String format, String profileId, int hasPicture) {
    }

    /** A mod has a module id (its profileId is "mod:" + moduleId); a sap has none. */
    record Song(int id, String name, String format, String moduleId, List<Integer> artistIds,
                String file, int downloads, int rating, int favorited, int hasPicture) {

        boolean isMod() {
            return moduleId != null;
        }

        String profileId() {
            return isMod() ? "mod:" + moduleId : null;
        }

        String path() {
            return format + "/" + name;
        }
    }

    record Featured(int id, String name, String format, int hasPicture, List<Integer> songIds) {
    }

    /** Counts of default icons per format, as login reports them. */
    static final int MOD_ICONS = 6;
    static final int SAP_ICONS = 4;

    static final List<Artist> ARTISTS = List.of(
            new Artist(1, "Aurora Keys", "mod", "mod:70101", 1),
            new Artist(2, "Blip Tracker", "mod", "mod:70102", 2),
            new Artist(3, "8-Bit Fox", "sap", null, 0),
            new Artist(4, "Zed Wave", "mod", "mod:70104", 0),
            new Artist(5, "Moon Rider", "mod", "mod:70105", 1),
            new Artist(6, "Chip Monk", "sap", null, 2),
            new Artist(7, "Jazz Cat", null, "mod:70107", 0),
            new Artist(8, "Pixel Pete", "sap", null, 0));

    static final List<Integer> FEATURED_ARTISTS = List.of(2, 1, 3);

    private static final String TUNE1 = "songs/tune1.mod";
    private static final String TUNE2 = "songs/tune2.mod";
    private static final String TUNE3 = "songs/tune3.sap";

    static final List<Song> SONGS = List.of(
            new Song(1, "space_trip.mod", "mod", "40001", List.of(1), TUNE1, 1520, 8, 12, 2),
            new Song(2, "CHIP TUNE.xm", "mod", "40002", List.of(1), TUNE2, 340, 9, 3, 0),
            new Song(3, "intro.mod", "mod", "40003", List.of(2), TUNE1, 980, 6, 25, 0),
            new Song(4, "night_drive.s3m", "mod", "40004", List.of(2), TUNE2, 75, 10, 7, 0),
            new Song(5, "Intro.it", "mod", "40005", List.of(1), TUNE2, 2210, 4, 1, 0),
            new Song(6, "Atari Dreams", "sap", null, List.of(3), TUNE3, 610, 7, 18, 0),
            new Song(7, "pokey_party", "sap", null, List.of(3), TUNE3, 45, 5, 0, 0),
            new Song(8, "rock_&amp;_roll.mod", "mod", "40008", List.of(2, 1), TUNE1, 150, 3, 9, 0));

    static final List<Featured> FEATURED = List.of(
            new Featured(1, "Chiptune Classics", "mod", 2, List.of(1, 3, 5, 2)),
            new Featured(2, "Atari Evenings", "sap", 0, List.of(6, 7)),
            new Featured(3, "Mixed Bag", null, 0, List.of(4, 6, 1, 8, 7)));

    private Catalog() {
    }

    static Artist artist(int id) {
        return ARTISTS.stream().filter(artist -> artist.id() == id).findFirst().orElse(null);
    }

    static Song song(int id) {
        return SONGS.stream().filter(song -> song.id() == id).findFirst().orElse(null);
    }

    static Song songByModule(String moduleId) {
        return SONGS.stream().filter(song -> moduleId.equals(song.moduleId())).findFirst().orElse(null);
    }

    static Featured featured(int id) {
        return FEATURED.stream().filter(playlist -> playlist.id() == id).findFirst().orElse(null);
    }

    /** The songs with these ids, in the given order; unknown ids are skipped. */
    static List<Song> songs(Collection<Integer> ids) {
        return ids.stream().map(Catalog::song).filter(Objects::nonNull).toList();
    }

    /** An artist's songs in catalog order. */
    static List<Song> songsBy(int artistId) {
        return SONGS.stream().filter(song -> song.artistIds().contains(artistId)).toList();
    }

    /** An artist's songs, best rated first. */
    static List<Song> bestOf(int artistId) {
        return songsBy(artistId).stream().sorted(Comparator.comparingInt(Song::rating).reversed()).toList();
    }
}
