package app.core.base.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

/**
 * Unpacks .tar.gz archives (plain and ustar tar headers; regular files and directories).
 */
public class ArchiveUtils {

    private static final int BLOCK = 512;

    private ArchiveUtils() {
    }

    /**
     * Extracts the archive into destDir, then deletes the archive. Returns true when everything
     * was extracted and the archive is gone; false when reading or writing failed (the archive is
     * then kept). Entries that would land outside destDir are skipped.
     */
    public static boolean unpack(File archive, String destDir) {
        File root = new File(destDir);
        InputStream in = null;
        try {
            String rootPath = root.getCanonicalPath() + File.separator;
            in = new GZIPInputStream(new BufferedInputStream(new FileInputStream(archive)));
            byte[] header = new byte[BLOCK];
            while (readFully(in, header)) {
                if (isZeroBlock(header)) {
                    break;
                }
                String name = readString(header, 0, 100);
                String prefix = readString(header, 345, 155);
                if ("ustar".equals(readString(header, 257, 6).trim()) && !prefix.isEmpty()) {
                    name = prefix + "/" + name;
                }
                long size = readOctal(header, 124, 12);
                char type = (char) header[156];
                File target = new File(root, name);
                boolean inside = target.getCanonicalPath().startsWith(rootPath);
                if (type == '5') {
                    if (inside) {
                        target.mkdirs();
                    }
                    skip(in, padded(size));
                } else if ((type == '0' || type == 0) && inside) {
                    File parent = target.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    copy(in, target, size);
                    skip(in, padded(size) - size);
                } else {
                    skip(in, padded(size));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return archive.delete();
    }

    private static long padded(long size) {
        return (size + BLOCK - 1) / BLOCK * BLOCK;
    }

    private static boolean readFully(InputStream in, byte[] buffer) throws IOException {
        int read = 0;
        while (read < buffer.length) {
            int n = in.read(buffer, read, buffer.length - read);
            if (n < 0) {
                if (read == 0) {
                    return false;
                }
                throw new IOException("Truncated tar header");
            }
            read += n;
        }
        return true;
    }

    private static boolean isZeroBlock(byte[] block) {
        for (byte b : block) {
            if (b != 0) {
                return false;
            }
        }
        return true;
    }

    private static String readString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) {
            end++;
        }
        try {
            return new String(header, offset, end - offset, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Octal number of a header field; leading spaces are skipped and the first other non-digit
     * ends it.
     */
    private static long readOctal(byte[] header, int offset, int length) {
        long value = 0;
        int i = offset;
        while (i < offset + length && header[i] == ' ') {
            i++;
        }
        for (; i < offset + length; i++) {
            byte b = header[i];
            if (b < '0' || b > '7') {
                break;
            }
            value = value * 8 + (b - '0');
        }
        return value;
    }

    private static void copy(InputStream in, File target, long size) throws IOException {
        OutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long left = size;
            while (left > 0) {
                int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
                if (n < 0) {
                    throw new IOException("Truncated tar entry " + target.getName());
                }
                out.write(buffer, 0, n);
                left -= n;
            }
        } finally {
            out.close();
        }
    }

    private static void skip(InputStream in, long count) throws IOException {
        long left = count;
        byte[] buffer = new byte[BLOCK];
        while (left > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                throw new IOException("Truncated tar archive");
            }
            left -= n;
        }
    }
}
