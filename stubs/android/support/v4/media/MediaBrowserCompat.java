// Stand-in for the support library's MediaBrowserCompat (not served here): the members the app
// calls, under the short names it calls them by, wrapping the framework MediaBrowser.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaBrowserCompat {
    public final d_2 a;

    public MediaBrowserCompat(Context context, ComponentName service, ConnectionCallback callback, Bundle rootHints) {
        this.a = new d_2(context, service, callback, rootHints);
    }

    /**
     * Disconnects from the service.
     */
    public final void a() {
        a.b.disconnect();
    }

    /**
     * a() is called once the browser has connected.
     */
    public abstract static class ConnectionCallback {
        public final MediaBrowser.ConnectionCallback framework = new MediaBrowser.ConnectionCallback() {
            @Override
            public void onConnected() {
                a();
            }
        };

        public void a() {
        }
    }

    /**
     * The browser: b is the framework browser, h the session token once wrapped.
     */
    public static final class d_2 {
        public final MediaBrowser b;
        public MediaSessionCompat.Token h;

        d_2(Context context, ComponentName service, ConnectionCallback callback, Bundle rootHints) {
            this.b = new MediaBrowser(context, service, callback.framework, rootHints);
        }
    }
}
