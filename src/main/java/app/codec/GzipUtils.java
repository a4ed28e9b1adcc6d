/*
 * Turns text into Base64-encoded gzip and back. compressString encodes the text as UTF-8 bytes,
 * gzips them and Base64-encodes the result through Base64Utils, and decompressString runs the same
 * steps in reverse. The byte-level helpers work entirely in memory, and decompression reads the
 * gzip stream to its end through StreamUtils.readAllBytes.
 */
package app.codec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import lombok.SneakyThrows;

public class GzipUtils {

    public static String compressString(String data) throws IOException {
        byte[] srcCode = data.getBytes(Charset.forName("UTF-8"));
        byte[] gzipCode = gzipCompress(srcCode);
        return new String(Base64Utils.getEncoder().encode(gzipCode));
    }

    public static String decompressString(String data) {
        byte[] gzipCode = data.getBytes(Charset.forName("UTF-8"));
        gzipCode = Base64Utils.getDecoder().decode(gzipCode);
        byte[] srcCode = gzipDecompress(gzipCode);
        return new String(srcCode, Charset.forName("UTF-8"));
    }

    public static byte[] gzipCompress(byte[] originalBytes) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(4 * 1024);
        GZIPOutputStream gzipOutputStream = null;
        byte[] compressedBytes;
        try {
            gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            gzipOutputStream.write(originalBytes);
            gzipOutputStream.flush();
        } finally {
            if (gzipOutputStream != null) {
                // Closing the gzip stream writes the gzip trailer, which flush does not, so
                // toByteArray must come after this; closing the byte array stream leaves its
                // contents readable.
                gzipOutputStream.close();
            }
            byteArrayOutputStream.close();
        }
        compressedBytes = byteArrayOutputStream.toByteArray();
        return compressedBytes;
    }

    @SneakyThrows
    public static byte[] gzipDecompress(byte[] compressedBytes) {
        byte[] decompressedBytes;
        ByteArrayInputStream byteArrayInputStream = null;
        GZIPInputStream gzipInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(compressedBytes);
            gzipInputStream = new GZIPInputStream(byteArrayInputStream);
            decompressedBytes = StreamUtils.readAllBytes(gzipInputStream);
        } finally {
            // Closing the gzip stream also closes the wrapped byte stream, so the second close has
            // no further effect.
            if (gzipInputStream != null) {
                gzipInputStream.close();
            }
            if (byteArrayInputStream != null) {
                byteArrayInputStream.close();
            }

        }
        return decompressedBytes;
    }
}
