/*
 * Adapter for song lists that shows each title, an optional extra line chosen by display mode, and
 * a marker on the current song. Titles shared by more than one song get the author appended so
 * rows can be told apart, and every title gets it when alwaysShowExtra is set. Static size and
 * padding fields override the layout when non-zero.
 */
package app.player;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.base.FontUtils;

import app.model.PlaylistSong;

import java.util.HashSet;
import java.util.List;

import lorrevel.trax.android.R;

public final class PlaylistSongAdapter extends BaseAdapter {

    public static int songTextSize;
    public static int nowPlayingSize;
    public static int paddingH;
    public static int paddingV;

    static final int DISPLAY_DOWNLOADS = 5;
    static final int DISPLAY_RATING = 4;
    static final int DISPLAY_LIKES = 3;
    static final int DISPLAY_AUTHOR = 1;

    public final List<PlaylistSong> songs;
    public final int displayMode;
    /**
     * Filled once in the constructor; later changes to the list do not update it.
     */
    public HashSet duplicateNames = new HashSet<>();
    public boolean alwaysShowExtra = false;

    public PlaylistSongAdapter(List<PlaylistSong> list, int displayMode) {
        boolean duplicate;
        this.songs = list;
        this.displayMode = displayMode;
        // Find out duplicate names
        HashSet names = new HashSet<>();
        // Example: titles A, B, A leave duplicateNames holding only A, and both A rows then read A
        // (author).
        for (PlaylistSong s : list) {
            String name = s.title;
            duplicate = names.contains(name);
            if (duplicate) {
                duplicateNames.add(name);
            }
            names.add(name);
        }
    }

    /**
     * Matched by reference, so it must be the same object held in songs for the marker to show.
     */
    public PlaylistSong currentSong;

    public final int getCount() {
        return this.songs.size();
    }

    public final Object getItem(int position) {
        return this.songs.get(position);
    }

    public final long getItemId(int position) {
        return (long) position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_item, null);
        }
        // paddingV is applied only when paddingH is non-zero.
        if (paddingH != 0) {
            convertView.setPadding(paddingH, paddingV, paddingH, paddingV);
        }
        PlaylistSong song = this.songs.get(position);
        String songInfo = song.title;
        if (duplicateNames.contains(songInfo) || alwaysShowExtra) songInfo = songInfo + " (" + song.author + ")";
        TextView textPlaylistTitle = (TextView) convertView.findViewById(R.id.txtPlaylistSongName);
        textPlaylistTitle.setText(songInfo);
        TextView txtPlaylistSongExtra = (TextView) convertView.findViewById(R.id.txtPlaylistSongExtra);
        if (songTextSize != 0) {
            textPlaylistTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) songTextSize);
            txtPlaylistSongExtra.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) songTextSize);
        }
        String extra = null;
        // Each mode shows its extra only above a threshold: a rating of 7 reads 7 / 10, while a
        // rating of 0 hides the line. DISPLAY_AUTHOR and any other mode never set an extra.
        if (displayMode == DISPLAY_DOWNLOADS) {
            if (song.downloads > 0) {
                extra = new StringBuilder(String.valueOf(song.downloads)).append(" downloads").toString();
            }
        } else if (displayMode == DISPLAY_RATING) {
            if (song.rating > 0) {
                extra = new StringBuilder(String.valueOf(song.rating)).append(" / 10").toString();
            }
        } else if (displayMode == DISPLAY_LIKES) {
            if (song.favorited > 1) {
                extra = new StringBuilder(String.valueOf(song.favorited)).append(" likes").toString();
            }
        }
        if (extra != null) {
            txtPlaylistSongExtra.setText(extra);
            txtPlaylistSongExtra.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than only clearing the text, since a recycled row may still show a
            // previous song's extra.
            txtPlaylistSongExtra.setVisibility(View.GONE);
        }
        ImageView iconMusic = (ImageView) convertView.findViewById(R.id.iconPlaylistNowPlaying);
        if (song == currentSong) {
            iconMusic.setVisibility(View.VISIBLE);
        } else {
            iconMusic.setVisibility(View.GONE);
        }
        if (nowPlayingSize != 0) {
            ViewStyler.setSize(iconMusic, nowPlayingSize, nowPlayingSize);
        }
        FontUtils.applyFont(textPlaylistTitle, "poppins/Poppins-Regular.ttf");
        FontUtils.applyFont(txtPlaylistSongExtra, "poppins/Poppins-Regular.ttf");
        return convertView;
    }
}
