/*
 * Runs a text search against the session's search service in the background and shows the matching
 * songs in the browse screen's results list, with a no-matches label when the list is empty.
 */
package app.player;

import android.view.View;

import androidx.activity.TaskCallback;

import app.catalog.ModListParser;
import app.model.PlaylistSong;

import app.ui.MainScreen;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;

import lorrevel.trax.android.R;

public final class SearchTask extends TaskCallback {

    public final String query;
    public final MainActivity host;

    public SearchTask(MainActivity host, String query) {
        super(4);
        this.host = host;
        this.query = query;
    }

    @Override
    public final Object doInBackground() throws IOException {
        SessionInfo session = host.session;
        // The query is URL-encoded before replacing {text}, so spaces or an & in it stay inside
        // the text parameter.
        return new ModListParser(session)
                .fetch(session.withToken(session.baseUrl + "services/search.php?text={text}&token={token}")
                .replace("{text}", URLEncoder.encode(query, "UTF-8")));
    }

    @Override
    public final void onPostExecute(Object result) {
        List<PlaylistSong> results = (List) result;
        //mover resultados para ecrã da busca
        MainScreen browseScreen = host.browseScreen;
        browseScreen.results = results;
        browseScreen.findView(R.id.txtSearchNoMatches).setVisibility(results.isEmpty() ? View.VISIBLE : View.GONE);
        browseScreen.searchBox.requestFocus();
        // Author mode with alwaysShowExtra puts the author after every title.
        PlaylistSongAdapter adapter = new PlaylistSongAdapter(results, PlaylistSongAdapter.DISPLAY_AUTHOR);
        adapter.alwaysShowExtra = true;
        browseScreen.resultsList.setAdapter(adapter);
    }
}
