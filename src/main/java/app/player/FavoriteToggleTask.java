/*
 * Adds a song to, or removes it from, the in-memory favorites set for one category, then posts the
 * same change to the catalog's saveFavorites service. The local set is changed first, on the
 * background thread, before the request goes out, and callback runs in onFinished.
 */
package app.player;

import app.catalog.CatalogClient;
import app.core.BackgroundTask;
import app.core.SimpleTask;
import app.form.PostValues;
import app.request.ErrorCheckingHandler;

import java.io.IOException;
import java.util.Locale;
import java.util.Set;

public final class FavoriteToggleTask extends BackgroundTask {

    public FavoriteToggleTask(MainActivity host, CatalogClient.Category favoriteType, int songId, int action, SimpleTask callback) {
        this.host = host;
        this.favoriteType = favoriteType;
        this.songId = songId;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final void runInBackground() throws IOException {
        CatalogClient catalog = host.session;
        CatalogClient.Category category = this.favoriteType;

        // The set for the category is looked up in catalog.favorites and cast raw, and songId is
        // boxed to an Integer for both add and remove.
        Set favoriteSet = ((Set)catalog.favorites.get(category));
        // action 1 adds the song to the favorites, any other value removes it
        if(action == 1) {
            favoriteSet.add(songId);
        } else {
            favoriteSet.remove(songId);
        }
        PostValues postValues = new PostValues();
        postValues.put(songId, "id");
        // Locale.ROOT keeps the lower-casing independent of the device locale, so a name
        // containing "I" does not become a dotless ı under a Turkish locale.
        postValues.put(android.support.v4.media.EnumNames.favoriteActionName(action).toLowerCase(Locale.ROOT), "action");
        postValues.put(category.name().toLowerCase(Locale.ROOT), "type");
        String token = catalog.baseUrl + "services/saveFavorites.php?token={token}";
        token = catalog.withToken(token);
        new ErrorCheckingHandler().post(token, postValues);
    }

    @Override
    public final void onFinished() {
        this.callback.run();
    }

    public final MainActivity host;
    public final CatalogClient.Category favoriteType;
    public final int songId;
    public final int action;
    public final SimpleTask callback;

}
