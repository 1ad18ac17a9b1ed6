/*
 * Refills the client's three favorite sets from a favorites reply. The sets are cleared, then for
 * each Category the list under its lowercased name ("song", "artist", "playlist") is read, and
 * each String entry goes through Utils.parseIntOrZero into the matching set. The method returns
 * null, so the parsed ids exist only in the client.
 */
package app.catalog;

import app.core.Utils;
import app.json.JsonList;
import app.json.JsonMap;

import java.util.Locale;
import java.util.Set;

public final class FavoritesLoader extends androidx.activity.TaskCallback {

    public final CatalogClient client;

    public FavoritesLoader(CatalogClient catalogClient) {
        this.client = catalogClient;
    }

    @Override
    public final Object parseReply(JsonMap jsonObject) {
        this.client.songs.clear();
        this.client.artists.clear();
        this.client.playlists.clear();
        CatalogClient.Category[] values = CatalogClient.Category.values();

        for (int i=0; i<values.length; i++) {
            Set mySet = (Set)client.favorites.get(values[i]);
            JsonList jsonArray = jsonObject.getList(values[i].name().toLowerCase(Locale.ROOT));

            for (int j=0; j<jsonArray.length(); j++) {
                Object value = jsonArray.get(j);
                if (!(value instanceof String)) {
                    // A non-String entry throws, leaving the sets with only the ids added so far.
                    throw JsonList.wrongValue(j, "String");
                }
                mySet.add(Utils.parseIntOrZero((String) value));
            }
        }
        return null;
    }

}
