// Stand-in for the catalog server (its services/*.php API) and for the module archive
// (downloads.php, image-member.php), which can't be had here. It serves a small fixed catalog
// (see Catalog) on 127.0.0.1 with real in-memory state: login tokens, favourites, user playlists.
// Only the JDK is used. Errors come back as {"error": "..."} with HTTP 200, as the app reads them;
// missing files and images are 404s. Run by hand: java server.CatalogServer [port [dataDir]].
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

public final class CatalogServer {

    /** A user's own playlist; a rename or an added song replaces it with a new one. */
    public record UserPlaylist(int id, String name, List<Integer> songIds) {

        UserPlaylist withName(String newName) {
            return new UserPlaylist(id, newName, songIds);
        }

        UserPlaylist withSong(int songId) {
            if (songIds.contains(songId)) {
                return this;
            }
            List<Integer> ids = new ArrayList<>(songIds);
            ids.add(songId);
            return new UserPlaylist(id, name, List.copyOf(ids));
        }
    }

    /** The favourite kinds, as saveFavorites names them and loadFavorites lists them. */
    public static final List<String> FAVORITE_TYPES = List.of("song", "artist", "playlist");

    private static final String GUEST = "anonymous";
    private static final String JSON = "application/json; charset=utf-8";
    private static final int APK_SIZE = 400 * 1024;

    /** Every request as "METHOD /path?query", the query as sent. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    /** Every trace posted to postTrace.php, as parsed from its JSON body. */
    public final List<Map<String, Object>> traces = Collections.synchronizedList(new ArrayList<>());
    /** What getSystemInfo.php reports; above the app's versionCode (10) it offers an update. */
    public volatile int version = 10;
    public volatile String versionName = "1.0";
    /** How fast replies are sent, to watch a download's progress; 0 sends at once. */
    public volatile int bytesPerSecond;
    /** Above 0, the connection drops after that many bytes of a longer reply, as a network failure does. */
    public volatile int cutAfter;

    private interface Endpoint {
        Reply handle(Request request) throws IOException;
    }

    /** Query and form values together, the raw body, and the user the token belongs to (or null). */
    private record Request(Map<String, String> params, String body, String user) {

        String param(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new IllegalArgumentException("Missing " + name);
            }
            return value;
        }

