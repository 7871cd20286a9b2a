/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: the base of an encoder.
 */
package com.sun.media.jai.codec;

import java.io.OutputStream;

public abstract class ImageEncoderImpl implements ImageEncoder {
    public ImageEncoderImpl(OutputStream output, ImageEncodeParam param) {
    }
}
