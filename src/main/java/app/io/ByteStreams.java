/*
 * Reads a whole InputStream into one byte array. readAllBytes fills a queue of growing chunks
 * until end of stream, then concatChunks joins exactly the bytes read into one result. Loading the
 * class also builds one NullOutputStream.
 */
package app.io;

import com.google.common.primitives.Ints;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {

    static {
        new NullOutputStream();
    }

    // Joins the queued chunks into one array of the given total length
    public static byte[] concatChunks(ArrayDeque chunks, int totalLength) {
        // An empty queue gives an empty array, whatever totalLength is.
        if (chunks.isEmpty()) {
            return new byte[0];
        } else {
            byte[] first = (byte[]) chunks.removeFirst();
            // When the first chunk is exactly full, it is returned as is and nothing is copied.
            if (first.length == totalLength) {
                return first;
            } else {
                int remaining = totalLength - first.length;
                byte[] result = Arrays.copyOf(first, totalLength);

                int count;
                // Example: chunks of 128 and 512 bytes with totalLength 300 give copyOf to 300,
                // then 172 bytes from the second chunk at index 128; a partly filled last chunk is
                // cut by the min.
                for (; remaining > 0; remaining -= count) {
                    byte[] chunk = (byte[]) chunks.removeFirst();
                    count = Math.min(remaining, chunk.length);
                    System.arraycopy(chunk, 0, result, totalLength - remaining, count);
                }

                return result;
            }
        }
    }

    public static byte[] readAllBytes(InputStream in) throws IOException {
        ArrayDeque chunks = new ArrayDeque(20);
        // highestOneBit(0) is 0, so this becomes min(8192, 128), and the first chunk is 128 bytes.
        int chunkSize = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        int totalRead = 0;

        // Reading stops at this fixed cap, and the last chunk is shrunk so the total never passes
        // it.
        while (totalRead < 2147483639) {
            int length = Math.min(chunkSize, 2147483639 - totalRead);
            byte[] chunk = new byte[length];
            chunks.add(chunk);
            int offset = 0;

            while (offset < length) {
                int read = in.read(chunk, offset, length - offset);
                if (read == -1) {
                    return concatChunks(chunks, totalRead);
                }

                offset += read;
                totalRead += read;
            }

            // Small chunks grow fourfold, larger ones double
            chunkSize = Ints.saturatedCast((long) chunkSize * (long) (chunkSize < 4096 ? 4 : 2));
        }

        // At the cap, one more byte read decides between returning the full buffer and failing.
        if (in.read() == -1) {
            return concatChunks(chunks, 2147483639);
        } else {
            throw new OutOfMemoryError("input is too large to fit in a byte array");
        }
    }
}
