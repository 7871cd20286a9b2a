/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: the base of a decoder, one page unless the decoder says more.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

public abstract class ImageDecoderImpl implements ImageDecoder {
    protected SeekableStream input;

    public ImageDecoderImpl(SeekableStream input, ImageDecodeParam param) {
        this.input = input;
    }

    public int getNumPages() throws IOException {
        return 1;
    }

    public RenderedImage decodeAsRenderedImage() throws IOException {
        return decodeAsRenderedImage(0);
    }
}
