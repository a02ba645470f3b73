package app.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

/**
 * Byte helpers for robot payloads: map data and notify messages arrive zlib or GZIP compressed.
 */
public class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Inflates zlib data, or GZIP data when it starts with the GZIP magic bytes.
     */
    public static byte[] decompress(byte[] data) throws IOException {
        InputStream in = isGzip(data)
                ? new GZIPInputStream(new ByteArrayInputStream(data))
                : new InflaterInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return out.toByteArray();
    }

    /**
     * A payload as plain bytes: compressed data (GZIP, or a zlib header) is inflated, anything
     * else comes back unchanged.
     */
    public static byte[] decode(byte[] data) throws IOException {
        if (isGzip(data) || isZlib(data)) {
            return decompress(data);
        }
        return data;
    }

    /**
     * The list's bytes as an array, in order.
     */
    public static byte[] toBytes(List<Byte> list) {
        byte[] result = new byte[list.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = list.get(i);
        }
        return result;
    }

    private static boolean isGzip(byte[] data) {
        return data.length >= 2 && (data[0] & 0xFF) == 0x1F && (data[1] & 0xFF) == 0x8B;
    }

    /**
     * A zlib header: deflate method (low nibble 8) and a check value that makes the first two
     * bytes a multiple of 31.
     */
    private static boolean isZlib(byte[] data) {
        if (data.length < 2) {
            return false;
        }
        int cmf = data[0] & 0xFF;
        int flg = data[1] & 0xFF;
        return (cmf & 0x0F) == 8 && ((cmf << 8) | flg) % 31 == 0;
    }
}