        int intParam(String name) {
            String value = param(name);
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("Bad " + name + ": " + value);
            }
        }

        String requireUser() {
            if (user == null) {
                throw new IllegalArgumentException("Login required");
            }
            return user;
        }
    }

    private record Reply(int status, String contentType, byte[] body) {

        static Reply json(Object value) {
            return json(200, value);
        }

        static Reply json(int status, Object value) {
            return new Reply(status, JSON, Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        /** A refusal the app shows: HTTP 200 with {"error": message}. */
        static Reply error(String message) {
            return json(Json.object("error", message));
        }

        static Reply ok() {
            return json(Json.object("result", "ok"));
        }

        static Reply notFound(String message) {
            return json(404, Json.object("error", message));
        }

        static Reply data(String contentType, byte[] body) {
            return new Reply(200, contentType, body);
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final Map<String, Endpoint> routes = new HashMap<>();
    private final byte[] apk = makeApk();
    private final SecureRandom random = new SecureRandom();

    // State, guarded by this.
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, Map<String, Set<Integer>>> favorites = new HashMap<>();
    private final Map<String, List<UserPlaylist>> playlists = new HashMap<>();
    private int nextPlaylistId = 100;

    private CatalogServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(8, task -> {
            Thread thread = new Thread(task, "catalog-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        addRoutes();
    }

    /** Starts a server on 127.0.0.1 (port 0: any free port) serving song files from dataDir. */
    public static CatalogServer start(int port, File dataDir) throws IOException {
        CatalogServer server = new CatalogServer(port, dataDir);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File dataDir = new File(args.length > 1 ? args[1] : "stubs/catalog");
        CatalogServer server = start(port, dataDir);
        System.out.println("Catalog: " + server.baseUrl());
        System.out.println("Module archive: " + server.archiveUrl());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String archiveUrl() {
        return baseUrl() + "archive/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The lowercase hex SHA-256 of text + ":" + number, as the app's native buildUserHash makes it. */
    public static String userHash(String text, int number) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            return HexFormat.of().formatHex(sha.digest((text + ":" + number).getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A copy of a user's favourite ids of one type ("song", "artist", "playlist"), in the order added. */
    public synchronized Set<Integer> favorites(String user, String type) {
        return Collections.unmodifiableSet(new LinkedHashSet<>(favoritesOf(user).get(type)));
    }

    /** A copy of a user's playlists, in the order created. */
    public synchronized List<UserPlaylist> playlists(String user) {
        return List.copyOf(playlistsOf(user));
    }

    private void addRoutes() {
        service("login", this::login);
        service("loadFavorites", this::loadFavorites);
        service("saveFavorites", this::saveFavorites);
        service("getPlaylists", this::getPlaylists);
        service("getPlaylist", this::getPlaylist);
        service("getPlaylistsForSong", this::getPlaylistsForSong);
        service("createPlaylist", this::createPlaylist);
        service("renamePlaylist", this::renamePlaylist);
        service("deletePlaylist", this::deletePlaylist);
        service("saveSongOnPlaylist", this::saveSongOnPlaylist);
        service("search", this::search);
        service("getSongInfo", this::getSongInfo);
        service("getSong", this::getSong);
        service("getImage", this::getImage);
        service("getSystemInfo", this::getSystemInfo);
        service("getPackage", request -> Reply.data("application/vnd.android.package-archive", apk));
        service("postTrace", this::postTrace);
        routes.put("/archive/downloads.php", this::downloadModule);
        routes.put("/archive/image-member.php", request -> Reply.data("image/png", Png.image("member", request.param("id"))));
    }

    private void service(String name, Endpoint endpoint) {
        routes.put("/services/" + name + ".php", endpoint);
    }

    // ---- HTTP plumbing

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            String query = exchange.getRequestURI().getRawQuery();
            requests.add(exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            boolean form = contentType != null && contentType.startsWith("application/x-www-form-urlencoded");
            Endpoint endpoint = routes.get(path);
            send(exchange, endpoint == null ? Reply.notFound("No such path: " + path)
                    : answer(endpoint, query, form ? body : null, body));
        } finally {
            exchange.close();
        }
    }

    /** Runs an endpoint on the query values plus the form values (if the body is a form). */
    private synchronized Reply answer(Endpoint endpoint, String query, String form, String body) throws IOException {
        try {
            Map<String, String> params = decodeForm(query);
            params.putAll(decodeForm(form));
            return endpoint.handle(new Request(params, body, tokens.get(params.get("token"))));
        } catch (IllegalArgumentException refused) {
            return Reply.error(refused.getMessage());
        } catch (RuntimeException bug) {
            bug.printStackTrace();
            return Reply.json(500, Json.object("error", bug.toString()));
        }
    }

    /** Sends the reply in 16 KB blocks, at bytesPerSecond when that is set. */
    private void send(HttpExchange exchange, Reply reply) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", reply.contentType());
        exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        byte[] body = reply.body();
        int cut = cutAfter;
        if (cut > 0 && cut < body.length) {
            exchange.getResponseBody().write(body, 0, cut);
            exchange.getResponseBody().flush();
            throw new IOException("Connection dropped after " + cut + " bytes");
        }
        for (int start = 0; start < body.length; start += 16384) {
            int rate = bytesPerSecond;
            if (rate > 0 && start > 0) {
                try {
                    Thread.sleep(16384 * 1000L / rate);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            exchange.getResponseBody().write(body, start, Math.min(16384, body.length - start));
            exchange.getResponseBody().flush();
        }
    }

    private static Map<String, String> decodeForm(String text) {
        Map<String, String> values = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return values;
        }
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            String name = equals < 0 ? pair : pair.substring(0, equals);
            String value = equals < 0 ? "" : pair.substring(equals + 1);
            values.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    // ---- Login and favourites

    private Reply login(Request request) {
        Map<String, Object> body = Json.readObject(request.body());
        String login = field(body, "login_id");
        String device = field(body, "device_id");
        int ts;
        try {
            ts = Integer.parseInt(field(body, "ts"));
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Bad ts: " + body.get("ts"));
        }
        if (!userHash(login, ts).equals(body.get("login_hash"))
                || !userHash(device, ts + 1).equals(body.get("device_hash"))) {
            return Reply.error("Login refused: the hashes do not match");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        if (!login.equals(GUEST)) {
            reply.put("token", newToken(login));
        }
        reply.put("default_icons_size", Json.object("mod", Catalog.MOD_ICONS, "sap", Catalog.SAP_ICONS));
        return Reply.json(reply);
    }

    private static String field(Map<String, Object> body, String name) {
        Object value = body.get(name);
        if (value == null) {
            throw new IllegalArgumentException("Missing " + name);
        }
        return value.toString();
    }

    private String newToken(String user) {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, user);
        return token;
    }

    private Reply loadFavorites(Request request) {
        Map<String, Object> reply = new LinkedHashMap<>();
        favoritesOf(request.requireUser())
                .forEach((type, ids) -> reply.put(type, ids.stream().map(String::valueOf).toList()));
        return Reply.json(reply);
    }

    private Reply saveFavorites(Request request) {
        Map<String, Set<Integer>> sets = favoritesOf(request.requireUser());
        String type = request.param("type");
        Set<Integer> ids = sets.get(type);
        if (ids == null) {
            throw new IllegalArgumentException("Unknown favourite type: " + type);
        }
        int id = request.intParam("id");
        requireItem(type, id);
        String action = request.param("action");
        switch (action) {
            case "add" -> ids.add(id);
            case "remove" -> ids.remove(id);
            default -> throw new IllegalArgumentException("Unknown action: " + action);
        }
        return Reply.ok();
    }

    /** Refuses a favourite for a song, artist or featured playlist that the catalog does not hold. */
    private static void requireItem(String type, int id) {
        Object item = switch (type) {
            case "song" -> Catalog.song(id);
            case "artist" -> Catalog.artist(id);
            default -> Catalog.featured(id);
        };
        require(item, "No such " + type + ": " + id);
    }

    private Map<String, Set<Integer>> favoritesOf(String user) {
        return favorites.computeIfAbsent(user, name -> {
            Map<String, Set<Integer>> sets = new LinkedHashMap<>();
            FAVORITE_TYPES.forEach(type -> sets.put(type, new LinkedHashSet<>()));
            return sets;
        });
    }

    // ---- Playlist lists and playlists

    private Reply getPlaylists(Request request) {
        String filter = request.param("filter");
        List<Map<String, Object>> list = switch (filter) {
            case "featured_playlists" -> Catalog.FEATURED.stream().map(CatalogServer::featuredItem).toList();
            // featured artists are shown by their best songs
            case "featured_artists" -> Catalog.FEATURED_ARTISTS.stream()
                    .map(Catalog::artist).map(artist -> artistItem(artist, "bestof")).toList();
            case "artists" -> Catalog.ARTISTS.stream()
                    .sorted(Comparator.comparing(Catalog.Artist::name, String.CASE_INSENSITIVE_ORDER))
                    .map(artist -> artistItem(artist, "artist")).toList();
            case "playlists" -> userItems(request.requireUser());
            default -> throw new IllegalArgumentException("Unknown filter: " + filter);
        };
        return Reply.json(Json.object("list", list));
    }

    private static Map<String, Object> featuredItem(Catalog.Featured playlist) {
        return item(playlist.id(), playlist.name(), playlist.format(), "featured", playlist.hasPicture(), 0, null);
    }

    private static Map<String, Object> artistItem(Catalog.Artist artist, String type) {
        return item(artist.id(), artist.name(), artist.format(), type, artist.hasPicture(),
                artist.id(), artist.profileId());
    }

    private List<Map<String, Object>> userItems(String user) {
        List<Map<String, Object>> items = new ArrayList<>();
        playlistsOf(user).forEach(playlist ->
                items.add(item(playlist.id(), playlist.name(), null, "user", 0, 0, null)));
        items.add(item(0, "Favorites", null, "favorite", 0, 0, null));
        return items;
    }

    private static Map<String, Object> item(int id, String name, String format, String type, int hasPicture,
                                            int artistId, String profileId) {
        return Json.object("id", id, "name", name, "format", format, "type", type, "hasPicture", hasPicture,
                "artistId", artistId, "profileId", profileId);
    }

    private Reply getPlaylist(Request request) {
        int id = request.intParam("id");
        String type = request.param("type");
        List<Catalog.Song> songs = switch (type) {
            case "featured" -> Catalog.songs(require(Catalog.featured(id), "No such playlist: " + id).songIds());
            case "artist" -> Catalog.songsBy(require(Catalog.artist(id), "No such artist: " + id).id());
            case "bestof" -> Catalog.bestOf(require(Catalog.artist(id), "No such artist: " + id).id());
            case "user" -> Catalog.songs(ownPlaylist(request.requireUser(), id).songIds());
            case "favorite" -> Catalog.songs(favoritesOf(request.requireUser()).get("song"));
            default -> throw new IllegalArgumentException("Unknown playlist type: " + type);
        };
        return songList(songs);
    }

    private Reply getPlaylistsForSong(Request request) {
        List<UserPlaylist> own = playlistsOf(request.requireUser());
        int songId = request.intParam("id");
        List<Map<String, Object>> list = own.stream()
                .map(playlist -> Json.object("id", String.valueOf(playlist.id()), "name", playlist.name(),
                        "hasSong", playlist.songIds().contains(songId)))
                .toList();
        return Reply.json(Json.object("playlists", list));
    }

    // ---- User playlists

    private Reply createPlaylist(Request request) {
        String user = request.requireUser();
        String name = playlistName(request);
        int songId = songId(request);
        UserPlaylist playlist = new UserPlaylist(nextPlaylistId++, name, List.of(songId));
        playlistsOf(user).add(playlist);
        return Reply.json(Json.object("result", "ok", "id", String.valueOf(playlist.id())));
    }

    private Reply renamePlaylist(Request request) {
        List<UserPlaylist> own = playlistsOf(request.requireUser());
        int index = indexOf(own, request.intParam("playlist_id"));
        own.set(index, own.get(index).withName(playlistName(request)));
        return Reply.ok();
    }

    private Reply deletePlaylist(Request request) {
        List<UserPlaylist> own = playlistsOf(request.requireUser());
        own.remove(indexOf(own, request.intParam("playlist_id")));
        return Reply.ok();
    }

    private Reply saveSongOnPlaylist(Request request) {
        List<UserPlaylist> own = playlistsOf(request.requireUser());
        int index = indexOf(own, request.intParam("playlist_id"));
        int songId = songId(request);
        own.set(index, own.get(index).withSong(songId));
        return Reply.ok();
    }

    /** The song_id of a song the catalog holds. */
    private static int songId(Request request) {
        int id = request.intParam("song_id");
        return require(Catalog.song(id), "No such song: " + id).id();
    }

    /** The trimmed playlist_name; a blank one is refused. */
    private static String playlistName(Request request) {
        String name = request.param("playlist_name").trim();
        if (name.isEmpty()) {
            throw new IllegalArgumentException("The playlist name cannot be empty");
        }
        return name;
    }

    private UserPlaylist ownPlaylist(String user, int id) {
        List<UserPlaylist> own = playlistsOf(user);
        return own.get(indexOf(own, id));
    }

    private static int indexOf(List<UserPlaylist> own, int id) {
        for (int i = 0; i < own.size(); i++) {
            if (own.get(i).id() == id) {
                return i;
            }
        }
        throw new IllegalArgumentException("No such playlist: " + id);
    }

    private List<UserPlaylist> playlistsOf(String user) {
        return playlists.computeIfAbsent(user, name -> new ArrayList<>());
    }

    // ---- Songs

    private Reply search(Request request) {
        String text = request.params().getOrDefault("text", "").toLowerCase(Locale.ROOT);
        return songList(Catalog.SONGS.stream()
                .filter(song -> song.name().toLowerCase(Locale.ROOT).contains(text)).toList());
    }

    private static Reply songList(List<Catalog.Song> songs) {
        return Reply.json(Json.object("list", songs.stream().map(CatalogServer::songJson).toList()));
    }

    private static Map<String, Object> songJson(Catalog.Song song) {
        return Json.object("id", song.id(), "format", song.format(), "profileId", song.profileId(),
                "name", song.name(), "path", song.path(), "downloads", song.downloads(),
                "rating", song.rating(), "favorited", song.favorited(), "author", song.artistIds().stream()
                        .map(id -> Catalog.artist(id).name()).collect(Collectors.joining(" / ")));
    }

    private Reply getSongInfo(Request request) {
        int id = request.intParam("id");
        Catalog.Song song = require(Catalog.song(id), "No such song: " + id);
        Map<String, Object> reply = new LinkedHashMap<>();
        if (song.isMod()) {
            reply.put("modFormat", "mod");
            reply.put("modChannels", 4);
        }
        reply.put("artists", song.artistIds().stream().map(Catalog::artist)
                .map(artist -> Json.object("id", artist.id(), "name", artist.name(),
                        "profileId", artist.profileId(), "hasPicture", artist.hasPicture()))
                .toList());
        reply.put("hasPicture", song.hasPicture());
        return Reply.json(reply);
    }

    private Reply getSong(Request request) throws IOException {
        int id = request.intParam("id");
        Catalog.Song song = Catalog.song(id);
        return song == null || song.isMod() ? Reply.notFound("No sap song " + id) : file(song.file());
    }

    private Reply downloadModule(Request request) throws IOException {
        String moduleId = request.param("moduleid");
        Catalog.Song song = Catalog.songByModule(moduleId);
        return song == null ? Reply.notFound("No module " + moduleId) : file(song.file());
    }

    private Reply file(String name) throws IOException {
        File file = new File(dataDir, name);
        if (!file.isFile()) {
            return Reply.notFound("Missing file " + file);
        }
        return Reply.data("application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    // ---- Images, updates, traces

    private Reply getImage(Request request) {
        byte[] image = Png.image(request.param("type"), request.param("id"));
        return image == null ? Reply.notFound("No image type " + request.param("type"))
                : Reply.data("image/png", image);
    }

    private Reply getSystemInfo(Request request) {
        return Reply.json(Json.object("version", version, "versionName", versionName));
    }

    private Reply postTrace(Request request) {
        traces.add(Json.readObject(request.body()));
        return Reply.ok();
    }

    /** Stand-in APK bytes: large enough that the download progress shows. */
    private static byte[] makeApk() {
        byte[] bytes = new byte[APK_SIZE];
        // These bytes come from a Random seeded with APK_SIZE, so every run serves the same 400
        // KB, but they do not form a valid Android package, unlike the catalog server's
        // getPackage, whose download the installer would open.
        new Random(APK_SIZE).nextBytes(bytes);
        return bytes;
    }

    private static <T> T require(T value, String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
        return value;
    }
}
