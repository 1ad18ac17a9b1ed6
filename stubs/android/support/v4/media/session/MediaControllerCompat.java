// Stand-in for the support library's MediaControllerCompat (not served here): the members the app
// calls, under the short names it calls them by, wrapping the framework MediaController and its
// TransportControls.
package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class MediaControllerCompat {
    public final MediaControllerImplApi21 a;
    public final MediaSessionCompat.Token b;
    public final ConcurrentHashMap<Callback, Boolean> c = new ConcurrentHashMap<>();

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
        this.b = token;
        this.a = new MediaControllerImplApi21(context, token);
    }

    public static MediaControllerCompat a(Activity activity) {
        return getMediaController(activity);
    }

    /**
     * The controller the activity keeps on its decor view, or null.
     */
    public static MediaControllerCompat getMediaController(Activity activity) {
        Object tag = activity.getWindow().getDecorView().getTag(androidx.media.R.id.media_controller_compat_view_tag);
        return tag instanceof MediaControllerCompat ? (MediaControllerCompat) tag : null;
    }

    /**
     * Custom actions need no checking here.
     */
    public static void c(Bundle args, String action) {
    }

    public final e_2 b() {
        return new e_2(a.a.getTransportControls());
    }

    public final TransportControls getTransportControls() {
        return b();
    }

    public static class TransportControls {
        public final MediaController.TransportControls a;

        TransportControls(MediaController.TransportControls controls) {
            this.a = controls;
        }

        public final void play() {
            a.play();
        }

        public final void pause() {
            a.pause();
        }
    }

    public static final class e_2 extends TransportControls {
        e_2(MediaController.TransportControls controls) {
            super(controls);
        }
    }

    public static final class MediaControllerImplApi21 {
        public final MediaController a;
        public final Object b = new Object();
        public final List<Callback> c = new ArrayList<>();
        public final HashMap<Callback, a_2> d = new HashMap<>();
        public final MediaSessionCompat.Token e;

        MediaControllerImplApi21(Context context, MediaSessionCompat.Token token) {
            this.a = new MediaController(context, (MediaSession.Token) token.d);
            this.e = token;
        }

        /**
         * A callback registered on the extra session binder.
         */
        public static final class a_2 {
            public final Callback callback;

            public a_2(Callback callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * a is the framework callback registered on the controller; it hands playback states on.
     */
    public abstract static class Callback {
        public final MediaController.Callback a = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                Callback.this.onPlaybackStateChanged(PlaybackStateCompat.a(state));
            }
        };
        public b_2 b;
        public MediaControllerImplApi21.a_2 c;

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public final void b(int what, Object obj, Bundle data) {
            if (b != null) b.obtainMessage(what, obj).sendToTarget();
        }

        /**
         * Delivers messages while a is true, the callback being registered.
         */
        public static final class b_2 extends Handler {
            public final MediaControllerCompat.Callback callback;
            public boolean a;

            public b_2(MediaControllerCompat.Callback callback, Looper looper) {
                super(looper);
                this.callback = callback;
            }

            @Override
            public void handleMessage(Message message) {
                if (a && message.obj instanceof PlaybackStateCompat) {
                    callback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
                }
            }
        }
    }
}
