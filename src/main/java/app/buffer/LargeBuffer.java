/*
 * BaseBuffer subclass adding a public long size; mode passes to super.
 */
package app.buffer;

import app.buffer.base.BaseBuffer;

public final class LargeBuffer extends BaseBuffer {
    public long size;

    public LargeBuffer(int mode) {
        super(mode);
    }
}
