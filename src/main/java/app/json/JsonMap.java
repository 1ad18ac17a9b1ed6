/*
 * Parses JSON text into nested JsonMap and JsonList objects and prints them back as JSON. The
 * constructor runs the nested Parser over the whole text, which builds values recursively from the
 * next non-space character, and keeps the result only if it is an object. Typed getters read the
 * insertion-ordered map and throw IllegalStateException for missing keys or wrong types. toString,
 * print and quote are shared with JsonList to write text back.
 */
package app.json;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A JSON object: read from text, printed as text. Values are String, Boolean, Long, Double,
 * JsonMap, JsonList or NULL.
 */
public final class JsonMap {

    /**
     * JSON null; it also equals Java null, so a missing value compares equal to it.
     */
    public static final Object NULL = new Object() {
        @Override
        public boolean equals(Object o) {
            // The test only works as NULL.equals(x); x.equals(NULL) on another object is plain
            // identity, so the order of the operands matters.
            return o == null || o == this;
        }

        @Override
        public int hashCode() {
            return 0;
        }

        @Override
        public String toString() {
            return "null";
        }
    };

    public final LinkedHashMap<String, Object> map = new LinkedHashMap<>();

    public JsonMap() {
    }

    public JsonMap(String text) {
        Parser parser = new Parser(text);
        Object value = parser.value();
        // end rejects anything but whitespace after the value, so "{} x" fails.
        parser.end();
        if (!(value instanceof JsonMap)) throw new IllegalArgumentException("Not a JSON object: " + text);
        // The parsed object's entries are copied into this instance's map; e.g. "[1]" parses but
        // is rejected above as not an object.
        map.putAll(((JsonMap) value).map);
    }

    public static RuntimeException wrongValue(String key, String type, Throwable cause) {
        return new IllegalStateException("JsonMap[" + key + "] is not a " + type, cause);
    }

    /**
     * A null value is stored as NULL.
     */
    public final JsonMap put(Object value, String key) {
        // Storing NULL rather than null keeps a JSON null apart from a missing key: get throws
        // "not found" only for keys never put.
        map.put(key, value == null ? NULL : value);
        return this;
    }

    public final boolean has(String key) {
        return map.containsKey(key);
    }

    /**
     * The value, or null when the key is missing.
     */
    public final Object opt(String key) {
        return map.get(key);
    }

    public final Object get(String key) {
        Object value = map.get(key);
        if (value == null) throw new IllegalStateException("JsonMap[" + key + "] not found");
        return value;
    }

    public final String getString(String key) {
        Object value = get(key);
        // A JSON null throws; any other value, such as Long 5 or a nested map, is returned through
        // toString, e.g. "5".
        if (NULL.equals(value)) throw wrongValue(key, "String", null);
        return value.toString();
    }

