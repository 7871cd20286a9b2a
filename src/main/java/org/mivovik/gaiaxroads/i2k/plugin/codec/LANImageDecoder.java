/*
 * Decodes ERDAS LAN or GIS streams page by page, one page per band, producing a LANImage for the
 * requested band.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageDecodeParam;
import com.sun.media.jai.codec.ImageDecoderImpl;
import com.sun.media.jai.codec.SeekableStream;

import java.awt.image.RenderedImage;
import java.io.IOException;

public class LANImageDecoder extends ImageDecoderImpl {

    int numBands = 0;
    
    public LANImageDecoder (SeekableStream input, ImageDecodeParam param) {
        super(input, param);
    }

    public int getNumPages() throws IOException {
        int numPages=0;
    
        try {
            // Reads the band count at byte offset 8, then restores the earlier file pointer so
            // callers find the stream where they left it.
            long pointer = super.input.getFilePointer();	    
	    super.input.seek(0);
	    
            super.input.skipBytes(8);
	    numPages = super.input.readShortLE();	    

	    super.input.seek(pointer);	    
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new RuntimeException("IOException occured while reading ERDAS LAN band infomation.");
        }
	
        return numPages;
    }
    
    public RenderedImage decodeAsRenderedImage (int page)
        throws IOException {

        // Valid pages run from 0 to the band count minus one, so 0 to 2 for a three-band file;
        // each call builds a new LANImage over the same stream.
        if ((page < 0) || (page >= getNumPages()))
	    throw new IOException("Bad page number for ERDAS file");
        LANImage image = new LANImage(super.input,page);
        return (image);
    }
}
