/*
 * Turns a list reply into Playlist objects and picks an image URL for each from its type and
 * hasPicture flag. An error field becomes an exception, rethrown unchecked. Artist and best-of
 * entries go through CatalogClient.buildImageUrl with their artist and profile ids. Every other
 * type uses a server playlist image when the icon kind is 3 and a default icon otherwise, which
 * needs the client's defaultIcons to hold that playlist's format.
 */
package app.catalog;

import app.device.DeviceCatalogClient;
import app.json.JsonList;
import app.json.JsonMap;
import app.model.Playlist;

import java.util.ArrayList;

public final class ItemListParser extends androidx.activity.TaskCallback {
    public final CatalogClient client;

    public ItemListParser(DeviceCatalogClient catalogClient) {
        this.client = catalogClient;
    }

    @Override
    public final Object parseReply(JsonMap jsonResponse) {
        try {
            if (jsonResponse.has("error")) {
                throw new Exception(jsonResponse.getString("error"));
            }
            ArrayList itemArray = new ArrayList();

            JsonList jsonArray = jsonResponse.getList("list");

            for (int i = 0; i < jsonArray.length(); ++i) {
                JsonMap item = jsonArray.getMap(i);
                Playlist playlist = new Playlist();
                playlist.id = item.getInt("id");
                playlist.name = item.getString("name");
                Object formatNode = item.opt("format");
                // A JSON null format counts as "mod", which also selects the default icon set
                // below.
                playlist.format = JsonMap.NULL.equals(formatNode) ? "mod" : formatNode.toString();
                playlist.type = item.getString("type");
                int iconSize = CatalogClient.iconSizeFor(client, item.getInt("hasPicture"));

                if (playlist.type.equals("artist") || playlist.type.equals("bestof")) {
                    int artistId = item.getInt("artistId");
                    Object profileId = item.opt("profileId");

                    String imageUrl = CatalogClient.buildImageUrl(client, iconSize, artistId,
                            JsonMap.NULL.equals(profileId) ? "" : profileId.toString(), playlist.name);
                    playlist.imageUrl = imageUrl;
                } else {
                    String imageUrl;
                    if (iconSize == 3) {
                        // load picture from TRAX
                        String tlId = playlist.type.equals("favorite") ? "favorites" : String.valueOf(playlist.id);
                        String tlImageUrl = client.baseUrl + "services/getImage.php?type={type}&id={id}&format={format}";
                        imageUrl = client.withToken(tlImageUrl.replace("{type}", "playlist")
                                .replace("{format}", "").replace("{id}", tlId));
                    } else {
                        // use a default icon
                        imageUrl = client.buildDefaultIconUrl(playlist.name, playlist.format);
                    }
                    playlist.imageUrl = imageUrl;
                }
                itemArray.add(playlist);
            }
            // Playlists keep the order of the reply.
            return itemArray;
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
