/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the map position of an image.
 */
package gov.nasa.gsfc.i2k.image;

import java.util.Vector;

public class I2kImageParameters {
    private double[] tiepoints;
    private double[] resolution;
    private int frameWidth;
    private int frameHeight;

    /** Pixel (x0, y0) lies at map point (xMin, yMax); a pixel is xCell by yCell. */
    public void setGeoReferenceParams(int x0, int y0, double xMin, double yMax, double xCell, double yCell,
            String unit, String projName, Vector projParams) {
        tiepoints = new double[] { x0, y0, xMin, yMax };
        resolution = new double[] { xCell, yCell };
    }

    public void setFrameWidth(int width) {
        frameWidth = width;
    }

    public void setFrameHeight(int height) {
        frameHeight = height;
    }

    public double[] getModelTiepoints() {
        return tiepoints;
    }

    /** {x0, y0, xMin, yMax}, null until set. */
    public double[] getModelTiepointsCoords() {
        return tiepoints;
    }

    /** {xCell, yCell}. */
    public double[] getImageResolution() {
        return resolution;
    }
}
