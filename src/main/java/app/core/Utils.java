/*
 * Stateless static helpers that format durations and byte sizes for display, hash bytes to hex,
 * and trim or parse strings leniently. Failures are swallowed and turned into default values such
 * as an empty string or 0.
 */
package app.core;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.Locale;

public final class Utils {
    /**
     * Takes seconds. Under an hour it gives mm:ss, e.g. 125 gives 02:05. From an hour on it gives
     * hours and padded minutes with the seconds dropped, e.g. 3725 gives 1h02.
     */
    public static String formatDuration(int duration) {
        int hours = duration / 3600;
        int minutes = (duration - (hours * 3600)) / 60;
        int seconds = duration % 60;

        if (hours == 0)
            return padTwoDigits("" + minutes) + ":" + padTwoDigits("" + seconds);
        else
            return  "" + hours + "h" + padTwoDigits("" + minutes);
    }

    public static String md5Hex (byte[] message) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(message);
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF maps the signed byte to 0..255. A leading zero is added to
                // single-digit values so every byte yields exactly two hex characters.
                String s = Integer.toHexString(0xFF & digest[i]);
                if (s.length() < 2)
                    s = "0" + s;
                hexString.append(s);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();

        }
        // Reached only if MD5 is unavailable; the caller then gets an empty string instead of an
        // exception.
        return "";
    }

    /**
     * Left-pads with zeros and keeps the last two characters: "5" gives "05", "123" gives "23".
     */
    public static String padTwoDigits(String s) {
        s = "00000000" + s;
        return s.substring(s.length() - 2);
    }

    /**
     * Strips str from both ends only when lowercased s both starts and ends with it. str is
     * compared as given, so it must be lowercase to match. Examples: ("xabcx","x") gives "abc";
     * ("xabc","x") is returned unchanged.
     */
    public static String removeAffix(String s, String str) {
        if (s.toLowerCase(Locale.ROOT).startsWith(str) && s.toLowerCase(Locale.ROOT).endsWith(str)) {
            if (s.toLowerCase(Locale.ROOT).startsWith(str))
                s = s.substring(str.length());
            if (s.toLowerCase(Locale.ROOT).endsWith(str))
                s = s.substring(0, s.length() - str.length());
        }
        return s;
    }

    /**
     * Rounds to the nearest unit by adding half a unit before integer division. For example, 1536
     * bytes gives 2 KB, and exactly 1048576 gives 1024 KB because the thresholds use >. The GB
     * quotient is a whole number, so 1.5 GB shows as "2.00 GB".
     */
    public static String formatSize(long size) {
        if (size > 1024L * 1024L * 1024L)
            return new DecimalFormat("#.00").format((size + 1024 * 1024 * 1024 / 2)  / (1024 * 1024 * 1024)) + " GB";
        else
        if (size > 1024L * 1024L)
            return ((size + 1024 * 1024 / 2 )/ (1024 * 1024)) + " MB";
        else
            return ((size + 1024 / 2)/1024) + " KB";
    }

    /**
     * An interrupt ends the sleep early; the exception is printed and not rethrown.
     */
    public static void sleepQuietly(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * Whitespace is trimmed first. Null, non-numeric or out-of-range input gives 0, so a real 0
     * cannot be told apart from a failure.
     */
    public static int parseIntOrZero(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
