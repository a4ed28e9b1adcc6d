/*
 * Copies an input stream into an output stream through a fixed buffer, 4096 bytes by default, and
 * returns the number of bytes moved; readAllBytes uses this to gather a whole stream into memory.
 * Neither stream is closed here, so callers keep ownership.
 */
package app.codec;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils {

    public static byte[] readAllBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
        StreamUtils.copyStreamToInt(inputStream, byteOutStream);
        return byteOutStream.toByteArray();
    }

    public static long copyStream(InputStream input, OutputStream output) throws IOException {
        return copyStreamWithBufferSize(input,output,4096);
    }

    public static int copyStreamToInt(InputStream input, OutputStream output) throws IOException {
        long sizeLong = copyStream(input,output);
        // A count above Integer.MAX_VALUE cannot fit an int, so -1 is returned instead;
        // readAllBytes ignores this count.
        if(sizeLong > 0x7FFFFFFF) {
            return -1;
        }
        return ((int) sizeLong);
    }

    public static long copyStreamWithBufferSize(InputStream input, OutputStream output, int bufSize) throws IOException {
        byte[] buffer = new byte[bufSize];
        return copyStreamWithBuffer(input,output,buffer);
    }
    
    public static long copyStreamWithBuffer(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int bytesRead = 0;
        // Stops only at end of stream (-1); a zero-length read writes nothing and loops again.
        while(-1 != (bytesRead = input.read(buffer))) {
            output.write(buffer, 0, bytesRead);
            count += bytesRead;
        }
        return count;
    }
}
