/*
 * Robolectric tests of login, favourites, user playlists and disconnecting. Each test drives the
 * activity's views and checks the test server's recorded requests, favourites and playlists. The
 * helpers store a user in the "main" preferences before launch, open main-menu rows, pick dialog
 * items by prefix, answer the login dialog together with the account chooser's result, and play
 * the first song. Results are awaited with waitFor instead of being asserted at once.
 */
package lorrevel.trax.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.model.Playlist;
import server.CatalogServer;

public class AccountTest extends AppTestBase {

    /**
     * This is written with commit before launch so the activity sees it at start; the tests that
     * call it never answer a login dialog.
     */
    static void storeUser(String name) {
        RuntimeEnvironment.getApplication().getSharedPreferences("main", Activity.MODE_PRIVATE)
                .edit().putString("username", name).commit();
    }

    void openCategory(int position) {
        clickItem(activity.browseScreen.menuList, position);
    }

    /**
     * Items are matched by prefix, so entries with suffixes such as a check mark still match. The
     * first match wins, and if nothing matches the test fails and shows the list.
     */
    void chooseItem(String label) {
        List<String> items = dialogItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).startsWith(label)) {
                clickItem((ListView) view(R.id.lstDialogItems), i);
                return;
            }
        }
        throw new AssertionError(label + " not in " + items);
    }

    void enterText(String text) {
        ((EditText) view(R.id.txtDialogInput)).setText(text);
        view(R.id.btnDialogInputOk).performClick();
    }

    /**
     * Answers the login dialog with yes and the account chooser with the given result.
     */
    void answerLogin(Intent result) {
        // The login dialog must already be showing. Clicking yes starts the account chooser for a
        // result, whose request code is checked and whose reply is passed back as RESULT_OK.
        assertTrue(shown(R.id.modal_dialog_actions));
        view(R.id.btnDialogYes).performClick();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(10505, chooser.requestCode);
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, result);
    }

    List<String> gridNames() {
        List<String> names = new ArrayList<>();
        // Each grid item must be a Playlist, and its name is what the tests look for.
        for (int i = 0; i < activity.browseScreen.gridView.getAdapter().getCount(); i++) {
            names.add(((Playlist) activity.browseScreen.gridView.getAdapter().getItem(i)).name);
        }
        return names;
    }

    void playFirstSong() {
        openPlaylist(0);
        clickItem((ListView) view(R.id.lstPlaylistSongs), 0);
        // Waits for both conditions because the song panel and its song are not set at once after
        // the click.
        waitFor(() -> shown(R.id.panel_song) && activity.songScreen.song != null);
    }

    /**
     * After login the session holds the chosen name, the playlists request carries the session
     * token, and the name is saved in the preferences for the next start.
     */
    @Test
    public void playlistsAskForALoginAndTheChosenAccountLogsInAndShowsTheUsersPlaylists() {
        launch();
        openCategory(2);
        answerLogin(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "alice@example.com"));
        waitFor(() -> gridNames().contains("Favorites"));
        assertEquals("alice@example.com", activity.session.userName);
        // The requests are copied first so that the stream runs over a snapshot of what the server
        // has recorded.
        assertTrue(List.copyOf(server.requests).stream().anyMatch(r -> r.startsWith("GET /services/getPlaylists.php?filter=playlists&token=" + activity.session.token)));
        assertEquals("alice@example.com", RuntimeEnvironment.getApplication()
                .getSharedPreferences("main", Activity.MODE_PRIVATE).getString("username", null));
    }

    /**
     * A reply that gives an account type but no name makes the app look up device accounts of that
     * type: with none it shows a message, and with two it lists both for picking.
     */
    @Test
    public void withNoAccountNameTheDeviceAccountsAreAskedFor() {
        launch();
        openCategory(2);
        Intent noName = new Intent().putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google");
        answerLogin(noName);
        assertEquals(activity.getString(R.string.no_user_accounts_on_this_device), text(R.id.txtDialogMessage));
        view(R.id.btnDialogYes).performClick();

        AccountManager accounts = AccountManager.get(activity);
        // The same chooser reply now finds two accounts, so the second attempt shows a list.
        shadowOf(accounts).addAccount(new Account("bob@example.com", "com.google"));
        shadowOf(accounts).addAccount(new Account("carol@example.com", "com.google"));
        openCategory(2);
        answerLogin(noName);
        assertEquals("Select user account", text(R.id.txtDialogListTitle));
        assertEquals(List.of("bob@example.com", "carol@example.com"), dialogItems());
        chooseItem("carol");
        waitFor(() -> gridNames().contains("Favorites"));
        assertEquals("carol@example.com", activity.session.userName);
    }

    /**
     * A favourite toggle reaches both the server and the icon. After the activity is destroyed and
     * launched again, the session has the favourite loaded, and a second toggle removes it on the
     * server and in the icon.
     */
    @Test
    public void aSongsFavouriteTogglesIsStoredAndComesBackAtTheNextLogin() {
        storeUser("dave");
        launch();
        playFirstSong();
        int songId = activity.songScreen.song.id;
        ImageView favorite = (ImageView) view(R.id.btnFavorite);
        favorite.performClick();
        waitFor(() -> server.favorites("dave", "song").contains(songId));
        waitFor(() -> shadowOf(favorite.getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_on);

        controller.pause().stop().destroy();
        launch();
        assertTrue(((Set<?>) activity.session.favorites.get(app.catalog.CatalogClient.Category.Song)).contains(songId));
        playFirstSong();
        // favorite() looks the button up again, because the earlier reference belongs to the
        // destroyed activity.
        waitFor(() -> shadowOf(favorite().getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_on);
        favorite().performClick();
        waitFor(() -> !server.favorites("dave", "song").contains(songId));
        waitFor(() -> shadowOf(favorite().getDrawable()).getCreatedFromResId() == R.drawable.ic_favorite_off);
    }

    /**
     * Without a stored user, pressing favourite leads to a login. The test moves to the next song
     * before answering, and the favourite must still go to the song that was playing when the
     * button was pressed.
     */
    @Test
    public void aFavouritePressedBeforeTheLoginGoesToThatSongThoughAnotherPlaysByThen() {
        launch();
        playFirstSong();
        int songId = activity.songScreen.song.id;
        favorite().performClick();
        view(R.id.btnNext).performClick();
        waitFor(() -> activity.songScreen.song.id != songId);
        answerLogin(new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "frank@example.com"));
        waitFor(() -> !server.favorites("frank@example.com", "song").isEmpty());
        // Exactly that one song is stored, not the one playing at login time.
        assertEquals(Set.of(songId), server.favorites("frank@example.com", "song"));
    }

    ImageView favorite() {
        return (ImageView) view(R.id.btnFavorite);
    }

    /**
     * The label shows the favourite state. Playlists are stored under "playlist" and artists under
     * "artist", and the user's own Favorites playlist hides the button.
     */
    @Test
    public void thePlaylistButtonTogglesAPlaylistOrArtistFavouriteAndHidesForOwnPlaylists() {
        storeUser("erin");
        launch();
        TextView button = (TextView) view(R.id.btnPlaylistFavorite);
        openPlaylist(0);
        assertEquals("Add to favorites", button.getText().toString());
        button.performClick();
        waitFor(() -> button.getText().toString().equals("Remove from favorites"));
        assertEquals(Set.of(1), server.favorites("erin", "playlist"));

        activity.onBackPressed();
        openCategory(3);
        waitFor(() -> gridNames().contains("Zed Wave"));
        openPlaylist(gridNames().indexOf("Blip Tracker"));
        assertEquals("Add to favorites", button.getText().toString());
        button.performClick();
        waitFor(() -> server.favorites("erin", "artist").contains(2));

        activity.onBackPressed();
        openCategory(2);
        waitFor(() -> gridNames().contains("Favorites"));
        openPlaylist(gridNames().indexOf("Favorites"));
        assertFalse(shown(R.id.btnPlaylistFavorite));
    }

    /**
     * A blank name is rejected with a message. Dismissing the message reopens the input with the
     * blanks kept, and a valid name creates the playlist holding the song and marks it with a
     * check in the list.
     */
    @Test
    public void savingASongToANewPlaylistAndAnEmptyNameAsksAgainWithTheTextKept() {
        storeUser("frank");
        launch();
        playFirstSong();
        int songId = activity.songScreen.song.id;
        view(R.id.btnAddToPlaylist).performClick();
        waitFor(() -> shown(R.id.modal_dialog_list));
        // With no playlists yet, the list holds only the create entry.
        assertEquals(List.of("Create new playlist..."), dialogItems());
        chooseItem("Create new playlist");
        enterText("   ");
        waitFor(() -> shown(R.id.modal_dialog_actions));
        assertEquals("Name cannot be empty", text(R.id.txtDialogMessage));
        view(R.id.btnDialogYes).performClick();
        assertTrue(shown(R.id.modal_dialog_input));
        assertEquals("   ", ((EditText) view(R.id.txtDialogInput)).getText().toString());
        enterText("Road trip");
        waitFor(() -> shown(R.id.modal_dialog_list) && dialogItems().contains("Road trip ✓"));
        List<CatalogServer.UserPlaylist> playlists = server.playlists("frank");
        assertEquals(List.of(songId), playlists.get(0).songIds());
    }

    /**
     * Covers the message shown when there are no playlists, then a rename where a blank name is
     * rejected and a padded name is trimmed, then a delete that asks for confirmation.
     */
    @Test
    public void editingPlaylistsRenamesAndDeletesOrSaysThereAreNone() {
        storeUser("gina");
        launch();
        openCategory(5);
        chooseItem("Edit Playlists");
        waitFor(() -> shown(R.id.modal_dialog_actions));
        assertEquals("There are no playlists created", text(R.id.txtDialogMessage));
        view(R.id.btnDialogYes).performClick();
        assertEquals("Settings", text(R.id.txtDialogListTitle));
        // Closing the settings dialog must report true and leave no list showing.
        assertTrue(activity.dismissTopDialog());
        assertFalse(shown(R.id.modal_dialog_list));

        playFirstSong();
        view(R.id.btnAddToPlaylist).performClick();
        waitFor(() -> shown(R.id.modal_dialog_list));
        chooseItem("Create new playlist");
        enterText("Mix");
        waitFor(() -> shown(R.id.modal_dialog_list) && dialogItems().contains("Mix ✓"));

        activity.showMainMenu();
        chooseItem("Edit Playlists");
        waitFor(() -> "Select playlist".equals(text(R.id.txtDialogListTitle)));
        chooseItem("Mix");
        chooseItem("Rename playlist");
        assertEquals("Mix", ((EditText) view(R.id.txtDialogInput)).getText().toString());
        enterText(" ");
        waitFor(() -> shown(R.id.modal_dialog_actions));
        assertEquals("Name cannot be empty", text(R.id.txtDialogMessage));
        view(R.id.btnDialogYes).performClick();
        assertEquals(" ", ((EditText) view(R.id.txtDialogInput)).getText().toString());
        // The surrounding spaces are trimmed before saving, as the name stored on the server
        // shows.
        enterText(" Best of ");
        waitFor(() -> "Best of".equals(server.playlists("gina").get(0).name()));
        waitFor(() -> shown(R.id.modal_dialog_list) && dialogItems().contains("Best of"));

        chooseItem("Best of");
        chooseItem("Delete playlist");
        assertTrue(text(R.id.txtDialogMessage).contains("\"Best of\" will be deleted"));
        view(R.id.btnDialogYes).performClick();
        waitFor(() -> server.playlists("gina").isEmpty());
    }

    /**
     * Disconnecting clears the session's name and token and the stored preference, returns to the
     * first category, and leaves the settings list open with no Disconnect entry.
     */
    @Test
    public void disconnectClearsAndStoresTheUserAndShowsTheFirstCategoryAndTheMenu() {
        storeUser("hank");
        launch();
        openCategory(3);
        // Waiting for the full grid makes sure the category has loaded before disconnecting.
        waitFor(() -> gridNames().size() == 8);
        activity.showMainMenu();
        chooseItem("Disconnect hank");
        assertEquals("TraX will be disconnected from hank", text(R.id.txtDialogMessage));
        view(R.id.btnDialogYes).performClick();
        assertNull(activity.session.userName);
        assertNull(activity.session.token);
        assertNull(RuntimeEnvironment.getApplication().getSharedPreferences("main", Activity.MODE_PRIVATE)
                .getString("username", null));
        waitFor(() -> gridNames().contains("Chiptune Classics"));
        assertEquals("Settings", text(R.id.txtDialogListTitle));
        assertFalse(dialogItems().stream().anyMatch(item -> item.startsWith("Disconnect")));
    }
}
