/*
 * Loads a native library on class initialisation and exposes one native string-hashing call.
 */
package lorrevel.trax.common;

public class NativeInterface {
    static {
        System.loadLibrary("trax-app-common");
    }
    public static native String buildUserHash(String s, int i);
}
