/*
 * Replacement of the JAI image codec package (com.sun.media.jai.codec), which no registry serves,
 * for the ERDAS LAN codec and the Image2000 stand-in: a codec, and the registry of codecs by format name.
 */
package com.sun.media.jai.codec;

import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.Transparency;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

public abstract class ImageCodec {
    private static Hashtable codecs = new Hashtable();

    public abstract String getFormatName();

    public abstract Class getEncodeParamClass();

    public abstract Class getDecodeParamClass();

    public abstract boolean canEncodeImage(RenderedImage im, ImageEncodeParam param);

    protected abstract ImageEncoder createImageEncoder(OutputStream dst, ImageEncodeParam param);

    protected abstract ImageDecoder createImageDecoder(InputStream src, ImageDecodeParam param);

    protected abstract ImageDecoder createImageDecoder(SeekableStream src, ImageDecodeParam param);

    public abstract int getNumHeaderBytes();

    public abstract boolean isFormatRecognized(byte[] header);

    public static void registerCodec(ImageCodec codec) {
        codecs.put(codec.getFormatName().toLowerCase(), codec);
    }

    /** The names of the registered codecs that recognise the stream; the stream is left where it was. */
    public static String[] getDecoderNames(SeekableStream src) throws IOException {
        Vector names = new Vector();
        long pos = src.getFilePointer();
        for (Object o : codecs.values()) {
            ImageCodec codec = (ImageCodec) o;
            byte[] header = new byte[codec.getNumHeaderBytes()];
            src.seek(pos);
            if (src.read(header) == header.length && codec.isFormatRecognized(header))
                names.add(codec.getFormatName());
        }
        src.seek(pos);
        return (String[]) names.toArray(new String[0]);
    }

    public static ImageDecoder createImageDecoder(String name, InputStream src, ImageDecodeParam param) {
        return ((ImageCodec) codecs.get(name.toLowerCase())).createImageDecoder(src, param);
    }

    public static ImageEncoder createImageEncoder(String name, OutputStream dst, ImageEncodeParam param) {
        return ((ImageCodec) codecs.get(name.toLowerCase())).createImageEncoder(dst, param);
    }

    /** Grey, of the sample model's data type: the one-band images of the LAN codec. */
    public static ColorModel createComponentColorModel(SampleModel sm) {
        return new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), false, false,
                Transparency.OPAQUE, sm.getDataType());
    }
}
