// Stand-in for the support library's MediaBrowserCompat: the app's code reaches into members that
// the served library keeps private, so this holds them, under the library's names, wrapping the
// framework MediaBrowser.
package android.support.v4.media;

import android.content.ComponentName;
import android.content.Context;
import android.media.browse.MediaBrowser;
import android.os.Bundle;
import android.support.v4.media.session.MediaSessionCompat;

public final class MediaBrowserCompat {
    public final MediaBrowserImplApi21 mImpl;

    public MediaBrowserCompat(Context context, ComponentName service, ConnectionCallback callback, Bundle rootHints) {
        this.mImpl = new MediaBrowserImplApi21(context, service, callback, rootHints);
    }

    /**
     * Disconnects from the service.
     */
    public final void disconnect() {
        mImpl.mBrowserFwk.disconnect();
    }

    /**
     * onConnected() is called once the browser has connected.
     */
    public abstract static class ConnectionCallback {
        /**
         * Only onConnected is passed on; the support library also forwards suspended and failed
         * connections.
         */
        public final MediaBrowser.ConnectionCallback mConnectionCallbackFwk = new MediaBrowser.ConnectionCallback() {
            @Override
            public void onConnected() {
                ConnectionCallback.this.onConnected();
            }
        };

        public void onConnected() {
        }
    }

    /**
     * The browser: mBrowserFwk is the framework browser, mMediaSessionToken the session token once
     * wrapped.
     */
    public static final class MediaBrowserImplApi21 {
        public final MediaBrowser mBrowserFwk;
        public MediaSessionCompat.Token mMediaSessionToken;

        MediaBrowserImplApi21(Context context, ComponentName service, ConnectionCallback callback, Bundle rootHints) {
            this.mBrowserFwk = new MediaBrowser(context, service, callback.mConnectionCallbackFwk, rootHints);
        }
    }
}
