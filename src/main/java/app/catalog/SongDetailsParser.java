/*
 * Fills in an existing song from a details reply and returns that same object. Mod songs take
 * their format from modFormat. An artists list, when present, replaces the song's artists and can
 * supply an image. The image URL is then chosen in order: the song's own picture when its icon
 * kind is 3, else an image set earlier by an artist or before the call, else a default icon built
 * from the title.
 */
package app.catalog;

import app.core.Utils;
import app.device.DeviceCatalogClient;
import app.json.JsonList;
import app.json.JsonMap;
import app.model.Artist;
import app.model.ModSong;
import app.model.PlaylistSong;

import java.util.ArrayList;

public final class SongDetailsParser extends androidx.activity.TaskCallback {
    public final CatalogClient client;
    public final PlaylistSong song;

    public SongDetailsParser(DeviceCatalogClient catalogClient, PlaylistSong song) {
        this.client = catalogClient;
        this.song = song;
    }

    @Override
    public final Object parseReply(JsonMap jsonResponse) {
        try {
            if (jsonResponse.has("error")) {
                throw new Exception(jsonResponse.getString("error"));
            }
            PlaylistSong theSong = song;
            if (theSong instanceof ModSong) {
                ModSong modSong = (ModSong) theSong;
                modSong.format = jsonResponse.getString("modFormat");
                jsonResponse.getInt("modChannels");
            }
            if (jsonResponse.has("artists")) {
                ArrayList artists = new ArrayList();
                JsonList artistList = jsonResponse.getList("artists");
                for (int i=0; i<artistList.length(); i++) {
                    JsonMap artistObj = artistList.getMap(i);
                    Artist artistItem = new Artist();
                    artistItem.id = artistObj.getInt("id");
                    artistItem.name = artistObj.getString("name");
                    Object profileId = artistObj.opt("profileId");
                    artistItem.profileId = JsonMap.NULL.equals(profileId) ? "" : profileId.toString();
                    // A missing hasPicture reads as 0 before going through iconSizeFor.
                    int sizeId = CatalogClient.iconSizeFor(client, artistObj.optInt("hasPicture",0));
                    // Only the first artist with an icon kind other than 1 sets the image, and
                    // only while imageUrl is blank, so a URL the song already had is kept.
                    if (sizeId != 1 && Utils.isBlank(theSong.imageUrl)) {
                        theSong.imageUrl = CatalogClient.buildImageUrl(client, sizeId, artistItem.id, artistItem.profileId, artistItem.name);
                    }
                    artists.add(artistItem);
                }
                theSong.artists = artists;
            }
            int sizeId = CatalogClient.iconSizeFor(client, jsonResponse.optInt("hasPicture", 0));
            // A song picture replaces any artist image chosen above.
            if (sizeId == 3) {
                // load song picture from TRAX
                String imageUrl = client.baseUrl + "services/getImage.php?type={type}&id={id}&format={format}";
                theSong.imageUrl = client.withToken(imageUrl.replace("{type}", "song").
                        replace("{format}", "").replace("{id}", String.valueOf(theSong.id)));
            }
            if (theSong.imageUrl == null) {
                // no image url yet, use a default icon
                theSong.imageUrl = client.buildDefaultIconUrl(theSong.title, theSong instanceof ModSong ? "mod" : "sap");
            }
            return theSong;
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
