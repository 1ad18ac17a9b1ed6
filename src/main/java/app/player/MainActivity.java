/*
 * Abstract base activity for the player UI. It owns the shared session, the current playlist and
 * the static current song, and switches between a browse panel (1), a playlist panel (2) and a
 * song player panel (3) through selectSection. onCreate publishes global executors, installs a
 * crash reporter and restores preferences after the subclass builds its views. onStart runs an
 * update check whose follow-up connects a MediaBrowserCompat to the background audio service. When
 * that connection completes, connectionCallback creates the media controller and registers
 * controllerCallback to keep the play/pause button in step. loadCurrentSong fetches details for
 * the static currentSong and fills all three panels, and nextSong and previousSong move through
 * playlistSongs before calling it.
 */
package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.base.AppContext;
import app.base.FontSettings;
import app.base.FontUtils;
import app.base.SignatureUtils;
import app.base.TaskDispatcher;
import app.base.ViewUtils;
import app.blur.ImageCache;
import app.catalog.ItemListParser;
import app.catalog.SongDetailsParser;
import app.core.AppGlobals;
import app.core.CrashReportHandler;
import app.core.SimpleTask;
import app.core.Utils;
import app.image.ImageLoader;
import app.json.JsonMap;
import app.dialog.DialogListener;
import app.dialog.MenuItem;
import app.model.Artist;
import app.model.ModSong;
import app.model.PlaylistSong;
import app.net.HttpClient;
import app.player2.AlbumArtLoadedCallback;
import app.player2.NowPlayingIconCallback;
import app.player2.PlaylistIconCallback;
import app.player2.SongScreen;
import app.player2.UpdateInstallerPanel;
import app.player2.UpdateInstallerPresenter;
import app.ui.MainScreen;
import panels.PlaylistPanel;
import app.task.TaskExecutor;
import app.update.AccountChooserTask;
import app.update.AccountLoadTask;
import app.update.AccountPermissionTask;
import app.update.UpdateCheckTask;
import app.wave.WaveSettings;

import lorrevel.trax.android.R;
import lorrevel.trax.android.TraXBackgroundAudioService;

/**
 * Subclasses supply the views and the data refresh. setupViews must create browseScreen,
 * playlistScreen and songScreen, because onCreate uses them right after it, and loadPreferences
 * reads playlistScreen.sortMode.
 */
public abstract class MainActivity extends AppContext {

    /**
     * Set at the start of every onCreate, so a recreated activity replaces the earlier one here.
     */
    public static MainActivity instance;

    /**
     * The number last given to selectSection. It starts at 0, which selectSection ignores, so the
     * first onResume shows nothing until a section is chosen.
     */
    public int currentSection;

    public SessionInfo session;

    /**
     * Static and shared with the rest of the program. nextSong and previousSong replace it, and
     * loadCurrentSong reads it once when called.
     */
    public static PlaylistSong currentSong;

    /**
     * isResumed is true only between onResume and onPause. hasResumed is set on the first resume
     * and is never cleared here.
     */
    public boolean isResumed, hasResumed;

    public MainScreen browseScreen;
    public PlaylistPanel playlistScreen;
    public SongScreen songScreen;

    public ImageLoader imageLoader;
    public UpdateInstallerPanel updateInstaller;

    /**
     * Set by setPlaylist. When the song screen is closed with back, a value of 1 returns to the
     * playlist section and any other value returns to browse.
     */
    public int playMode;
    /**
     * setPlaylist replaces this with the caller's list without copying it, so later changes to
     * that list show up here.
     */
    public List<PlaylistSong> playlistSongs = new ArrayList<>();

    /**
     * requireLogin and onActivityResult both read this without a null check, so it must be set
     * before either runs.
     */
    public UpdateInstallerPresenter accountPicker;

    public String lastText;

    /**
     * Called in onCreate before loadPreferences and before the click tasks are attached to the
     * screens.
     */
    public abstract void setupViews();
    public abstract void refreshData();
    public abstract void refreshPlayer();
    public abstract void openSongPage(PlaylistSong song);
    public abstract void onAccountChanged() throws IOException;

    // The text last typed in the rename prompt, offered again after an error.
    public String pendingPlaylistName;

    /**
     * Gives a task the activity it works for.
     */
    public interface Owner {
        MainActivity getActivity();
    }

    /**
     * Created by the first-run task in onStart, then disconnected and cleared in onDestroy.
     */
    public MediaBrowserCompat mediaBrowser;
    /**
     * Assigned in connectionCallback.onConnected, so it stays null until the media browser has
     * connected.
     */
    public MediaControllerCompat mediaController;
    // 1 = stopped, 2 = playing, 3 = paused
    public int playbackState = 1;

