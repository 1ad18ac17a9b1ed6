/*
 * Checks, under Robolectric, the rules beneath the screens: catalog entries read as songs,
 * playlist sort order, row text, reply error handling, JsonMap reading and the Utils formatters.
 * Static helpers build inputs and reduce outputs to plain strings or path lists, so each test is a
 * row of direct assertions that share no state.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.catalog.CatalogClient;
import app.catalog.PlaylistsParser;
import app.catalog.SortComparator;
import app.core.Utils;
import app.dialog.MenuItem;
import app.json.JsonMap;
import app.model.ModSong;
import app.model.PlaylistSong;
import app.player.PlaylistSongAdapter;
import app.request.ErrorCheckingHandler;

/**
 * The rules under the jobs: how songs are read and ordered, replies checked and values shown.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Only format and name vary. The name is pasted into the JSON text as is, so it must hold no
     * double quote or backslash.
     */
    static JsonMap song(String format, String name) {
        return new JsonMap("{\"id\": 7, \"format\": \"" + format + "\", \"profileId\": null, \"name\": \"" + name
                + "\", \"path\": \"p\", \"author\": \"a\", \"downloads\": 1, \"rating\": 2, \"favorited\": 3}");
    }

    @Test
    public void songNamesAreCleanedAndOnlyModAndSapAreRead() {
        // Per these cases, underscores become spaces, &amp; is decoded, the case becomes capital
        // then lower, enclosing single quotes go and trailing extensions are trimmed, though
        // tune.mod.it read as sap keeps .mod.
        assertEquals("A & b", CatalogClient.parseSong(null, song("mod", "a_&amp;_B.it.mod"), 0).title);
        assertEquals("Quoted", CatalogClient.parseSong(null, song("mod", "'QUOTED'"), 0).title);
        assertEquals("Tune.mod", CatalogClient.parseSong(null, song("sap", "tune.mod.it"), 0).title);
        // A null profileId comes back as an empty string, and the third argument becomes the
        // song's index.
        ModSong mod = (ModSong) CatalogClient.parseSong(null, song("mod", "x"), 4);
        assertEquals("", mod.profileId);
        assertEquals(4, mod.index);
        assertNull(CatalogClient.parseSong(null, song("xm", "x"), 0));
    }

    static PlaylistSong ranked(String title, String path, int favorited, int rating, int downloads) {
        PlaylistSong song = new PlaylistSong();
        song.title = title;
        song.path = path;
        song.favorited = favorited;
        song.rating = rating;
        song.downloads = downloads;
        return song;
    }

    static List<String> order(int sortKey, PlaylistSong... songs) {
        List<PlaylistSong> list = new ArrayList<>(List.of(songs));
        Collections.sort(list, new SortComparator(sortKey));
        List<String> paths = new ArrayList<>();
        for (PlaylistSong song : list) paths.add(song.path);
        return paths;
    }

    @Test
    public void sortTiesFallToDownloadsThenTitleThenPath() {
        PlaylistSong a = ranked("B", "a", 5, 5, 10);
        PlaylistSong b = ranked("B", "b", 5, 5, 20);
        PlaylistSong c = ranked("A", "c", 5, 5, 20);
        PlaylistSong d = ranked("A", "d", 5, 5, 20);
        // All four tie on favorited and rating. Keys 3 and 4 put 20 downloads before 10, then
        // title A before B, then path c before d; reversed input gives the same result.
        assertEquals(List.of("c", "d", "b", "a"), order(3, a, b, c, d));
        assertEquals(List.of("c", "d", "b", "a"), order(4, d, c, b, a));
        // Under key 2 the A titles still lead, but a, with 10 downloads, comes before b with 20.
        assertEquals(List.of("c", "d", "a", "b"), order(2, b, a, d, c));
    }

    /**
     * Joins the name to the extra text with " | " only when the extra view is visible; a fresh
     * ListView serves as the parent.
     */
    static String row(PlaylistSongAdapter adapter, int position) {
        View row = adapter.getView(position, null, new ListView(RuntimeEnvironment.getApplication()));
        TextView extra = row.findViewById(R.id.txtPlaylistSongExtra);
        return ((TextView) row.findViewById(R.id.txtPlaylistSongName)).getText()
                + (extra.getVisibility() == View.VISIBLE ? " | " + extra.getText() : "");
    }

    @Test
    public void songRowsTellSameNamesApartAndShowLikesAboveOne() {
        PlaylistSong first = ranked("Intro", "a", 1, 0, 0);
        first.author = "Ann";
        PlaylistSong second = ranked("Intro", "b", 2, 0, 0);
        second.author = "Bob";
        PlaylistSongAdapter adapter = new PlaylistSongAdapter(List.of(first, second, ranked("Solo", "c", 9, 0, 0)), 3);
        // Equal titles get the author in brackets and a unique title doesn't; a like count shows
        // only above 1, so first, with 1, shows none.
        assertEquals("Intro (Ann)", row(adapter, 0));
        assertEquals("Intro (Bob) | 2 likes", row(adapter, 1));
        assertEquals("Solo | 9 likes", row(adapter, 2));
    }

    @Test
    public void repliesWithAnErrorFailWithTheServersMessage() {
        // An error field makes the base handler throw, carrying the server's text as the message.
        Exception error = assertThrows(Exception.class,
                () -> new ErrorCheckingHandler().parseReply(new JsonMap("{\"error\": \"Login required\"}")));
        assertEquals("Login required", error.getMessage());
        // hasSong may be the string TRUE or a boolean: true gives a check mark, false an empty
        // string, and a number is refused.
        PlaylistsParser parser = new PlaylistsParser(new PlaylistSong());
        @SuppressWarnings("unchecked")
        List<MenuItem> items = (List<MenuItem>) parser.parseReply(new JsonMap("{\"playlists\": [{\"id\": 1, \"name\": \"a\", \"hasSong\": \"TRUE\"},"
                + " {\"id\": 2, \"name\": \"b\", \"hasSong\": false}]}"));
        assertEquals("✓", items.get(0).extra);
        assertEquals("", items.get(1).extra);
        assertThrows(IllegalStateException.class, () -> parser.parseReply(new JsonMap("{\"playlists\": [{\"id\": 1, \"name\": \"a\", \"hasSong\": 1}]}")));
        // A parser made with no song leaves extra null even when hasSong is true.
        assertNull(((List<MenuItem>) new PlaylistsParser(null).parseReply(new JsonMap("{\"playlists\": [{\"id\": 1, \"name\": \"a\", \"hasSong\": true}]}"))).get(0).extra);
    }

    @Test
    public void jsonRepliesReadNullsNumbersAndEscapesAndRefuseWrongTypes() {
        JsonMap reply = new JsonMap("{\"a\": null, \"n\": \"12\", \"s\": \"q\\\"\\u00e9\\n\", \"l\": [1, {\"x\": true}]}");
        // A JSON null and a missing key both read as JsonMap.NULL through opt; the get methods
        // throw instead.
        assertTrue(JsonMap.NULL.equals(reply.opt("a")));
        assertTrue(JsonMap.NULL.equals(reply.opt("missing")));
        assertEquals(12, reply.getInt("n"));
        assertEquals("q\"é\n", reply.getString("s"));
        assertEquals(Boolean.TRUE, reply.getList("l").getMap(1).get("x"));
        assertEquals(reply.toString(), new JsonMap(reply.toString()).toString());
        assertEquals(5, reply.optInt("s", 5));
        assertThrows(IllegalStateException.class, () -> reply.getString("a"));
        assertThrows(IllegalStateException.class, () -> reply.getList("n"));
        assertThrows(IllegalStateException.class, () -> reply.get("missing"));
        assertThrows(IllegalArgumentException.class, () -> new JsonMap("{\"a\": 1"));
    }

    @Test
    public void durationsSizesAndAffixesAreFormatted() {
        // 125 s is 2 min 5 s, shown as 02:05; 3725 s is 1 h 2 min 5 s, shown as 1h02, with the
        // seconds dropped once hours appear.
        assertEquals("02:05", Utils.formatDuration(125));
        assertEquals("1h02", Utils.formatDuration(3725));
        assertEquals("400 KB", Utils.formatSize(400 * 1024));
        assertEquals("2 MB", Utils.formatSize(2 * 1024 * 1024 + 1));
        // The affix is removed only when it sits at both ends.
        assertEquals("x", Utils.removeAffix("\"x\"", "\""));
        assertEquals("\"x", Utils.removeAffix("\"x", "\""));
        assertEquals(0, Utils.parseIntOrZero(" a "));
    }
}
