/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: an input stream with a file position that can be set, and little-endian reads.
 */
package com.sun.media.jai.codec;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public abstract class SeekableStream extends InputStream {
    private long markPos;

    public abstract void seek(long pos) throws IOException;

    public abstract long getFilePointer() throws IOException;

    public synchronized void mark(int readLimit) {
        try {
            markPos = getFilePointer();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public synchronized void reset() throws IOException {
        seek(markPos);
    }

    public byte readByte() throws IOException {
        int b = read();
        if (b < 0)
            throw new EOFException();
        return (byte) b;
    }

    public int skipBytes(int n) throws IOException {
        seek(getFilePointer() + n);
        return n;
    }

    public short readShortLE() throws IOException {
        int low = readByte() & 0xff;
        return (short) (low | (readByte() & 0xff) << 8);
    }

    public int readIntLE() throws IOException {
        int low = readShortLE() & 0xffff;
        return low | readShortLE() << 16;
    }

    public float readFloatLE() throws IOException {
        return Float.intBitsToFloat(readIntLE());
    }
}
