/*
 * An OutputStream that discards every byte it is given, but still checks array arguments the way a
 * real stream would.
 */
package app.io;

import com.google.common.base.Preconditions;

import java.io.OutputStream;

public final class NullOutputStream extends OutputStream {
    @Override
    public final void write(int b) {
    }

    @Override
    public final void write(byte[] bytes) {
        // getClass throws NullPointerException for a null array.
        bytes.getClass();
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) {
        bytes.getClass();
        // Throws when offset or offset + length falls outside 0..bytes.length, or when length is
        // negative.
        Preconditions.checkPositionIndexes(offset, offset + length, bytes.length);
    }

    @Override
    public final String toString() {
        return "ByteStreams.nullOutputStream()";
    }
}
