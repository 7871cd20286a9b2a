/*
 * Registers the "lan" format with the JAI codec framework, recognises ERDAS LAN or GIS files by
 * their first six bytes, and creates decoders and encoders for them. Decoding goes through
 * LANImageDecoder on a seekable stream; any decode parameter passed in is dropped and null is
 * given in its place.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ForwardSeekableStream;
import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoder;
import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.ImageEncoder;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.image.RenderedImage;
import java.io.BufferedInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class LANCodec extends ImageCodec { 

    public String getFormatName() { 
        return "lan";
    }       

    public Class getEncodeParamClass () { 
        return LANEncodeParam.class;
    }    

    public Class getDecodeParamClass () { 
        return Object.class;
    }

    /**
     * Any image is accepted for encoding, with no check of bands or data type here.
     */
    public boolean canEncodeImage (RenderedImage im, 
                                   ImageEncodeParam param) { 
        return true;
    }
    

    protected ImageEncoder createImageEncoder (OutputStream dst, 
                                               ImageEncodeParam param) {
        return new LANImageEncoder(dst, param);
    }                                          

    protected ImageDecoder createImageDecoder (InputStream src, 
                                               ImageDecodeParam param) {
        // A plain InputStream is buffered and then wrapped in a ForwardSeekableStream, because the
        // decoder reads through a SeekableStream.
        if (!(src instanceof BufferedInputStream))
            src = new BufferedInputStream(src);
        return new LANImageDecoder(new ForwardSeekableStream(src), null);
    }

    protected ImageDecoder createImageDecoder (SeekableStream src, 
                                               ImageDecodeParam param) {
        return new LANImageDecoder(src, null);
    }

    public int getNumHeaderBytes() { 
        return 6;
    } 

    /**
     * Accepts headers that start with "HEAD74" or "HEADER"; getNumHeaderBytes tells the framework
     * to pass in exactly these six bytes.
     */
    public boolean isFormatRecognized (byte[] header) { 

        return (((header[0]==(byte)'H')&&(header[1]==(byte)'E')
            &&(header[2]==(byte)'A')&&(header[3]==(byte)'D')
            &&(header[4]==(byte)'7')&&(header[5]==(byte)'4'))
            ||((header[0]==(byte)'H')&&(header[1]==(byte)'E')
            &&(header[2]==(byte)'A')&&(header[3]==(byte)'D')
            &&(header[4]==(byte)'E')&&(header[5]==(byte)'R')));
    }
}
