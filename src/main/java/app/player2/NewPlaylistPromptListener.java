package app.player2;

import app.blur.ImageCache;
import app.dialog.DialogListener;

/**
 * Handles the confirm dialog shown after a playlist name was rejected; OK reopens the name prompt.
 */
public final class NewPlaylistPromptListener extends DialogListener {
    public final NewPlaylistNameCallback pendingCreate;

    public NewPlaylistPromptListener(NewPlaylistNameCallback pendingCreate) {
        this.pendingCreate = pendingCreate;
    }

    @Override
    public void onPositive() {
        NewPlaylistNameCallback pc = pendingCreate;
        // Ask again for the name, starting from the last one entered
        NewPlaylistNameCallback errorCallback = new NewPlaylistNameCallback(pc.player, pc.song, pc.playlistAction);
        // The newPlaylistName field holds the text last typed in PlaylistCreatedCallback.
        ImageCache.textPrompt.show(pc.player.activity, "Enter the name for the new playlist", pc.player.newPlaylistName, new PlaylistCreatedCallback(pc.player, pc.song, pc.playlistAction, errorCallback));
    }

    @Override
    public void onNegative() {}
}
