/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: a SeekableStream over any input stream. It seeks forward by skipping; a backward seek
 * goes back to the start of the stream, marked when this is made, and skips from there.
 */
package com.sun.media.jai.codec;

import java.io.IOException;
import java.io.InputStream;

public class ForwardSeekableStream extends SeekableStream {
    private InputStream src;
    private long pointer = 0;

    public ForwardSeekableStream(InputStream src) {
        this.src = src;
        src.mark(Integer.MAX_VALUE);
    }

    public int read() throws IOException {
        int b = src.read();
        if (b >= 0)
            pointer++;
        return b;
    }

    public long getFilePointer() {
        return pointer;
    }

    public void seek(long pos) throws IOException {
        if (pos < pointer) {
            src.reset();
            pointer = 0;
        }
        while (pointer < pos && read() >= 0)
            pointer += src.skip(pos - pointer);
    }

    public void close() throws IOException {
        src.close();
    }
}
