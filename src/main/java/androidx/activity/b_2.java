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
 * 3 a bitmap callback (k, p), 4 a background task (l, q, onError), 5 a one-value callback (o),
 * 6 a download progress listener (n); the no-argument form parses server replies (h) fetched by
 * i, r and post.
 */
public class b_2 {
    public final int kind;

    public b_2() {
        this(0);
    }

    public b_2(int kind) {
        this.kind = kind;
    }

    /**
     * Runs l() off the main thread, then q(result) on it; an exception from l() reaches onError on
     * the main thread instead.
     */
    public final void j() {
        AppGlobals.settings.dispatch(this);
    }

    public Object l() throws IOException {
        return null;
    }

    public void q(Object result) {
    }

    public void onError(Exception e) {
        ImageCache.log("b_2", "task failed: " + e);
    }

    public void o(Object value) {
    }

    public Bitmap k(Bitmap bitmap) {
        return bitmap;
    }

    public void p(Bitmap bitmap) {
    }

    /**
     * Reports done of total bytes; returning true cancels the download.
     */
    public boolean n(int done, int total) {
        return false;
    }

    public Object h(JsonMap reply) {
        return reply;
    }

    public final Object i(String url) throws IOException {
        return h(new HttpClient().get(url));
    }

    public final Object r(String url, JsonMap values) throws IOException {
        return h(new HttpClient().post(url, values));
    }

    public final Object post(String url, PostValues values) throws IOException {
        return h(new HttpClient().post(url, values));
    }
}
