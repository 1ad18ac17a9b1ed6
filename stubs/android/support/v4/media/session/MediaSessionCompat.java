// Stand-in for the support library's MediaSessionCompat (not served here): only its Token, which
// wraps the framework session token.
package android.support.v4.media.session;

import android.os.RemoteException;

public final class MediaSessionCompat {

    /**
     * A session binder beside the framework one; the framework classes need none.
     */
    public interface ExtraBinder {
        void h(Object callback) throws RemoteException;
    }

    public static final class Token {
        public final Object d;

        Token(Object token) {
            this.d = token;
        }

        public static Token a(Object token, ExtraBinder extraBinder) {
            return new Token(token);
        }

        public final ExtraBinder b() {
            return null;
        }
    }
}
