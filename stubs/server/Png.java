// Part of the stand-in for the catalog server (see CatalogServer): placeholder PNG images made in
// memory, a filled circle on a darker square, its colour computed from the image type and id.
package server;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Png {

    private static final int SIZE = 96;

    private static final byte[] SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    /** getImage.php types, plus "member" for the module archive's avatars, with their base hues. */
    private static final Map<String, Float> HUES = Map.of(
            "default", 0.58f,
            "artist", 0.08f,
            "playlist", 0.4f,
            "song", 0.78f,
            "member", 0.0f);

    private Png() {
    }

    /** The image for a type and id, its hue turned by the id; null for an unknown type. */
    static byte[] image(String type, String id) {
        Float hue = HUES.get(type);
        if (hue == null) {
            return null;
        }
        float turn = Math.floorMod(String.valueOf(id).hashCode() * 5, 12) / 12f;
        return circle(Color.HSBtoRGB(hue + turn, 0.7f, 0.9f) & 0xffffff);
    }

    private static byte[] circle(int rgb) {
        int dark = (rgb >> 2) & 0x3f3f3f;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        int radius = SIZE * 2 / 5;
        for (int y = 0; y < SIZE; y++) {
            pixels.write(0); // filter type "none" for the row
            for (int x = 0; x < SIZE; x++) {
                int dx = x - SIZE / 2;
                int dy = y - SIZE / 2;
                int color = dx * dx + dy * dy <= radius * radius ? rgb : dark;
                pixels.write(color >> 16);
                pixels.write(color >> 8);
                pixels.write(color);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.writeBytes(SIGNATURE);
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(SIZE).putInt(SIZE)
                .put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(png, "IDAT", deflate(pixels.toByteArray()));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) {
        byte[] typed = ByteBuffer.allocate(4 + data.length)
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(data).array();
        CRC32 crc = new CRC32();
        crc.update(typed);
        png.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        png.writeBytes(typed);
        png.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    private static byte[] deflate(byte[] data) {
        Deflater deflater = new Deflater();
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        while (!deflater.finished()) {
            out.write(buffer, 0, deflater.deflate(buffer));
        }
        deflater.end();
        return out.toByteArray();
    }
}