    public final int getInt(String key) {
        Object value = get(key);
        // A Double is truncated toward zero, so 3.9 gives 3; a Long beyond int range wraps, as
        // intValue does.
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            // Strings such as " 42 " parse after trimming; NULL's text "null" fails and becomes
            // wrongValue.
            return Integer.parseInt(value.toString().trim());
        } catch (NumberFormatException e) {
            throw wrongValue(key, "int", e);
        }
    }

    public final int optInt(String key, int fallback) {
        try {
            // Covers both a wrong type and a JSON null, since wrongValue builds an
            // IllegalStateException that the catch below turns into fallback.
            return has(key) ? getInt(key) : fallback;
        } catch (IllegalStateException e) {
            return fallback;
        }
    }

    public final JsonList getList(String key) {
        Object value = get(key);
        if (!(value instanceof JsonList)) throw wrongValue(key, "JsonList", null);
        return (JsonList) value;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 1) sb.append(',');
            quote(sb, entry.getKey());
            sb.append(':');
            print(sb, entry.getValue());
        }
        return sb.append('}').toString();
    }

    static void print(StringBuilder sb, Object value) {
        if (value instanceof String) {
            quote(sb, (String) value);
        } else {
            // Non-strings print through toString: nested maps and lists recurse, NULL prints null,
            // Boolean prints true or false, and numbers print their digits.
            sb.append(value);
        }
    }

    static void quote(StringBuilder sb, String text) {
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c == '\n') {
                sb.append("\\n");
            } else if (c == '\r') {
                sb.append("\\r");
            } else if (c == '\t') {
                sb.append("\\t");
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        sb.append('"');
    }

    /**
     * Reads one JSON value from text.
     */
    static final class Parser {
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
        }

        Object value() {
            char c = next();
            if (c == '{') {
                JsonMap object = new JsonMap();
                if (peek() == '}') {
                    pos++;
                    return object;
                }
                do {
                    if (next() != '"') throw error("a key");
                    String key = string();
                    if (next() != ':') throw error("':'");
                    object.map.put(key, value());
                } while (separator('}'));
                return object;
            }
            if (c == '[') {
                JsonList list = new JsonList();
                if (peek() == ']') {
                    pos++;
                    return list;
                }
                do {
                    list.list.add(value());
                } while (separator(']'));
                return list;
            }
            if (c == '"') return string();
            // Literals are matched from pos - 1 because next already consumed their first letter;
            // literal then skips the rest, e.g. 4 - 1 = 3 chars for true.
            if (text.startsWith("true", pos - 1)) return literal(4, Boolean.TRUE);
            if (text.startsWith("false", pos - 1)) return literal(5, Boolean.FALSE);
            if (text.startsWith("null", pos - 1)) return literal(4, NULL);
            return number();
        }

        void end() {
            skipSpace();
            if (pos < text.length()) throw error("the end");
        }

        char next() {
            skipSpace();
            if (pos >= text.length()) throw error("more text");
            return text.charAt(pos++);
        }

        char peek() {
            skipSpace();
            // Returns 0 at the end of the text, a char no caller expects, so an unclosed "{" goes
            // on and then fails in next.
            return pos < text.length() ? text.charAt(pos) : 0;
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        boolean separator(char close) {
            char c = next();
            if (c == ',') return true;
            if (c == close) return false;
            throw error("',' or '" + close + "'");
        }

        Object literal(int length, Object value) {
            pos += length - 1;
            return value;
        }

        String string() {
            StringBuilder sb = new StringBuilder();
            while (true) {
                if (pos >= text.length()) throw error("'\"'");
                char c = text.charAt(pos++);
                if (c == '"') return sb.toString();
                if (c != '\\') {
                    sb.append(c);
                    continue;
                }
                // Escapes other than those listed keep the escaped char itself, so \" gives " and
                // \/ gives /.
                char e = text.charAt(pos++);
                switch (e) {
                    case 'n': sb.append('\n'); break;
                    case 'r': sb.append('\r'); break;
                    case 't': sb.append('\t'); break;
                    case 'b': sb.append('\b'); break;
                    case 'f': sb.append('\f'); break;
                    case 'u':
                        sb.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16));
                        pos += 4;
                        break;
                    default: sb.append(e);
                }
            }
        }

        Object number() {
            int start = pos - 1;
            while (pos < text.length() && "+-.eE0123456789".indexOf(text.charAt(pos)) >= 0) pos++;
            String digits = text.substring(start, pos);
            try {
                // A '.', 'e' or 'E' makes a Double, e.g. "1e3" gives 1000.0; otherwise the text
                // becomes a Long, e.g. "-7".
                if (digits.contains(".") || digits.contains("e") || digits.contains("E")) {
                    return Double.valueOf(digits);
                }
                return Long.valueOf(digits);
            } catch (NumberFormatException e) {
                throw error("a value");
            }
        }

        IllegalArgumentException error(String expected) {
            return new IllegalArgumentException("Expected " + expected + " at " + pos + " in: " + text);
        }
    }
}
