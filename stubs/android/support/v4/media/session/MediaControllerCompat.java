// Stand-in for the support library's MediaControllerCompat: the app's code reaches into members that
// the served library keeps private, so this holds them, under the library's names, wrapping the
// framework MediaController and its TransportControls.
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
    public final MediaControllerImplApi21 mImpl;
    public final MediaSessionCompat.Token mToken;
    public final ConcurrentHashMap<Callback, Boolean> mRegisteredCallbacks = new ConcurrentHashMap<>();

    public MediaControllerCompat(Context context, MediaSessionCompat.Token token) {
        this.mToken = token;
        this.mImpl = new MediaControllerImplApi21(context, token);
    }

    /**
     * The controller the activity keeps on its decor view, or null.
     */
    public static MediaControllerCompat getMediaController(Activity activity) {
        Object tag = activity.getWindow().getDecorView().getTag(androidx.media.R.id.media_controller_compat_view_tag);
        // Without a tagged controller this stub gives null, whereas the library falls back to the
        // activity's framework MediaController and wraps that.
        return tag instanceof MediaControllerCompat ? (MediaControllerCompat) tag : null;
    }

    /**
     * Custom actions need no checking here.
     */
    public static void validateCustomAction(Bundle args, String action) {
    }

    public final TransportControls getTransportControls() {
        return new TransportControls(mImpl.mControllerFwk.getTransportControls());
    }

    public static class TransportControls {
        public final MediaController.TransportControls mControlsFwk;

        TransportControls(MediaController.TransportControls controls) {
            this.mControlsFwk = controls;
        }

        public final void play() {
            mControlsFwk.play();
        }

        public final void pause() {
            mControlsFwk.pause();
        }
    }

    public static final class MediaControllerImplApi21 {
        public final MediaController mControllerFwk;
        public final Object mLock = new Object();
        public final List<Callback> mPendingCallbacks = new ArrayList<>();
        public final HashMap<Callback, ExtraCallback> mCallbackMap = new HashMap<>();
        public final MediaSessionCompat.Token mSessionToken;

        MediaControllerImplApi21(Context context, MediaSessionCompat.Token token) {
            this.mControllerFwk = new MediaController(context, (MediaSession.Token) token.mInner);
            this.mSessionToken = token;
        }

        /**
         * A callback registered on the extra session binder.
         */
        public static final class ExtraCallback {
            public final Callback callback;

            public ExtraCallback(Callback callback) {
                this.callback = callback;
            }
        }
    }

    /**
     * mCallbackFwk is the framework callback registered on the controller; it hands playback states on.
     */
    public abstract static class Callback {
        public final MediaController.Callback mCallbackFwk = new MediaController.Callback() {
            @Override
            public void onPlaybackStateChanged(PlaybackState state) {
                Callback.this.onPlaybackStateChanged(PlaybackStateCompat.fromPlaybackState(state));
            }
        };
        public MessageHandler mHandler;
        public MediaControllerImplApi21.ExtraCallback mIControllerCallback;

        public void onPlaybackStateChanged(PlaybackStateCompat state) {
        }

        public final void postToHandler(int what, Object obj, Bundle data) {
            // The data bundle is dropped here; the library sets it on the message before sending
            // it.
            if (mHandler != null) mHandler.obtainMessage(what, obj).sendToTarget();
        }

        /**
         * Delivers messages while mRegistered is true, the callback being registered.
         */
        public static final class MessageHandler extends Handler {
            public final MediaControllerCompat.Callback callback;
            public boolean mRegistered;

            public MessageHandler(MediaControllerCompat.Callback callback, Looper looper) {
                super(looper);
                this.callback = callback;
            }

            @Override
            public void handleMessage(Message message) {
                // Only playback states reach the callback, whatever the message code; the library
                // switches on the code and also delivers metadata, queue, extras and
                // session-destroyed events.
                if (mRegistered && message.obj instanceof PlaybackStateCompat) {
                    callback.onPlaybackStateChanged((PlaybackStateCompat) message.obj);
                }
            }
        }
    }
}
