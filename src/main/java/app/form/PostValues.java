/*
 * Collects form fields in insertion order and serializes them as an
 * application/x-www-form-urlencoded body string.
 */
package app.form;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Form values for a POST, sent url-encoded.
 */
public final class PostValues {
    public final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public final void put(Object value, String key) {
        // String.valueOf turns a null value into the text "null"; a repeated key keeps its first
        // position but takes the new value.
        values.put(key, String.valueOf(value));
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // Both key and value are URL-encoded in UTF-8, so a space becomes '+' and '&'
                // becomes %26; e.g. a=1 then b=x y gives "a=1&b=x+y".
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
