/*
 * List adapter for the browse menu that binds either playlist tiles or text category rows, chosen
 * once by the type given to the constructor. Playlist rows show the name and start an asynchronous
 * icon load through ImageLoader, while category rows show a MenuItem label. The static size and
 * padding fields act as overrides: when one is zero the layout's own value is kept.
 */
package app.player;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.image.BitmapTarget;
import app.image.ImageLoader;

import app.base.FontUtils;

import app.model.Playlist;
import app.dialog.MenuItem;

import java.util.List;

import lorrevel.trax.android.R;

public final class MenuAdapter extends BaseAdapter {

    /**
     * 0 selects playlist tiles backed by Playlist items; any other value selects category rows
     * backed by MenuItem items, so the list's element type must match.
     */
    public final int viewType;
    public static int playlistTextSize;
    public static int playlistIconSize;
    public static int playlistIconPadding;
    public static int categoryTextSize;
    public static int categoryPaddingH;
    public static int categoryPaddingV;
    public final List items;
    public final MainActivity player;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int i = viewType;
        View view;
        switch (i) {
            case 0:
                // Recycled rows are reused as they are, so every field set below must be set again
                // for each position.
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_icon, null);
                } else {
                    view = convertView;
                }
                Playlist pl = (Playlist) items.get(position);
                int playlistId = pl.id;
                TextView textPlaylistTitle = (TextView) view.findViewById(R.id.txtPlaylistName);
                textPlaylistTitle.setText(pl.name);
                FontUtils.applyFont(textPlaylistTitle, "poppins/Poppins-Regular.ttf");

                // A value of 12 here sets 12 raw pixels, not scaled units.
                int size = playlistTextSize;
                if (size != 0) {
                    textPlaylistTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) size);
                }
                size = playlistIconSize;
                if (size != 0) {
                    ViewStyler.setSize((View) textPlaylistTitle, size, 0);
                }

                //Set playlist icon
                final ImageView imgPlaylistIcon = (ImageView) view.findViewById(R.id.imgPlaylistIcon);
                imgPlaylistIcon.setImageBitmap(null); // reset icon (because of recycled views)
                imgPlaylistIcon.setTag(playlistId);

                //Set icon and padding
                size = playlistIconSize;
                if (size != 0) {
                    View centralBox = (View) view.findViewById(R.id.playlistIconBox);
                    ViewStyler.setSize(centralBox, size, playlistIconPadding);
                }

                //Asynchronously load playlist icon
                final ImageLoader loader = new ImageLoader(player, imgPlaylistIcon);
                loader.loadImage(pl.imageUrl, new BitmapTarget(loader));
                break;
            default:
                if (convertView == null) {
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category, null);
                } else {
                    view = convertView;
                }
                // Vertical padding is only applied together with a non-zero horizontal padding.
                if (categoryPaddingH != 0) {
                    view.setPadding(categoryPaddingH, categoryPaddingV, categoryPaddingH, categoryPaddingV);
                }
                MenuItem item = (MenuItem) items.get(position);
                TextView textView = (TextView) view.findViewById(R.id.txtCategory);
                textView.setText(item.label);
                int textSize = categoryTextSize;
                if (textSize != 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) textSize);
                }
                FontUtils.applyFont(textView, "poppins/Poppins-Regular.ttf");
                break;
        }
        return view;
    }

    public MenuAdapter(MainActivity mainActivity, List list, int type) {
        this.viewType = type;
        this.player = mainActivity;
        this.items = list;
    }
}
