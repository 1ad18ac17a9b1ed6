package androidx.activity;

import android.graphics.Bitmap;

import java.io.IOException;

import app.blur.ImageCache;
import app.core.AppGlobals;
import app.form.PostValues;
import app.json.JsonMap;
import app.net.HttpClient;

/**
 * The app's merged callback and task base. Each subclass overrides the members of its kind:
 * 3 a bitmap callback (prepareBitmap, onBitmapLoaded), 4 a background task (doInBackground,
 * onPostExecute, onError), 5 a one-value callback (onResult), 6 a download progress listener
 * (onProgress); the no-argument form parses server replies (parseReply) fetched by fetch and post.
 */
public class TaskCallback {
    /**
     * 0 for the no-argument form that parses replies; 3 to 6 select the roles listed above.
     */
    public final int kind;

    public TaskCallback() {
        this(0);
    }

    public TaskCallback(int kind) {
        this.kind = kind;
    }

    /**
     * Runs doInBackground() off the main thread, then onPostExecute(result) on it; an exception
     * from doInBackground() reaches onError on the main thread instead.
     */
    public final void execute() {
        // Returns at once; the work runs later, on the background executor.
        AppGlobals.dispatcher.dispatch(this);
    }

    public Object doInBackground() throws IOException {
        return null;
    }

    public void onPostExecute(Object result) {
    }

    /**
     * By default this only logs. Override it to tell the user.
     */
    public void onError(Exception e) {
        ImageCache.log("TaskCallback", "task failed: " + e);
    }

    public void onResult(Object value) {
    }

    public Bitmap prepareBitmap(Bitmap bitmap) {
        // By default the bitmap passes through unchanged.
        return bitmap;
    }

    public void onBitmapLoaded(Bitmap bitmap) {
    }

    /**
     * Reports done of total bytes; returning true cancels the download.
     */
    public boolean onProgress(int done, int total) {
        // By default this never cancels.
        return false;
    }

    public Object parseReply(JsonMap reply) {
        // By default this returns the reply itself; subclasses turn it into their model.
        return reply;
    }

    public final Object fetch(String url) throws IOException {
        // Uses a new HttpClient for each call. An IOException reaches the caller, not onError.
        return parseReply(new HttpClient().get(url));
    }

    public final Object post(String url, JsonMap values) throws IOException {
        return parseReply(new HttpClient().post(url, values));
    }

    public final Object post(String url, PostValues values) throws IOException {
        return parseReply(new HttpClient().post(url, values));
    }
}