    /**
     * Puts " / " only between names. For example, [A, B, C] gives "A / B / C", one artist gives
     * just that name, and an empty list gives "".
     */
    public static String joinArtists(List<Artist> artists){
        StringBuffer createArtists = new StringBuffer();
        for (Artist a: artists){
            if(createArtists.length() != 0) createArtists.append(" / ");
            createArtists.append(a.name);
        }
        return createArtists.toString();
    }

    @Override
    public void savePreferences(SharedPreferences.Editor e) {
        // Writes the keys that loadPreferences reads back. The enum settings are stored by name
        // through EnumNames so they can be parsed back with the matching ...Of method.
        e.putString("username", this.session.userName);
        e.putString("device_id", this.session.deviceId);
        e.putString("wave_type", android.support.v4.media.EnumNames.waveTypeName(WaveSettings.waveType));
        e.putBoolean("wave_sync", WaveSettings.waveSync);
        e.putString("playlistSort", android.support.v4.media.EnumNames.sortModeName(this.playlistScreen.sortMode));
    }

    /*
     * this method is called when back button is pressed
     * returns false to exit the activity
     */
    public boolean dismissTopDialog(){
        // One dialog is closed per back press, checked in this order: the actions dialog, then
        // list, chooser, input and custom.
        View view = findViewById(fts.android.R.id.modal_dialog_actions);
        View listView = findViewById(fts.android.R.id.modal_dialog_list);
        View chooserView = findViewById(fts.android.R.id.modal_dialog_chooser);
        View customView = findViewById(fts.android.R.id.modal_dialog_custom);
        View inputView = findViewById(fts.android.R.id.modal_dialog_input);
        if (!ViewUtils.isVisible(view)) {
            if (ViewUtils.isVisible(listView)) {
                view = listView;
            } else if (ViewUtils.isVisible(chooserView)) {
                view = chooserView;
            } else if (ViewUtils.isVisible(inputView)) {
                view = inputView;
            } else if (ViewUtils.isVisible(customView)) {
                view = customView;
            } else {
                view = null;
            }
        }
        boolean dismissed;
        if (view == null) {
            dismissed = false;
        } else {
            // Relies on the dialog view's own click handler to close it.
            view.performClick();
            dismissed = true;
        }
        if (dismissed) {
            return true;
        }
        // With no dialog open, back closes the song screen first, then the playlist screen, each
        // time selecting the section underneath.
        if (this.songScreen.isShowing()) {
            this.songScreen.hide();
            selectSection(this.playMode == 1 ? 2 : 1);
            return true;
        }
        if (this.playlistScreen.isShowing()) {
            this.playlistScreen.hide();
            selectSection(1);
            return true;
        }
        // False tells onBackPressed to fall back to the default back behaviour.
        return false;
    }

    /**
     * Rebuilt each time showSettings runs, so the shown values reflect the current WaveSettings.
     */
    public ArrayList buildSettingsItems() {
        ArrayList list = new ArrayList();
        list.add(new MenuItem("waveType", "Wave Type", getString(WaveSettings.waveType == 1 ? R.string.wave_type_line : R.string.wave_type_solid)));
        list.add(new MenuItem("waveSync", "Wave Sync", WaveSettings.waveSync ? "On" : "Off"));
        return list;
    }

    /**
     * Both settings are saved right away, and onReturn reopens the list. An unknown id changes
     * nothing and does not call onReturn.
     */
    public void onSettingChanged(String id, SimpleTask onReturn) {
        if(id.equals("waveType")){
           // Steps to the next value and wraps to the first after the last. With n values, ordinal
           // n-1 gives next = n, which is reset to index 0.
           int next = androidx.fragment.app.EnumValues.ordinal(WaveSettings.waveType) + 1;
           int index = next >= androidx.fragment.app.EnumValues.values(2).length ? 0 : next;
           WaveSettings.waveType = androidx.fragment.app.EnumValues.values(2)[index];
           storePreferences();
           onReturn.run();
        }
        if(id.equals("waveSync")){
            WaveSettings.waveSync = !WaveSettings.waveSync;
            storePreferences();
            onReturn.run();
        }
    }

