package app.net;

import androidx.activity.TaskCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.form.PostValues;
import app.json.JsonMap;

/**
 * The one HTTP implementation: JSON requests and replies, and downloads into memory or a file.
 */
public final class HttpClient {

    /**
     * Sends no body, so this is a GET; the reply is decoded as UTF-8 and trimmed before JSON
     * parsing.
     */
    public final JsonMap get(String url) throws IOException {
        return reply(transfer(url, null, null, null, null));
    }

    /**
     * The body is values.toString() as UTF-8, sent as JSON.
     */
    public final JsonMap post(String url, JsonMap values) throws IOException {
        return reply(transfer(url, "application/json", bytes(values.toString()), null, null));
    }

    /**
     * The body is values.toString() as UTF-8, sent form-encoded.
     */
    public final JsonMap post(String url, PostValues values) throws IOException {
        return reply(transfer(url, "application/x-www-form-urlencoded", bytes(values.toString()), null, null));
    }

    /**
     * GETs url, or POSTs body when there is one, into file when one is given (the bytes are then not
     * returned) or into memory. progress hears onProgress(done, total) after each block, total being
     * -1 when unknown; true from it ends the download early.
     */
    public final byte[] transfer(String url, String contentType, byte[] body, File file, TaskCallback progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s for each read; either one running out throws IOException.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (body != null) {
                connection.setDoOutput(true);
                if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = connection.getResponseCode();
            // Error statuses end here, before any body is read, so no .part file is made for them.
            if (code >= 400) throw new IOException("HTTP " + code + " from " + url);
            // -1 when the server sends no length; then a short stream cannot be told from a whole
            // one.
            int total = connection.getContentLength();
            // A file is written beside its place and moved there once the download ends, so a
            // download cut short never stands in for the whole file.
            File part = file != null ? new File(file.getPath() + ".part") : null;
            OutputStream out = file != null ? new FileOutputStream(part) : new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[16384];
                int done = 0;
                int length;
                boolean cancelled = false;
                while (!cancelled && (length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                    done += length;
                    cancelled = progress != null && progress.onProgress(done, total);
                }
                // A connection closed early ends the stream as if it were complete.
                if (!cancelled && total >= 0 && done < total) {
                    throw new IOException("Only " + done + " of " + total + " bytes came from " + url);
                }
            } finally {
                // Closed before the rename, so every byte is flushed before the file takes its
                // real name.
                out.close();
            }
            // The .part file takes the real name only after the length check has passed.
            if (file != null && !part.renameTo(file)) throw new IOException("Cannot write " + file);
            // Memory downloads return the buffered bytes; file downloads return null.
            return file != null ? null : ((ByteArrayOutputStream) out).toByteArray();
        } finally {
            // Runs on every path, including thrown errors.
            connection.disconnect();
        }
    }

    static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Whitespace around the reply is trimmed before it is parsed.
     */
    static JsonMap reply(byte[] data) {
        return new JsonMap(new String(data, StandardCharsets.UTF_8).trim());
    }
}
