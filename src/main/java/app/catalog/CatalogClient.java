/*
 * Holds the session state for the catalog server: base address, login token, per-format default
 * icon counts, favorite ids and a song file cache. login posts hashed credentials. Its reply
 * handler stores the token and the icon counts, and for a named user login then asks
 * FavoritesLoader to refill the favorite sets. The static helpers turn server JSON into songs and
 * pick image URLs; the parsers in this package call them with a client whose defaultIcons were
 * filled by login. Subclasses supply the device name, info and preparation step used in the login
 * request.
 */
package app.catalog;

import app.blur.ImageCache;
import app.core.FileCache;
import app.core.Utils;
import app.json.JsonMap;
import app.model.ModSong;
import app.model.PlaylistSong;
import app.model.VgmSong;
import app.request.ResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import lorrevel.trax.common.NativeInterface;

public abstract class CatalogClient {

    /**
     * Each constant keys one set in favorites, and its lowercased name is the key FavoritesLoader
     * reads from the favorites reply.
     */
    public enum Category {
        Song,Artist,Playlist
    }

    /**
     * Created on the first getSongFile call and kept afterwards, so a different directory passed
     * by a later call is ignored.
     */
    public FileCache songCache;
    public String userName;
    public String deviceId;
    /**
     * Null for guests; withToken then substitutes an empty string.
     */
    public String token;
    public String baseUrl;
    /**
     * Maps a format name to the number of default icons for it, rebuilt from each login reply;
     * buildDefaultIconUrl uses the count as a modulus.
     */
    public HashMap defaultIcons = new HashMap();
    public HashSet songs = new HashSet();
    public HashSet artists = new HashSet();
    public HashSet playlists = new HashSet();
    /**
     * Maps each Category to the matching set above, so FavoritesLoader can fill all three by
     * looping over Category.values().
     */
    public HashMap favorites = new HashMap();

    public CatalogClient(boolean useLocalServer) {
        // The trax.baseUrl system property overrides both defaults; without it the flag picks
        // between a local server address and the public one.
        baseUrl = System.getProperty("trax.baseUrl", useLocalServer ? "http://10.0.2.2/trax/" : "https://api.catalog.example/");
        favorites.put(Category.Song, songs);
        favorites.put(Category.Artist, artists);
        favorites.put(Category.Playlist, playlists);
    }

    public abstract void prepareDevice();

    public abstract String getDeviceName();

    public abstract String getDeviceInfo();

    public final File getSongFile(File directory, int id, String type) {
        if (songCache == null) {
            File cacheDirectory = new File(directory, "songs");
            songCache = new FileCache(cacheDirectory);
        }
        // The cache name is the id plus the lowercased type, e.g. id 42 and type "MOD" give
        // "42.mod".
        return songCache.fileFor(id + "." + type.toLowerCase(Locale.ROOT));
    }

