/*
 * Writes a RenderedImage as an ERDAS LAN file: a 128-byte little-endian header, then the samples
 * one image row at a time, with each row stored band after band. encode first puts the header
 * values into instance fields. These are the size, band count and sample type, plus a map origin
 * and cell size when the "i2k.imgparams" or "i2k.geoinfo" image property supplies them.
 * writeFileHeader then writes those fields, and writeBytePixels or writeShortPixels writes each
 * row. The helpers read numSamples and the other fields that encode sets, so they only give
 * meaningful output after encode has filled them.
 */
package org.mivovik.gaiaxroads.i2k.plugin.codec;

import com.sun.media.jai.codec.ImageEncodeParam;
import com.sun.media.jai.codec.ImageEncoderImpl;

import gov.nasa.gsfc.i2k.geo.GeoInfo;
import gov.nasa.gsfc.i2k.image.I2kImageParameters;

import java.awt.Rectangle;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.io.IOException;
import java.io.OutputStream;

public class LANImageEncoder
        extends ImageEncoderImpl {

    private I2kImageParameters imageParams = null;
    private GeoInfo geoInfo = null;
    /**
     * Set once either property yields georeferencing; once set, the GeoInfo block is skipped, so
     * the image parameters take priority.
     */
    private boolean haveGeoInfo = false;

    private OutputStream output;

    /**
     * Sample type that writeFileHeader turns into the packing word: DataBuffer.TYPE_BYTE writes 0
     * and TYPE_SHORT writes 2.
     */
    private int dataType = 0;
    private int iPack = 99;
    private int numBands = 1;
    private int numSamples = 1;
    private int numLines = 1;
    private int xStart = 0;
    private int yStart = 0;

    /**
     * Header fields; encode sets only mapTyp and the four map floats, and only when georeferencing
     * is found, so the rest keep their zero defaults.
     */
    private int mapTyp = 0;
    private int nClass = 0;
    private int iAuTyp = 0;
    private float acre = 0;
    private float xMap = 0;
    private float yMap = 0;
    private float xCell = 0;
    private float yCell = 0;

    public LANImageEncoder(OutputStream output,
            ImageEncodeParam param) {
        super(output, param);
        this.output = output;
    }

    public void encode(RenderedImage im)
            throws IOException {
        int minX = im.getMinX();
        int minY = im.getMinY();
        numSamples = im.getWidth();
        numLines = im.getHeight();

        SampleModel sm = im.getSampleModel();

        numBands = sm.getNumBands();

        Object prop1 = im.getProperty("i2k.imgparams");
        Object prop2 = im.getProperty("i2k.geoinfo");
        if (prop1 instanceof I2kImageParameters) {
            this.imageParams = (I2kImageParameters) prop1;
            // Georeferencing is taken from the image parameters only when both the tiepoints and
            // the resolution are present.
            if (imageParams.getModelTiepoints() != null &&
                    imageParams.getImageResolution() != null) {
                mapTyp = 99;
                xCell = (float) imageParams.getImageResolution()[0];
                yCell = (float) imageParams.getImageResolution()[1];
                // Model coordinate of the tiepoint, moved back to pixel 0 and then shifted by half
                // a cell; e.g. tiepoint pixel (0,0) at model (1000,2000) with 30-unit cells gives
                // xMap 1015 and yMap 1985, since Y subtracts both terms.
                xMap = (float) imageParams.getModelTiepointsCoords()[2] -
                        (float) imageParams.getModelTiepointsCoords()[0] * xCell +
                             xCell * 0.5F;
                yMap = (float) imageParams.getModelTiepointsCoords()[3] -
                        (float) imageParams.getModelTiepointsCoords()[1] * yCell -
                             yCell * 0.5F;
                haveGeoInfo = true;
            }
        }

        // GeoInfo is only a fallback when the image parameters gave nothing, and it is used only
        // if it reports itself geocoded.
        if ( (prop2 instanceof GeoInfo) && !haveGeoInfo) {
            geoInfo = (GeoInfo) prop2;
            if (geoInfo.getTiepoints() != null &&
                    geoInfo.getScale() != null &&
                   geoInfo.isGeocoded()
                   ){
                     mapTyp = 99;
                 // Cell size is the reciprocal of the scale, so a scale of 0.5 gives 2-unit cells;
                 // tiepoint entries 0 and 1 are the pixel position and entries 3 and 4 the model
                 // position.
                 xCell = 1.0F / (float) geoInfo.getScale()[0] ;
                 yCell = 1.0F / (float) geoInfo.getScale()[1] ;

                 xMap = ( (float) geoInfo.getTiepoints()[3]) -
                         ( (float) geoInfo.getTiepoints()[0]) * xCell + xCell *
                         0.5F;
                 yMap = ( (float) geoInfo.getTiepoints()[4]) -
                         ( (float) geoInfo.getTiepoints()[1]) * yCell -
                         yCell * 0.5F;
                 haveGeoInfo = true;
            }
        }

        // The type check runs before the header is written, so an unsupported type such as float
        // throws without writing anything to the stream.
        int transferType = sm.getTransferType();
        if (transferType == DataBuffer.TYPE_INT || transferType == DataBuffer.TYPE_USHORT) {  // 16-bit LAN as LANImage reads it (int), or a 16-bit grey image
            // Int and unsigned short samples are later cast to short, which keeps only their low
            // 16 bits.
            transferType = DataBuffer.TYPE_SHORT;
        } else if (transferType != DataBuffer.TYPE_BYTE && transferType != DataBuffer.TYPE_SHORT) {
            throw new IOException("ERDAS LAN holds 8 or 16-bit samples only");
        }
        // the header is written from the field
        dataType = transferType;

        // Each buffer holds one row of all bands, i.e. width times band count samples, doubled in
        // bytes for 16-bit data.
        int destScanlineBytes = numSamples * numBands;

        writeFileHeader();
        int scanlinePixels = numSamples * numBands;
        int pixels[] = new int[scanlinePixels];
        byte bpixels[] = null;
        byte sPixels[] = null;

        if (transferType == DataBuffer.TYPE_BYTE) {
            bpixels = new byte[destScanlineBytes];
        } else if (transferType == DataBuffer.TYPE_SHORT) {
            sPixels = new byte[destScanlineBytes * 2];
        }

        int lastRow = minY + numLines;

        // Each iteration fetches a one-row raster; getPixels fills pixels pixel-interleaved (all
        // bands of pixel 0, then pixel 1, and so on), and the helpers reorder that.
        for (int row = minY; row < lastRow; row++) {
            int rows = 1;
            Raster src = im.getData(new Rectangle(minX, row, numSamples, rows));
            src.getPixels(minX, row, numSamples, rows, pixels);

            // Start offset into pixels; because each fetch holds a single row, it is 0 on every
            // pass and the inner loops run once.
            int l = 0;

            if (transferType == DataBuffer.TYPE_BYTE) {
                for (int i = 0; i < rows; i++) {
                    writeBytePixels(l, scanlinePixels, pixels, bpixels,
                            numBands);
                }
            }

            if (transferType == DataBuffer.TYPE_SHORT) {
                for (int i = 0; i < rows; i++) {
                    writeShortPixels(l, scanlinePixels, pixels, sPixels,
                            numBands);
                }
            }
        }
    }

    /**
     * Reorders one row and writes it; with 3 samples and 2 bands, a0 b0 a1 b1 a2 b2 becomes a0 a1
     * a2 b0 b1 b2, and the byte cast keeps the low 8 bits of each sample.
     */
    private void writeBytePixels(int l, int scanlinePixels, int pixels[],
            byte bpixels[], int bands) throws
            IOException {
        // band-interleaved by line: each band's samples are written contiguously
        for (int j = 0; j < numSamples; j++) {
            for (int i = 0; i < bands; i++) {
                bpixels[j + numSamples * i] = (byte) pixels[l++];
            }
        }

        output.write(bpixels, 0, scanlinePixels);
    }

    /**
     * Same reordering as writeBytePixels, but with two bytes per sample, low byte first, so 0x1234
     * is written as 0x34 then 0x12; a band's block starts at byte numSamples*2*band.
     */
    private void writeShortPixels(int l, int scanlinePixels, int pixels[],
            byte sPixels[], int bands) throws
            IOException {
        for (int j = 0; j < numSamples; j++) {
            for (int i = 0; i < bands; i++) {
                short value = (short) pixels[l++];
                sPixels[j * 2 + numSamples * 2 * i + 1] = (byte) ( (value & 0xff00)
                        >> 8);
                sPixels[j * 2 + numSamples * 2 * i] = (byte) (value &
                        0xff);
            }
        }

        output.write(sPixels, 0, scanlinePixels * 2);
    }

    /**
     * Writes the fixed header: 6 signature bytes, packing word and band count, 6 zeros (16 bytes
     * so far), width, height and both start offsets as 32-bit ints (32), 56 zeros (88), mapTyp and
     * nClass (92), 14 zeros (106), iAuTyp (108), then five floats (128); the byte positions depend
     * on this exact order.
     */
    private void writeFileHeader() throws
            IOException {
        output.write('H');
        output.write('E');
        output.write('A');
        output.write('D');
        output.write('7');
        output.write('4');
        // Any other dataType would skip the packing word and shift the rest of the header, which
        // encode prevents by throwing earlier.
        if (dataType == DataBuffer.TYPE_BYTE) {
            writeWord(0);
        } else if (dataType == DataBuffer.TYPE_SHORT) {
            writeWord(2);
        }
        writeWord(numBands);
        for (int i = 0; i < 6; i++) {
            output.write(0);
        }
        writeDWord(numSamples);
        writeDWord(numLines);
        writeDWord(xStart);
        writeDWord(yStart);
        for (int i = 0; i < 56; i++) {
            output.write(0);
        }
        writeWord(mapTyp);
        writeWord(nClass);
        for (int i = 0; i < 14; i++) {
            output.write(0);
        }
        writeWord(iAuTyp);
        writeDWord(acre);
        writeDWord(xMap);
        writeDWord(yMap);
        writeDWord(xCell);
        writeDWord(yCell);
    }

    /**
     * Little-endian 16-bit write; only the low 16 bits of word are used.
     */
    public void writeWord(int word) throws IOException {
        output.write(word & 0xff);
        output.write( (word & 0xff00) >> 8);
    }

    /**
     * Little-endian 32-bit write; OutputStream.write keeps only the low 8 bits of its argument, so
     * the sign of the top shift does not matter.
     */
    public void writeDWord(int dword) throws IOException {

        output.write(dword & 0xff);
        output.write( (dword & 0xff00) >> 8);
        output.write( (dword & 0xff0000) >> 16);
        output.write( (dword & 0xff000000) >> 24);
    }

    /**
     * Writes the float's IEEE 754 bit pattern low byte first, again relying on write(int)
     * discarding everything above the low 8 bits.
     */
    public void writeDWord(float dword) throws IOException {
        int tmp = Float.floatToIntBits(dword);

        output.write(tmp);
        output.write(tmp >> 8);
        output.write(tmp >> 16);
        output.write(tmp >> 24);
    }

}