    /**
     * "settings" opens the main menu, and "search" shows the search panel and focuses its text
     * field. Any other section name hides search and loads a grid of items for that name from the
     * server.
     */
    public final void showSection(final String section) {
        if (section.equals("settings")) {
            this.showMainMenu();
            return;
        }
        boolean showSearch = section.equals("search");
        this.findViewById(R.id.browseSearchPanel).setVisibility(showSearch ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.browseGridPanel).setVisibility(showSearch ? View.GONE : View.VISIBLE);
        // Only the playlists section needs a token. After login, the same section is shown again,
        // and the token check runs again at that point.
        boolean needLogin = Utils.isBlank(this.session.token) && section.equals("playlists");
        if (needLogin) {
            SimpleTask next = new SimpleTask() {
                @Override
                public final void run() {
                    MainActivity.this.showSection(section);
                }
            };
            requireLogin(getString(R.string.login_required), next);
            return;
        }
        if(showSearch){
            findViewById(R.id.txtSearch).requestFocus();
            return;
        }

        // The list is fetched on a background task. The section name is URL-encoded into the
        // filter parameter, and onPostExecute rebuilds the grid with the result.
        new androidx.activity.TaskCallback(4) {
            @Override
            public final Object doInBackground() throws IOException {
                SessionInfo client = MainActivity.this.session;
                return new ItemListParser(client)
                        .fetch(client.withToken(client.baseUrl + "services/getPlaylists.php?filter={filter}&token={token}")
                        .replace("{filter}", URLEncoder.encode(section, "UTF-8")));
            }

            @Override
            public final void onPostExecute(Object result) {
                List list = (List) result;
                MainScreen screen = MainActivity.this.browseScreen;
                Resources resources = screen.activity.getResources();
                int itemSize = MenuAdapter.playlistIconSize;
                int padding = resources.getDimensionPixelSize(R.dimen.song_icon_padding);
                int spacing = resources.getDimensionPixelSize(R.dimen.grid_item_spacing);
                int numColumns = screen.gridView.getNumColumns();
                ((ViewGroup.MarginLayoutParams) screen.gridView.getLayoutParams()).width = (numColumns - 1)
                        * spacing + (padding * 2 + itemSize) * numColumns;
                // The letter index is shown only for a non-empty artists list.
                boolean showIndex = !list.isEmpty() && section.equals("artists");
                screen.letterPager.setVisibility(showIndex ? View.VISIBLE : View.GONE);
                screen.letterPager.invalidate();
                MenuAdapter adapter = screen.adapter = new MenuAdapter(screen.activity, list, 0);
                screen.gridView.setAdapter(adapter);
            }
        }.execute();
    }