    public final void login() throws IOException {
        // A blank userName means a guest login: it sends "anonymous" as the id, stores no token
        // and skips loading favorites.
        final boolean guest = Utils.isBlank(userName);
        androidx.activity.TaskCallback handler = new ResponseHandler() {
            @Override
            public final void handleResponse(JsonMap response) {
                try {
                    // An error field is turned into an exception, thrown unchecked through
                    // rethrow, before any client state changes.
                    if (response.has("error")) {
                        throw new Exception(response.getString("error"));
                    }
                    token = guest ? null : response.getString("token");
                    // Clearing first means formats missing from this reply lose their counts; each
                    // listed format gets its value, or the fallback 1 from optInt.
                    defaultIcons.clear();
                    Object iconSizes = response.opt("default_icons_size");
                    JsonMap jsonObject = iconSizes instanceof JsonMap ? (JsonMap) iconSizes : null;
                    for (String key : (Set<String>) jsonObject.map.keySet()) {
                        defaultIcons.put(key, jsonObject.optInt(key, 1));
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }
        };
        final String userId = guest ? "anonymous" : userName;
        // The remainder keeps ts in 0..9999, and the device hash uses ts + 1, so ts 4321 hashes
        // the user with 4321 and the device with 4322; ts itself is also sent as a string.
        int ts = (int) (System.currentTimeMillis() % 10000);
        String loginHash = NativeInterface.buildUserHash(userId, ts);
        String deviceHash = NativeInterface.buildUserHash(deviceId, ts + 1);

        final JsonMap params = new JsonMap();
        params.put(userId, "login_id");
        params.put(loginHash, "login_hash");
        params.put(deviceId, "device_id");
        params.put(deviceHash, "device_hash");
        params.put(getDeviceName(), "device_name");
        // prepareDevice runs after the device name is read and before getDeviceInfo is called.
        prepareDevice();
        params.put("android", "device_type");
        params.put(getDeviceInfo(), "device_info");
        params.put(String.valueOf(ts), "ts");
        // The reply reaches handleResponse above through ResponseHandler.parseReply.
        handler.post(baseUrl + "services/login.php", params);
        if (!guest) {
            // populates the HashSets with all the favorite items the user may have
            FavoritesLoader loader = new FavoritesLoader(this);
            // withToken fills the placeholder from the token field as it stands when this line
            // runs.
            loader.fetch(withToken(baseUrl + "services/loadFavorites.php?token={token}"));
        }
    }

    /**
     * The device details put in ImageCache, for crash reports.
     */
    public final String getDeviceExtra() {
        return ImageCache.info.toString();
    }

    public final String withToken(String url) {
        // Replaces every placeholder, e.g. "a?token={token}" with token "x1" gives "a?token=x1",
        // and with no token "a?token=".
        return url.replace("{token}", token != null ? token : "");
    }

    public static PlaylistSong parseSong(CatalogClient client, JsonMap jsonSong, int pos) {
        PlaylistSong song = null;
        String format = jsonSong.getString("format");
        // Only "mod" and "sap" produce a song; any other format returns null, which the list
        // parsers leave out.
        if ("mod".equals(format)) {
            ModSong modSong = new ModSong();
            song = modSong;
            Object profileId = jsonSong.opt("profileId");
            // A JSON null profileId is stored as an empty string.
            modSong.profileId = JsonMap.NULL.equals(profileId) ? "" : profileId.toString();
            modSong.format = jsonSong.getString("format");
        }

        if ("sap".equals(format)) {
            VgmSong vgmSong = new VgmSong();
            song = vgmSong;
            vgmSong.format = jsonSong.getString("format");
        }

        if (song != null) {
            song.id = jsonSong.getInt("id");
            // HTML entities are decoded before underscores become spaces, so an escaped name like
            // "a_&amp;_b" ends as "a & b".
            String name = jsonSong.getString("name").replace("&amp;", "&").
                    replace("&lt;", "<").
                    replace("&gt;", ">").
                    replace("&quot;", "\"").
                    replace("&#039;", "'").
                    replace("_", " ");
            // remove lost quotes
            name = Utils.removeAffix(name, "\"");
            name = Utils.removeAffix(name, "'");
            // remove extensions
            String[] extensions = {"mod", "s3m", "sfx", "med", "mdl", "exe", "mix", "xm",
                    "c67", "mub", "rmx", "cpr", "mt2", "mtm", "it"};
            // Each extension is tested once, in array order and case-insensitively, against the
            // name as already cut: "Tune.xm.mod" loses ".mod" and then ".xm" to become "Tune",
            // while "Tune.mod.xm" only loses ".xm" because "mod" was checked earlier.
            for (int e=0;e<extensions.length;e++) {
                String extension = "." + extensions[e];
                if (name.toLowerCase(Locale.ROOT).endsWith(extension)) {
                    int cut = name.length() - extension.length();
                    name = name.substring(0, cut);
                }
            }
            if (name != null && name.length() > 0) {
                // Only the first character stays upper case, so "SPACE DEBRIS" becomes "Space
                // debris".
                name = name.substring(0,1).toUpperCase() + (name.length() > 1 ? name.substring(1).toLowerCase() : "");;
            }
            song.title = name;
            song.path = jsonSong.getString("path");
            song.author = jsonSong.getString("author");
        }

        if (song != null) {
            // pos is the entry's position in the whole reply, counting entries that were skipped,
            // so indices can have gaps; SortComparator key 1 orders by it.
            song.index = pos;
            song.downloads = jsonSong.getInt("downloads");
            song.rating = jsonSong.getInt("rating");
            song.favorited = jsonSong.getInt("favorited");
        }
        return song;
    }

    // maps the server's picture flag to an icon kind, 1 when out of range
    public static int iconSizeFor(CatalogClient client, int sizeId) {
        // Callers compare the result against 1, 2 and 3 to pick an image source.
        return (sizeId >= 0 && sizeId < androidx.fragment.app.EnumValues.values(3).length) ? androidx.fragment.app.EnumValues.values(3)[sizeId] : 1;
    }

    public static String buildImageUrl(CatalogClient client, int iconSize, int artistId, String profileId, String fallbackName) {
        // Only a profileId starting with "mod:" counts as a ModArchive profile; for "mod:123" the
        // avatar request uses id 123, and the trax.archiveUrl property can replace the default
        // host.
        boolean mod = profileId != null && profileId.startsWith("mod:");
        if (iconSize == 2 && mod) {
            // load avatar from ModArchive
            return (System.getProperty("trax.archiveUrl", "https://api.modarchive.org/") + "image-member.php?id={id}&profile_picture=profile").replace("{id}", profileId.substring(4));
        } else if (iconSize == 3) {
            // load artist picture from TRAX server
            String imageUrl = client.baseUrl + "services/getImage.php?type={type}&id={id}&format={format}";
            return client.withToken(imageUrl.replace("{type}", "artist").replace("{format}", "").replace("{id}", String.valueOf(artistId)));
        } else {
            // use a default icon from TRAX server
            return client.buildDefaultIconUrl(fallbackName, mod ? "mod" : "sap");
        }
    }

    public final String buildDefaultIconUrl(String name, String format) {
        // Needs login to have stored a positive count for this format: a missing entry fails on
        // unboxing, and a zero count fails on the modulus below.
        int max = (Integer) defaultIcons.get(format);
        byte[] values = name.getBytes();
        int value = 0;
        // Sums the name's bytes as unsigned values in the platform charset, so a name keeps its
        // icon while the count is unchanged; e.g. "Ab" sums 65 + 98 = 163, and with 10 icons that
        // picks id 3.
        for (int i=0;i<values.length;i++) {
            int ch = values[i];
            if (ch < 0) ch += 256;
            value += ch;
        }
        int imageId = value % max;
        return withToken(baseUrl + "services/getImage.php?type={type}&id={id}&format={format}").
                replace("{id}", String.valueOf(imageId)).
                replace("{format}", format).
                replace("{type}", "default");
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets T be inferred as RuntimeException at each call, so checked
        // exceptions escape undeclared; callers write throw rethrow(...) so the compiler sees the
        // branch end.
        throw (T) thrown;
    }

}
