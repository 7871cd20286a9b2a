/*
 * Decodes one band of an ERDAS LAN or GIS file as a single-tile rendered image. The constructor
 * parses the 128-byte little-endian header into the image size, the packing type and the map
 * reference values, and checks them. It then builds a one-band sample model and, when present,
 * georeference properties. Pixels are read lazily: the first getTile call has computeTile pick the
 * requested band out of each band-interleaved row and cache the raster.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageCodec;
import com.sun.media.jai.codec.SeekableStream;

import gov.nasa.gsfc.i2k.plugin.codec.SimpleRenderedImage;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.Vector;

import javax.media.jai.RasterFactory;

class LANImage extends SimpleRenderedImage
{
    private int page;
    private SeekableStream input;

    private int pixelStride=0;
    private int scanlineStride=0;
    private int [] bandOffsets;
    private int dataType = 0;

    private int iPack = 99;
    private int numBands = 1;
    private int numSamples = 1;
    private int numLines = 1;
    private int xStart = 0;
    private int yStart = 0;
    private int mapTyp = 0;
    private int nClass = 0;
    private int iAuTyp = 0;

    private float acre = 0;
    private float xMap = 0;
    private float yMap = 0;
    private float xCell = 0;
    private float yCell = 0;
    
    private char magicChar = '0';

    private String units;
    
    private Vector geoParams = new Vector();
    
    private WritableRaster theTile;  

    public LANImage(SeekableStream input, int page) 
    {
        this.page = page;
	
        theTile = null;
        this.input = input;
        
        try 
        {
//Read the first byte, which should be the 'H' of the "HEAD" magic.
            input.seek(0);
            // Header offsets as read here: magic at 0-5, packing at 6, band count at 8, width and
            // height at 16 and 20, start coordinates at 24 and 28, map type at 88, class count at
            // 90, iAuTyp at 106, then acre, map origin and cell sizes as floats from 108 to 127.
            magicChar = (char)input.readByte();
            if (magicChar != 'H')
                throw new RuntimeException("Invalid header for ERDAS LAN or GIS file");

            input.skipBytes(5);
            iPack = input.readShortLE();
            numBands = input.readShortLE();             
            input.skipBytes(6);             
            numSamples = input.readIntLE();
            numLines = input.readIntLE();
            xStart = input.readIntLE();
            yStart = input.readIntLE();

            input.skipBytes(56);
            mapTyp = input.readShortLE();
            nClass = input.readShortLE();
            input.skipBytes(14);
            iAuTyp = input.readShortLE();
            acre = input.readFloatLE();

//Map reference coordinates and cell sizes
            xMap = input.readFloatLE();
            yMap = input.readFloatLE();
            xCell = input.readFloatLE();
            yCell = input.readFloatLE();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw new RuntimeException("IOException occured while reading ERDAS LAN or GIS header.");
        }
        
        // Rejecting non-positive sizes, and totals above Integer.MAX_VALUE, keeps the later int
        // products for buffer size and mark limit from overflowing; 4 bands of 30000 by 30000
        // 8-bit samples make 3.6e9 bytes and fail.
        if (numBands < 1 || numSamples < 1 || numLines < 1)
            throw new RuntimeException("Invalid dimensions in ERDAS LAN or GIS header.");
        long bytesPerSample = (iPack == 2) ? 2L : 1L;
        if ((long)numBands * (long)numSamples * (long)numLines * bytesPerSample > Integer.MAX_VALUE)
            throw new RuntimeException("Image dimensions in ERDAS LAN or GIS header are too large.");

        super.width = numSamples;
        super.height = numLines;

        if (iPack == 0) 
            dataType = DataBuffer.TYPE_BYTE;
        else if (iPack == 2)
            dataType = DataBuffer.TYPE_INT;
        else
            throw new RuntimeException("Unsupported packing type in ERDAS LAN or GIS header.");
        
        if (mapTyp == 100) 
            units = "degrees";
        else if (mapTyp == 2)
            units = "feet";
        else
            units = "meters";

        super.tileWidth = super.width;
        super.tileHeight = super.height;    

        pixelStride = 1;
        // scanlineStride spans one whole file row holding every band, so 3 bands of width 100 give
        // 300 samples.
        scanlineStride = numBands*super.width;
        bandOffsets = new int[numBands];

	// The raster holds only the selected band, so the sample model has one band at offset 0 and a
	// row stride of one image width.
	int [] bandOffsets={0};
	        
        super.sampleModel = new PixelInterleavedSampleModel(dataType,
        	super.width,super.height,pixelStride,super.width,bandOffsets);

        super.colorModel = ImageCodec.createComponentColorModel(super.sampleModel);

        if (mapTyp != 0)
        {
            // x is reduced and y increased by half a cell, so xMap 1000 with xCell 30 gives 985
            // and yMap 500 with yCell 30 gives 515.
            geoParams.addElement(new Double(xMap - xCell*0.5));
            geoParams.addElement(new Double(yMap + yCell*0.5));
            geoParams.addElement(new Double(xCell));
            geoParams.addElement(new Double(yCell));
            geoParams.addElement(units);
            geoParams.addElement("Unprojected (lat/lon)");
            geoParams.addElement(null);
            geoParams.addElement(new Integer(super.width));
            geoParams.addElement(new Integer(super.height));
            super.properties.put("erdaslan",geoParams);
        }
    }

    private Raster computeTile(int tileX, int tileY)
    {
        // The whole image is one tile, so the first raster computed is cached and returned on
        // every later call.
        if (theTile != null)
            return theTile;

        byte[] bdata = null;
        int[]  sdata = null;

        int imSize = super.width*super.height*numBands;

        DataBuffer buffer = null;

        if (dataType == DataBuffer.TYPE_BYTE)
        {
            buffer = super.sampleModel.createDataBuffer();
            bdata = ((DataBufferByte)buffer).getData();
        }
        else if (dataType == DataBuffer.TYPE_INT)
        {
            buffer = super.sampleModel.createDataBuffer();
            sdata = ((DataBufferInt)buffer).getData();	    
        }

        WritableRaster tile =
            RasterFactory.createWritableRaster(super.sampleModel,
                               buffer,
                               new Point(tileXToX(tileX),
                               tileYToY(tileY)));

	try {
   	    // Reading starts at the stream's current position, which the constructor leaves just past
   	    // the header; mark and reset put it back there afterwards.
   	    input.mark((dataType == DataBuffer.TYPE_INT) ? imSize*2 : imSize);   

	    int i = 0;
	    int j = 0;
		
	    int bytesRead = 0;

	    if (dataType == DataBuffer.TYPE_BYTE)
	    {
//Skip to the data segment for the random single band request
	    	int frontOffset = this.page*super.width;
		// Each file row holds numBands runs of width samples, so the front skip passes the bands
		// before page and the back skip passes those after it; with 3 bands, width 100 and page 1,
		// 100 samples are skipped on each side.
		int backOffset = scanlineStride-super.width - frontOffset;
	    	for (j=0;j<super.height;j++)
	    	{
		    input.skipBytes(frontOffset);
	    	    for (i=0;i<super.width;i++)
		    {
		    	bdata[j*super.width+i] = (byte)input.read();
		    } //End of for-columns
		    input.skipBytes(backOffset);
	    	}
	    } //End of if-byte
	    else if (dataType == DataBuffer.TYPE_INT)
	    {
//Skip to the data segment for the random single band request
		int frontOffset = this.page*super.width*2;
		// The same skips measured in bytes, doubled for two-byte samples, each read as a
		// little-endian short.
		int backOffset = (scanlineStride-super.width)*2 - frontOffset;
	    	for (j=0;j<super.height;j++)
	    	{
                    input.skipBytes(frontOffset);
                    for (i=0;i<super.width;i++)
                    {
	 		sdata[j*super.width+i] = input.readShortLE();
                    }
                    input.skipBytes(backOffset);
	    	}
	    } //End of if-int
	    input.reset();	    	
	} catch (IOException ioe) {
	    throw new RuntimeException("IOException occured while reading ERDAS LAN or GIS data.");
	}

	theTile = tile;
	return theTile;
    }

    public synchronized Raster getTile(int tileX, int tileY)
    { 
	// Only tile (0,0) exists because the tile size equals the image size; synchronization keeps
	// two callers from reading the shared stream at once.
	if ((tileX == 0) && (tileY == 0))
	    return computeTile(tileX, tileY);
	else
	    throw new IllegalArgumentException("Illegal tile requested from a GenericImage.");
    }
}