    /**
     * Each default is the current value, so a missing key leaves that setting as it is. A stored
     * name that fails to parse is printed and also leaves the setting unchanged.
     */
    public void loadPreferences(SharedPreferences prefs) {
        this.session.userName = prefs.getString("username", "");
        // A null device id is later detected as blank in onConnected, which generates and saves a
        // new one.
        this.session.deviceId = prefs.getString("device_id", null);

        String wavetype = prefs.getString("wave_type", android.support.v4.media.EnumNames.waveTypeName(WaveSettings.waveType));
        try {
            WaveSettings.waveType = android.support.v4.media.EnumNames.waveTypeOf(wavetype);
        } catch (Exception e) {
            e.printStackTrace();
        }
        WaveSettings.waveSync = prefs.getBoolean("wave_sync", WaveSettings.waveSync);

        String sort = prefs.getString("playlistSort", android.support.v4.media.EnumNames.sortModeName(this.playlistScreen.sortMode));
        try {
            this.playlistScreen.sortMode = android.support.v4.media.EnumNames.sortModeOf(sort);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After each change, listener calls showSettings again with the same onReturn, so the list
     * reopens with updated values. Cancelling runs onReturn, which from the main menu reopens that
     * menu.
     */
    public final void showSettings(final SimpleTask onReturn) {
        final SimpleTask listener = new SimpleTask() {
            @Override
            public final void run() {
                MainActivity.this.showSettings(onReturn);
            }
        };
        ImageCache.showList(this,
                buildSettingsItems(),
                "Settings",
                new DialogListener() {
                    @Override
                    public final void onItemSelected(String menuId) {
                        MainActivity.this.onSettingChanged(menuId, listener);
                    }

                    @Override
                    public final void onNegative() {
                        onReturn.run();
                    }
                });
    }

    /**
     * Playlist editing and disconnect are offered only while a token is present. Display settings
     * return to this menu through checkMenu.
     */
    public final void showMainMenu() {
        final SimpleTask checkMenu = new SimpleTask() {
            @Override
            public final void run() {
                MainActivity.this.showMainMenu();
            }
        };
        ArrayList list = new ArrayList();
        list.add(new MenuItem("display", "Display Settings...", null));
        if (!Utils.isBlank(this.session.token)) {
            list.add(new MenuItem("playlists", "Edit Playlists...", null));
            list.add(new MenuItem("logout", "Disconnect " + this.session.userName, null));
        }
        list.add(new MenuItem("about", "About TraX", null));
        ImageCache.showList(this, list, "Settings", new DialogListener() {
            @Override
            public final void onItemSelected(String id) {
                // The id is checked with separate ifs. Since the ids differ, each selection runs
                // exactly one branch.
                if (id.equals("about")) {
                    MainActivity.this.showAboutDialog();
                }
                if (id.equals("playlists")) {
                    PlaylistPickerAction action = new PlaylistPickerAction(MainActivity.this);
                    new PlaylistsLoader(MainActivity.this, null, new PlaylistsCallback(MainActivity.this, action)).execute();
                }
                if (id.equals("logout")) {
                    DialogListener logoutAction = new SelectFirstPlaylistAction(MainActivity.this);
                    ImageCache.showDialog(MainActivity.this, "TraX will be disconnected from " + session.userName , "Yes, Disconnect", "Cancel", logoutAction);
                }
                if (id.equals("display")) {
                    MainActivity.this.showSettings(checkMenu);
                }
            }
        });
    }

    private void showAboutDialog(){
        String appVersion;
        try {
            // If the package info cannot be read, the dialog shows "Unknown" as the version.
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
            appVersion = "Unknown";
        }
        String loggedAs = "";
        if (!Utils.isBlank(this.session.token)) {
            loggedAs = getString(R.string.device_info_user).replace("{username}", this.session.userName) + "\n";
        }

        String isBeta = this.session.validSignature ? " Beta" : "";
        String deviceName = SignatureUtils.getDeviceName();
        // Adds the size in density-independent units, truncated to whole numbers. For example,
        // 1080x1920 pixels at density 2.0 gives 540 and 960.
        DisplayMetrics metrics = this.getApplicationContext().getResources().getDisplayMetrics();
        float wi = metrics.widthPixels;
        float density = metrics.density;
        float hi = metrics.heightPixels / density;
        String deviceDimensions = getString(R.string.device_info_screen)
                .replace("{w}", String.valueOf(metrics.widthPixels))
                .replace("{h}", String.valueOf(metrics.heightPixels))
                .replace("{dw}", String.valueOf((int)(wi / density)))
                .replace("{dh}", String.valueOf((int)hi));

        ImageCache.showDialog(this, 
           "TraX "+ appVersion + isBeta +"\n"+
            loggedAs + "\n" +
            getString(R.string.device_info_author) +"\n\n"+
            deviceDimensions +"\n"+
            deviceName,
            "OK",
            null,
            null
        );
    }

    @Override
    public final void onActivityResult(int request, int result, Intent data) {
        UpdateInstallerPresenter picker = this.accountPicker;
        if (result == RESULT_OK) {
            if (request == 10505) {
                Object account = data.getExtras().get("authAccount");
                String accountName = account == null ? null : account.toString();
                picker.callback.onResult(accountName);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MainActivity.instance = this;

        setContentView(R.layout.activity_main);

        // Lets onStart run its first-run sequence once for this instance.
        isStarted = false;

        Handler handler = new Handler();
        TaskExecutor backgroundExecutor = new TaskExecutor(4, handler);
        TaskExecutor mainThread = new TaskExecutor(backgroundExecutor);
        TaskDispatcher dispatcher = new TaskDispatcher(backgroundExecutor);
        ImageCache logger = new ImageCache(0);

        // Published globally so code elsewhere can reach the executors, the dispatcher and this
        // ImageCache.
        AppGlobals.mainThread = mainThread;
        AppGlobals.dispatcher = dispatcher;
        AppGlobals.logger = logger;
        ImageCache.viewUtils = new ViewUtils();

        String deviceName = SignatureUtils.getDeviceName().toLowerCase(Locale.US);
        ImageCache.putInfo("DEVICENAME", deviceName);
        // Detects an emulator from known device-name strings and passes the result to SessionInfo.
        boolean isEmulator = deviceName.contains("unknown android sdk") || deviceName.equals("google aosp tv on x86");
        this.session = new SessionInfo(this, isEmulator);
        // Reports an uncaught error by posting the login (or "anonymous"), device id, device name,
        // device extra and stack trace to the server. JsonMap.put takes the value first and the
        // key second. Any failure while reporting is printed and swallowed.
        androidx.activity.TaskCallback crashReporter = new androidx.activity.TaskCallback(5) {
            @Override
            public final void onResult(Object value) {
                Throwable error = (Throwable) value;
                SessionInfo client = MainActivity.this.session;
                JsonMap report = new JsonMap();
                report.put(Utils.isBlank(client.userName) ? "anonymous" : client.userName, "login");
                report.put(client.deviceId, "deviceId");
                report.put(SignatureUtils.getDeviceName(), "deviceName");
                report.put(client.getDeviceExtra(), "deviceExtra");
                String url = client.withToken(client.baseUrl + "services/postTrace.php?token={token}");
                StringWriter writer = new StringWriter();
                PrintWriter printWriter = new PrintWriter(writer);
                try {
                    error.printStackTrace(printWriter);
                    report.put(writer.toString(), "trace");
                    new HttpClient().post(url, report);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    printWriter.close();
                }
            }
        };
        Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // A recreated activity replaces the reporter of the one before it instead of adding one.
        if (defaultHandler instanceof CrashReportHandler) defaultHandler = ((CrashReportHandler) defaultHandler).previousHandler;
        // The new handler keeps the prior default handler alongside the reporter.
        Thread.UncaughtExceptionHandler crashHandler = new CrashReportHandler(crashReporter, defaultHandler);
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
        // The screen stays on while this activity is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Hardware volume keys adjust the music stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // PlaylistController is not involved: PlaybackController is given this task, which moves
        // to the next song in playlistSongs.
        PlaybackController.progressTask = new SimpleTask() {
            @Override
            public final void run() {
                MainActivity.this.nextSong();
            }
        };

        this.setupViews();

        SharedPreferences prefs = getSharedPreferences("main", MODE_PRIVATE);
        this.loadPreferences(prefs);

        SimpleTask showPlayerAction = new SimpleTask() {
            @Override
            public final void run() {
                MainActivity.this.selectSection(3);
            }
        };
        // Clicking on either the browse or the playlist screen opens the song player section.
        this.browseScreen.clickTask = showPlayerAction;
        this.playlistScreen.clickTask = showPlayerAction;

        this.imageLoader = new ImageLoader(this);

        FontUtils.setupFonts(this.findViewById(R.id.main_window));
        FontSettings.fontPath = "poppins/Poppins-Regular.ttf";
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        MediaControllerCompat controllerCompat = MediaControllerCompat.getMediaController(this);
        if(controllerCompat != null)
            controllerCompat.getTransportControls().mControlsFwk.stop();

        if (this.mediaBrowser != null) {
            this.mediaBrowser.disconnect();
            this.mediaBrowser = null;
        }
    }

    public boolean isStarted = false;

    @Override
    public final void onPause() {
        super.onPause();
        this.isResumed = false;
    }

    /**
     * Shows the last selected section again, which does nothing while currentSection is still 0.
     */
    @Override
    public final void onResume() {
        super.onResume();
        this.isResumed = true;
        this.hasResumed = true;
        this.selectSection(this.currentSection);
    }

    /**
     * The guard limits this to the first start of this instance. The update check is given
     * firstRun, which connects the media browser, and the connection result arrives in
     * connectionCallback.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (this.isStarted) return;
        this.isStarted = true;
        UpdateInstallerPanel loader = this.updateInstaller;
        SimpleTask firstRun;
        firstRun = new SimpleTask() {
            @Override
            public final void run() {
                MainActivity activity = MainActivity.this;
                MediaBrowserCompat browser = activity.mediaBrowser = new MediaBrowserCompat(activity,
                    new ComponentName(activity, TraXBackgroundAudioService.class),
                    activity.connectionCallback,
                    activity.getIntent().getExtras());
                Log.d("MediaBrowserCompat", "Connecting to a MediaBrowserService.");
                browser.mImpl.mBrowserFwk.connect();
            }
        };
        new UpdateCheckTask(loader, firstRun).execute();
    }

    /**
     * Shows a loading state on all three play buttons, then fetches details for currentSong on a
     * background task. The song is captured when the call is made, so a later change to
     * currentSong does not affect this request.
     */
    public final void loadCurrentSong() {
        this.browseScreen.playButton.setIsLoading(true);
        this.songScreen.playButton.setIsLoading(true);
        this.playlistScreen.playButton.setIsLoading(true);
        final PlaylistSong song = currentSong;
        new androidx.activity.TaskCallback(4) {
            @Override
            public final Object doInBackground() throws IOException {
                SessionInfo client = MainActivity.this.session;
                return new SongDetailsParser(client, song)
                        .fetch(client.withToken(client.baseUrl + "services/getSongInfo.php?id={id}&token={token}")
                        .replace("{id}", URLEncoder.encode(String.valueOf(song.id), "UTF-8")));
            }

            @Override
            public final void onPostExecute(Object result) {
                PlaylistSong details = (PlaylistSong) result;
                MainScreen screen = browseScreen;
                if(details != null) {
                    ((TextView)screen.findView(R.id.txtNowPlayingTitle)).setText(details.title
                            + (details.artists != null ? (" by " + MainActivity.joinArtists(details.artists)) : ""));
                    screen.imageLoader.loadImage(details.imageUrl, new NowPlayingIconCallback(screen));
                    screen.nowPlayingPanel.setVisibility(View.VISIBLE);
                }

                // Null details are still passed on here and to the song screen, while the
                // now-playing panels are updated only when details exist.
                playlistScreen.currentSong = details;
                PlaylistSongAdapter adapter = playlistScreen.playlistAdapter;
                if (adapter != null) {
                    adapter.currentSong = details;
                    adapter.notifyDataSetChanged();
                }
                if(details != null){
                    ((TextView)playlistScreen.findView(R.id.txtNowPlayingTitlePlaylist)).setText(details.title
                            + (details.artists != null ? (" by " + MainActivity.joinArtists(details.artists)) : ""));
                    playlistScreen.iconLoader.loadImage(details.imageUrl, new PlaylistIconCallback(playlistScreen));
                    playlistScreen.nowPlayingPanel.setVisibility(View.VISIBLE);
                }

                // The lambda acts as the Owner and returns this activity. The task is handed to
                // the album-art callback.
                SongDownloadTask loadedAction = new SongDownloadTask(() -> MainActivity.this, details);
                songScreen.song = details;
                songScreen.setViewMode(songScreen.songMode);
                songScreen.updateFavoriteButton();
                if (details != null) {
                    String title = details.title;
                    List<Artist> artists = details.artists;
                    // Used when the details have no artist list.
                    String artistNames = "Unknown artist";
                    if (artists != null) {
                        artistNames = MainActivity.joinArtists(artists);
                    }
                    TextView songTitle = (TextView)(songScreen.findView(R.id.txtSongTitle));
                    TextView songTitleWaves = (TextView)(songScreen.findView(R.id.txtSongTitleWaves));
                    TextView songSubtitle = (TextView)(songScreen.findView(R.id.txtSongSubtitle));
                    TextView songSubtitleWaves = (TextView)(songScreen.findView(R.id.txtSongSubtitleWaves));
                    songTitle.setText(title);
                    songSubtitle.setText(artistNames);
                    songTitleWaves.setText(title);
                    songSubtitleWaves.setText(artistNames);

                    songScreen.imageLoader.loadImage(details.imageUrl, new AlbumArtLoadedCallback(songScreen, loadedAction));
                }
                PlaylistSong shown = songScreen.song;
                ((ImageView)songScreen.findView(R.id.btnSongWeb)).setAlpha(shown == null || !(shown instanceof ModSong) ? 0.2f : 1f);
            }
        }.execute();
    }

    /**
     * Numbers 1 to 3 show exactly one panel and hide the other two. 0 is ignored and keeps the
     * current section, while any other number is stored and hides all three panels.
     */
    public final void selectSection(int num) {
        if (num == 0) return;
        this.currentSection = num;
        boolean showBrowse = false;
        boolean showPlaylist = false;
        boolean showPlayer = false;
        if (num == 1) showBrowse = true;
        if (num == 2) showPlaylist = true;
        if (num == 3) showPlayer = true;
        if(showBrowse){
            this.browseScreen.showPanel();
        }else{
            this.browseScreen.hide();
        }
        if(showPlaylist){
            this.playlistScreen.focusPanel();
        }else{
            this.playlistScreen.hide();
        }
        if(showPlayer){
            this.songScreen.showSongPanel();
        }else{
            this.songScreen.hide();
        }
    }

    /**
     * Wraps from the end to the start. With 3 songs and the current one at index 2, i becomes 3
     * and is reset to 0. Because indexOfSong dereferences the song and get is then called,
     * currentSong must be non-null and the list must be non-empty.
     */
    public final void nextSong() {
        List<PlaylistSong> list = this.playlistSongs;
        // A song not found in the list counts as index 0, so the next song is index 1, or index 0
        // if the list has a single entry.
        int i = this.indexOfSong(currentSong) + 1;
        if (i >= this.playlistSongs.size()) i = 0;
        currentSong = list.get(i);
        this.loadCurrentSong();
    }

    /**
     * Wraps from the start to the end. Index 0, or a song not found in the list, gives -1, which
     * becomes the last index.
     */
    public final void previousSong() {
        List<PlaylistSong> list = this.playlistSongs;
        int i = this.indexOfSong(currentSong) - 1;
        if (i < 0) i = this.playlistSongs.size() - 1;
        currentSong = list.get(i);
        this.loadCurrentSong();
    }

    /**
     * Previous and next buttons are shown only when the list has more than one song.
     */
    public final void setPlaylist(int mode, List<PlaylistSong> list) {
        this.playMode = mode;
        this.playlistSongs = list;
        boolean showPrevNext = false;
        if (list.size() > 1) showPrevNext = true;
        this.songScreen.findView(R.id.btnPrev).setVisibility(showPrevNext ? View.VISIBLE : View.GONE );
        this.songScreen.findView(R.id.btnNext).setVisibility(showPrevNext ? View.VISIBLE : View.GONE );
    }

    /**
     * Matches songs by id and returns the first match. A song that is not found returns 0, the
     * same as the first song.
     */
    public final int indexOfSong(PlaylistSong song) {
        for (int i = 0; i < this.playlistSongs.size(); ++i) {
            if (this.playlistSongs.get(i).id != song.id) continue;
            return i;
        }
        return 0;
    }

    /**
     * Stores the follow-up task and marks a login as pending, and makes AccountLoadTask the
     * callback that onActivityResult later calls. On Android O and later, a dialog offers the
     * account chooser. Below O, the GET_ACCOUNTS permission is requested through a dialog if not
     * yet granted; otherwise the login task runs directly with a null account.
     */
    public final void requireLogin(String errorMsg, SimpleTask onConnected) {
        UpdateInstallerPresenter picker = this.accountPicker;
        picker.afterLogin = onConnected;
        picker.pending = true;
        AccountLoadTask loginTask = new AccountLoadTask(picker);
        picker.callback = loginTask;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String yes = picker.getString(fts.android.R.string.login_select_account_yes);
            String no = picker.getString(fts.android.R.string.login_select_account_no);
            ImageCache.showDialog(picker.activity, errorMsg, yes, no, new AccountChooserTask(picker, loginTask));
        } else {
            Context context = picker.activity;
            if (context.checkPermission("android.permission.GET_ACCOUNTS", android.os.Process.myPid(),
                    android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                String yes = picker.getString(fts.android.R.string.login_grant_permissions_yes);
                String no = picker.getString(fts.android.R.string.login_grant_permissions_no);
                ImageCache.showDialog(picker.activity, errorMsg, yes, no, new AccountPermissionTask(picker, loginTask));
            } else {
                loginTask.onResult(null);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        if (!this.dismissTopDialog()) {
            super.onBackPressed();
        }
    }

    /**
     * Runs when the media browser from onStart connects. It builds the controller, registers
     * controllerCallback, attaches the controller to the window, ensures a device id exists and
     * then starts MenuSetupTask.
     */
    public MediaBrowserCompat.ConnectionCallback connectionCallback = new MediaBrowserCompat.ConnectionCallback() {
        @Override
        public final void onConnected() {
            MainActivity mainActivity = MainActivity.this;
            MediaBrowserCompat.MediaBrowserImplApi21 browserImpl = mainActivity.mediaBrowser.mImpl;
            MediaController frameworkController = null;
            // The session token is taken from the framework browser only if the compat browser has
            // not cached one yet.
            if (browserImpl.mMediaSessionToken == null) {
                browserImpl.mMediaSessionToken = MediaSessionCompat.Token.fromToken(browserImpl.mBrowserFwk.getSessionToken(), null);
            }
            mainActivity.mediaController = new MediaControllerCompat(mainActivity, browserImpl.mMediaSessionToken);

            // register the playback callback on the new controller
            MediaControllerCompat controller = mainActivity.mediaController;
            MediaControllerCompat.Callback callback = mainActivity.controllerCallback;
            if (callback == null) {
                // controllerCallback is set when the activity is constructed, well before a
                // connection can complete, so this check passes in the normal flow.
                throw new IllegalArgumentException("callback must not be null");
            }
            // putIfAbsent stops the same callback from being registered twice on this controller.
            Object previous = controller.mRegisteredCallbacks.putIfAbsent(callback, Boolean.TRUE);
            if (previous != null) {
                Log.w("MediaControllerCompat", "the callback has already been registered");
            } else {
                Handler handler = new Handler();
                Looper looper = handler.getLooper();
                (callback.mHandler = new MediaControllerCompat.Callback.MessageHandler(callback, looper)).mRegistered = true;
                MediaControllerCompat.MediaControllerImplApi21 impl = controller.mImpl;
                impl.mControllerFwk.registerCallback(callback.mCallbackFwk, handler);
                synchronized (impl.mLock) {
                    // If the session token already carries the extra binder, the callback is
                    // registered with it now and message 13 is posted. Otherwise the callback is
                    // queued in mPendingCallbacks. Both paths hold mLock.
                    if (impl.mSessionToken.getExtraBinder() != null) {
                        MediaControllerCompat.MediaControllerImplApi21.ExtraCallback extraCallback = new MediaControllerCompat.MediaControllerImplApi21.ExtraCallback(callback);
                        impl.mCallbackMap.put(callback, extraCallback);
                        callback.mIControllerCallback = extraCallback;
                        try {
                            impl.mSessionToken.getExtraBinder().registerCallbackListener(extraCallback);
                            callback.postToHandler(13, null, null);
                        } catch (RemoteException e) {
                            Log.e("MediaControllerCompat", "Dead object in registerCallback.", e);
                        }
                    } else {
                        callback.mIControllerCallback = null;
                        impl.mPendingCallbacks.add(callback);
                    }
                }
            }

            MediaControllerCompat mediaController = mainActivity.mediaController;
            // Tagging the decor view lets MediaControllerCompat.getMediaController(this), as used
            // in onDestroy, find this controller.
            mainActivity.getWindow().getDecorView().setTag(androidx.media.R.id.media_controller_compat_view_tag, mediaController);
            if (mediaController != null) {
                MediaSession.Token token = (MediaSession.Token)mediaController.mToken.mInner;
                frameworkController = new MediaController(mainActivity, token);
            }
            // Attaching a framework controller to the activity routes volume and media keys to the
            // session.
            mainActivity.setMediaController(frameworkController);

            boolean isGenericId = false;
            // Builds an id from the lowercased device name, keeping letters and digits and turning
            // spaces into underscores. A dot and the current Unix time in seconds are then added,
            // so "Pixel 7 (x)" becomes "pixel_7_x." followed by the seconds.
            if(Utils.isBlank(mainActivity.session.deviceId)){
                isGenericId = true;
                String suggestedId = SignatureUtils.getDeviceName().toLowerCase(Locale.US);
                StringBuffer newId = new StringBuffer();
                for(int i=0;i<suggestedId.length();i++){
                    char letter = suggestedId.charAt(i);
                    if(Character.isAlphabetic(letter) || Character.isDigit(letter) || letter == ' ') {
                        if(letter == ' ') letter = '_';
                        newId.append(letter);
                    }
                }
                newId.append(".");
                newId.append(System.currentTimeMillis() / 1000);
                mainActivity.session.deviceId = newId.toString();
            }
            if(isGenericId){
                // Saved only when a new id was generated, so an existing id is not rewritten.
                mainActivity.storePreferences();
            }
            new MenuSetupTask(mainActivity).execute();
        }
    };


    /**
     * Paused sets playbackState to 3 and playing sets it to 2. Other states leave the value
     * unchanged, and the button then shows pause only when the value is 2.
     */
    public MediaControllerCompat.Callback controllerCallback = new MediaControllerCompat.Callback() {
        @Override
        public final void onPlaybackStateChanged(PlaybackStateCompat controllerCompat) {
            // A null state is ignored and the button is left as it is.
            if (controllerCompat == null) {
                return;
            }
            switch (controllerCompat.mState) {
                case PlaybackState.STATE_PAUSED:
                    playbackState = 3;
                    Log.d("MainActivity", "STATE_PAUSED");
                    break;
                case PlaybackState.STATE_PLAYING:
                    Log.d("MainActivity", "STATE_PLAYING");
                    playbackState = 2;
                    break;
                default:
                    break;
            }

            int drawable = R.drawable.ic_play;
            if(playbackState == 2) {
                drawable = R.drawable.ic_pause;
            }
            SongScreen screen = MainActivity.this.songScreen;
            ((ImageView)screen.findView(R.id.btnPlayPause)).setImageResource(drawable);
        }

    };
}
