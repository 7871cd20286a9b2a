/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: writes an image to a stream.
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;

/**
 * JAI's ImageEncoder also declares getParam, setParam, getOutputStream and encode(Raster,
 * ColorModel); this stub declares only encode.
 */
public interface ImageEncoder {
    void encode(RenderedImage im) throws IOException;
}
