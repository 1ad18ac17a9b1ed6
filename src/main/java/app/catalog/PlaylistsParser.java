/*
 * Builds menu entries from a reply's playlists, one MenuItem per playlist holding its id, name and
 * an extra marker. When constructed with a song, the marker shows whether that playlist already
 * holds the song; with a null song no marker is set. An error field aborts with an exception
 * rethrown unchecked.
 */
package app.catalog;

import app.json.JsonList;
import app.json.JsonMap;
import app.dialog.MenuItem;
import app.model.PlaylistSong;

import java.util.ArrayList;

public final class PlaylistsParser extends androidx.activity.TaskCallback {
    public final PlaylistSong song;

    public PlaylistsParser(PlaylistSong song) {
        this.song = song;
    }

    @Override
    public final Object parseReply(JsonMap jsonResponse) {
        try {
            if (jsonResponse.has("error")) {
                throw new Exception(jsonResponse.getString("error"));
            }
            JsonList playlistsArray = jsonResponse.getList("playlists");
            ArrayList newItemList = new ArrayList();

            for (int i = 0; i < playlistsArray.length(); ++i) {
                JsonMap playlistJson = playlistsArray.getMap(i);
                String id = playlistJson.getString("id");
                String name = playlistJson.getString("name");
                Object containsSong = playlistJson.get("hasSong");
                boolean hasSong = false;
                // hasSong takes a Boolean or the strings "true"/"false" in any case: false and
                // "FALSE" give false, true and "True" give true, and anything else, such as 1,
                // throws a wrong-value error.
                if (!containsSong.equals(false)) {
                    if (!(containsSong instanceof String) ||
                            !((String) containsSong).equalsIgnoreCase("false")) {
                        if (!containsSong.equals(true) &&
                                (!(containsSong instanceof String) ||
                                        !((String) containsSong).equalsIgnoreCase("true"))) {
                            throw JsonMap.wrongValue("hasSong", "Boolean", null);
                        }
                        hasSong = true;
                    }
                }

                // A null song gives a null extra, which differs from the empty string used for a
                // song that isn't in the playlist.
                String extra = song != null ? (hasSong ? "✓" : "") : null;
                newItemList.add(new MenuItem(id, name, extra));
            }

            return newItemList;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
