/*
 * Replacement of Java Advanced Imaging (JAI), which no registry serves, for the LAN codec and ISODATA:
 * hands on to java.awt.image.Raster.
 */
package javax.media.jai;

import java.awt.Point;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;

public class RasterFactory {
    public static WritableRaster createWritableRaster(SampleModel sampleModel, DataBuffer dataBuffer, Point location) {
        return Raster.createWritableRaster(sampleModel, dataBuffer, location);
    }

    /**
     * Float and double types throw here; JAI's version accepts them.
     */
    public static WritableRaster createBandedRaster(int dataType, int width, int height, int bands, Point location) {
        return Raster.createBandedRaster(dataType, width, height, bands, location);
    }
}
