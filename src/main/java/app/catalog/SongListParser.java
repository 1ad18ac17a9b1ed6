/*
 * Converts each entry of a reply's list into a song with CatalogClient.parseSong and returns them
 * as an ArrayList in reply order. Entries whose format is neither "mod" nor "sap" yield null and
 * are left out, though each kept song's index still counts the skipped ones. An error field aborts
 * the parse with an exception rethrown unchecked.
 */
package app.catalog;

import app.device.DeviceCatalogClient;
import app.json.JsonList;
import app.json.JsonMap;
import app.model.PlaylistSong;

import java.util.ArrayList;

public final class SongListParser extends androidx.activity.TaskCallback {
    public final CatalogClient client;

    public SongListParser(DeviceCatalogClient catalogClient) { this.client = catalogClient; }

    @Override
    public final Object parseReply(JsonMap jsonResponse) {
        try {
            // Checked before the list is read, so an error reply without a list still reports the
            // server's message.
            if (jsonResponse.has("error")) {
                throw new Exception(jsonResponse.getString("error"));
            }
            ArrayList songs = new ArrayList();
            JsonList jsonArray = jsonResponse.getList("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JsonMap jsonSong = jsonArray.getMap(i);
                PlaylistSong song = CatalogClient.parseSong(this.client, jsonSong, i);
                if (song != null) {
                    songs.add(song);
                }
            }
            return songs;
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
