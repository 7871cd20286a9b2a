/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: reads the pages of an image from a stream.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * JAI's ImageDecoder also declares getParam, setParam, getInputStream and decodeAsRaster; this
 * stub declares only these three methods.
 */
public interface ImageDecoder {
    int getNumPages() throws IOException;

    RenderedImage decodeAsRenderedImage() throws IOException;

    RenderedImage decodeAsRenderedImage(int page) throws IOException;
}
