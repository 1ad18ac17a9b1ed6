/*
 * Static helpers used across the app: a debug log, an ordered map of device details, HTTP
 * downloads that wrap HttpClient.transfer, and modal dialogs drawn on overlay views already
 * present in the activity's layout. Each dialog goes through open, which shows its overlay and
 * routes outside clicks to cancel, and ends in close. Buttons then call the DialogListener in the
 * order close, action, onDismiss. Dialogs find their views by id on the activity, so the context
 * passed in must be that activity. The instance field level is set only by the constructor.
 */
package app.blur;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.activity.TaskCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.base.ViewUtils;
import app.core.FileCache;
import app.dialog.DialogListener;
import app.dialog.MenuItem;
import app.dialog.TextInputListener;
import app.form.PostValues;
import app.net.HttpClient;
import lorrevel.trax.android.R;

/**
 * App-wide services: the log, the image file cache, device details for reports, downloads and the
 * modal dialogs, which are the overlays of activity_main. A click on an overlay outside its box
 * closes it as a cancel.
 */
public final class ImageCache {
    public static FileCache fileCache;
    public static int size;
    public static ViewUtils viewUtils;
    /**
     * Insertion-ordered, so details read back in the order they were put; putting an existing key
     * again replaces its value but keeps its place.
     */
    public static final LinkedHashMap<String, String> info = new LinkedHashMap<>();
    public static final TextPrompt textPrompt = new TextPrompt();

    public final int level;

    public ImageCache(int level) {
        this.level = level;
    }

    public static void log(String tag, String message) {
        Log.d(tag, message);
    }

    public static void putInfo(String key, String value) {
        info.put(key, value);
    }

    public static byte[] downloadBytes(String url) throws IOException {
        return new HttpClient().transfer(url, null, null, null, null);
    }

    /**
     * GETs url into file, or POSTs params as a form when they are given.
     */
    public static void downloadFile(String url, Map<String, String> params, File file, TaskCallback progress) throws IOException {
        byte[] body = null;
        if (params != null) {
            PostValues values = new PostValues();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // PostValues.put takes the value first and the key second, so each map entry
                // becomes key=value in the form; e.g. {"q": "a b"} gives the body "q=a+b".
                values.put(entry.getValue(), entry.getKey());
            }
            body = values.toString().getBytes("UTF-8");
        }
        // With params null the body stays null; the form content type is passed either way.
        new HttpClient().transfer(url, "application/x-www-form-urlencoded", body, file, progress);
    }

    /**
     * A message with a yes button and, unless no is null, a no button.
     */
    public static void showDialog(Context context, String message, String yes, String no, final DialogListener listener) {
        // The cast fails with ClassCastException unless context is an Activity, since the dialog
        // views are looked up on it.
        Activity activity = (Activity) context;
        final View overlay = open(activity, R.id.modal_dialog_actions, listener);
        ((TextView) activity.findViewById(R.id.txtDialogMessage)).setText(message);
        TextView yesButton = (TextView) activity.findViewById(R.id.btnDialogYes);
        yesButton.setText(yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing before the listener runs means that a dialog opened from onPositive on
                // the same overlay is not hidden afterwards.
                close(overlay);
                if (listener == null) return;
                listener.onPositive();
                listener.onDismiss();
            }
        });
        TextView noButton = (TextView) activity.findViewById(R.id.btnDialogNo);
        // A null no hides this button entirely, so only yes or a click outside the box can close
        // the dialog.
        noButton.setVisibility(no == null ? View.GONE : View.VISIBLE);
        noButton.setText(no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no button and a click on the overlay both go through cancel, so they report
                // the same onNegative then onDismiss.
                cancel(overlay, listener);
            }
        });
        yesButton.requestFocus();
    }

    /**
     * A list of MenuItem labels with their extra text; a click hands the item's id on.
     */
    public static void showList(Context context, final List items, String title, final DialogListener listener) {
        Activity activity = (Activity) context;
        final View overlay = open(activity, R.id.modal_dialog_list, listener);
        ((TextView) activity.findViewById(R.id.txtDialogListTitle)).setText(title);
        List<Map<String, String>> rows = new ArrayList<>();
        // Every item must be a MenuItem or the cast throws; rows keep the items' order, so a
        // clicked position indexes items directly.
        for (Object item : items) {
            Map<String, String> row = new HashMap<>();
            row.put("label", ((MenuItem) item).label);
            row.put("extra", ((MenuItem) item).extra);
            rows.add(row);
        }
        ListView list = (ListView) activity.findViewById(R.id.lstDialogItems);
        // Binds label to the first line (text1) and extra to the second line (text2) of the
        // platform's two-line list row.
        list.setAdapter(new SimpleAdapter(activity, rows, android.R.layout.simple_list_item_2,
                new String[]{"label", "extra"}, new int[]{android.R.id.text1, android.R.id.text2}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                close(overlay);
                if (listener == null) return;
                listener.onItemSelected(((MenuItem) items.get(position)).id);
                listener.onDismiss();
            }
        });
        list.requestFocus();
    }

    static View open(Activity activity, int overlayId, final DialogListener listener) {
        final View overlay = activity.findViewById(overlayId);
        // Replaces any click listener left on this overlay by an earlier dialog, so outside clicks
        // report to the newest listener.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel(overlay, listener);
            }
        });
        overlay.setVisibility(View.VISIBLE);
        return overlay;
    }

    static void cancel(View overlay, DialogListener listener) {
        close(overlay);
        // With no listener, cancel only hides the overlay.
        if (listener == null) return;
        listener.onNegative();
        listener.onDismiss();
    }

    static void close(View overlay) {
        overlay.setVisibility(View.GONE);
    }

    /**
     * A text field with a title; OK hands the text on, a cancel only closes.
     */
    public static final class TextPrompt {

        public final void show(Context context, String title, String text, final TextInputListener listener) {
            Activity activity = (Activity) context;
            // The listener is null, so a click outside the box only hides the prompt and reports
            // nothing.
            final View overlay = open(activity, R.id.modal_dialog_input, null);
            ((TextView) activity.findViewById(R.id.txtDialogInputTitle)).setText(title);
            final EditText input = (EditText) activity.findViewById(R.id.txtDialogInput);
            input.setText(text);
            activity.findViewById(R.id.btnDialogInputOk).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close(overlay);
                    // Reads the field's text at click time, so edits made after show are included;
                    // the listener must not be null here.
                    listener.onTextEntered(input.getText().toString());
                }
            });
            input.requestFocus();
        }
    }
}
