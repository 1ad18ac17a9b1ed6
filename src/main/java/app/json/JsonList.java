/*
 * An ordered JSON array backed by an ArrayList, with typed access by index and printing that
 * reuses JsonMap's value printer.
 */
package app.json;

import java.util.ArrayList;

/**
 * A JSON array; its values are of the kinds JsonMap holds.
 */
public final class JsonList {
    public final ArrayList<Object> list = new ArrayList<>();

    public static RuntimeException wrongValue(int index, String type) {
        // The exception is returned, not thrown, so the caller writes throw and the compiler sees
        // that the branch ends.
        return new IllegalStateException("JsonList[" + index + "] is not a " + type);
    }

    public final int length() {
        return list.size();
    }

    public final Object get(int index) {
        return list.get(index);
    }

    public final JsonMap getMap(int index) {
        Object value = get(index);
        // A non-map value, including NULL, gets a clear IllegalStateException instead of a
        // ClassCastException; a bad index throws from ArrayList.get.
        if (!(value instanceof JsonMap)) throw wrongValue(index, "JsonMap");
        return (JsonMap) value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (Object value : list) {
            if (sb.length() > 1) sb.append(',');
            JsonMap.print(sb, value);
        }
        return sb.append(']').toString();
    }
}
