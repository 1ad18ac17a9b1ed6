// Stand-in for the support library's MediaSessionCompat: only its Token, which wraps the framework
// session token (the app's code reaches into members that the served library keeps private).
package android.support.v4.media.session;

import android.os.RemoteException;

public final class MediaSessionCompat {

    /**
     * A session binder beside the framework one; the framework classes need none.
     */
    public interface IMediaSession {
        void registerCallbackListener(Object callback) throws RemoteException;
    }

    public static final class Token {
        public final Object mInner;

        Token(Object token) {
            this.mInner = token;
        }

        public static Token fromToken(Object token, IMediaSession extraBinder) {
            return new Token(token);
        }

        /**
         * Always null here; the support library returns the binder given to fromToken.
         */
        public final IMediaSession getExtraBinder() {
            return null;
        }
    }
}
