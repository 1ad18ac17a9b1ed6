/*
 * Replaces the binders inside a framework MediaSession with two dynamic proxies, so controller
 * calls and session updates loop back inside the process. The controller proxy keeps the
 * registered callbacks and the last playback state, and forwards any other call by name to the
 * session's callback stub. The session proxy stores each setPlaybackState, pushes it to those
 * callbacks and returns the controller proxy from getController. install has to run before a
 * controller is built from the session token, because it replaces the token's binder.
 */
package lorrevel.trax.android;

import android.media.session.ISessionControllerCallback;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Process;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The host's part of media sessions, which Robolectric leaves inert: controller calls reach the
 * session's callback, and the session's playback state and metadata reach the registered
 * controller callbacks. Installed on a session before a controller is made from its token.
 */
public final class MediaBridge {

    public static void install(MediaSession session) throws Exception {
        // The private callback stub is read by reflection; forward invokes its on... methods.
        Object callbackStub = field(session, "mCbStub");
        // A copy-on-write list lets callbacks register or unregister while setPlaybackState is
        // iterating over them.
        List<ISessionControllerCallback> callbacks = new CopyOnWriteArrayList<>();
        // A one-element array lets both proxy lambdas share the latest playback state.
        PlaybackState[] state = new PlaybackState[1];
        Class<?> controllerType = Class.forName("android.media.session.ISessionController");
        Object controller = Proxy.newProxyInstance(controllerType.getClassLoader(), new Class<?>[]{controllerType},
                (proxy, method, args) -> {
                    String name = method.getName();
                    if (name.equals("registerCallback")) {
                        // The callback is the second argument of registerCallback; the first is
                        // not used.
                        callbacks.add((ISessionControllerCallback) args[1]);
                    } else if (name.equals("unregisterCallback")) {
                        // unregisterCallback passes the callback as its first argument.
                        callbacks.remove(args[0]);
                    } else if (name.equals("getPlaybackState")) {
                        return state[0];
                    } else {
                        forward(callbackStub, name, args);
                    }
                    // Calls that fall through return false, 0, 0L or 0f for those primitive return
                    // types and null otherwise.
                    return defaultValue(method.getReturnType());
                });
        Class<?> sessionType = Class.forName("android.media.session.ISession");
        Object binder = Proxy.newProxyInstance(sessionType.getClassLoader(), new Class<?>[]{sessionType},
                (proxy, method, args) -> {
                    if (method.getName().equals("setPlaybackState")) {
                        // The state is stored before the callbacks run, so getPlaybackState called
                        // from inside a callback already returns the new state.
                        state[0] = (PlaybackState) args[0];
                        for (ISessionControllerCallback callback : callbacks) {
                            callback.onPlaybackStateChanged(state[0]);
                        }
                    } else if (method.getName().equals("getController")) {
                        return controller;
                    }
                    return defaultValue(method.getReturnType());
                });
        set(session, "mBinder", binder);
        set(session.getSessionToken(), "mBinder", controller);
    }

    /**
     * A transport call such as play(pkg) or sendCustomAction(pkg, action, args) becomes the
     * session callback's onPlay(pkg, pid, uid) or onCustomAction(pkg, pid, uid, action, args).
     */
    static void forward(Object callbackStub, String name, Object[] args) throws Exception {
        // Only calls whose first argument is a String package name are forwarded; the rest are
        // dropped.
        if (args == null || args.length == 0 || !(args[0] instanceof String)) return;
        // For example, sendCustomAction becomes CustomAction and then onCustomAction, while play
        // becomes onPlay.
        if (name.startsWith("send")) name = name.substring(4);
        String target = "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        for (Method method : callbackStub.getClass().getMethods()) {
            // The target takes two more parameters than the call, because pid and uid follow the
            // package; sendCustomAction's three arguments map to onCustomAction's five.
            if (method.getName().equals(target) && method.getParameterCount() == args.length + 2) {
                Object[] full = new Object[args.length + 2];
                full[0] = args[0];
                full[1] = Process.myPid();
                full[2] = Process.myUid();
                // The arguments after the package move to slots 3 onward, behind the pid and uid.
                System.arraycopy(args, 1, full, 3, args.length - 1);
                // The first matching method is invoked; if none matches, the call is dropped
                // silently.
                method.invoke(callbackStub, full);
                return;
            }
        }
    }

    static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == long.class) return 0L;
        if (type == int.class) return 0;
        if (type == float.class) return 0f;
        return null;
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the target's own class, not its superclasses.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
