/*
 * Static wrappers that pass calls straight to Android Icon, Notification.Builder,
 * Notification.Action.Builder and DecimalFormatSymbols methods and return their results unchanged.
 * None of them check their arguments, so a null receiver fails at the platform call.
 */
package app.compat;

import android.app.Notification;
import android.app.Person;
import android.graphics.drawable.Icon;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;

public final class NotificationIconUtils {
	public static int getIconResId(Icon icon) {
		return icon.getResId();
	}

	public static Uri getIconUri(Icon icon) {
		return icon.getUri();
	}

	public static String getIconResPackage(Icon icon) {
		return icon.getResPackage();
	}

	public static void setActionSemanticAction(Notification.Action.Builder builder, int i) {
		builder.setSemanticAction(i);
	}

	public static void addPersonToNotification(Notification.Builder builder, Person person) {
		builder.addPerson(person);
	}

	/**
	 * The platform returns the digit strings, zero through nine, of these symbols.
	 */
	public static String[] getDigitStringsOf(DecimalFormatSymbols decimalFormatSymbols) {
		return decimalFormatSymbols.getDigitStrings();
	}

	public static int getIconType(Icon icon) {
		return icon.getType();
	}
}
