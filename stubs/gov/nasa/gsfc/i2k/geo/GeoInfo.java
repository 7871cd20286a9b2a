/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the geocoding of an image; nothing in the stand-in makes one.
 */
package gov.nasa.gsfc.i2k.geo;

public interface GeoInfo {
    double[] getTiepoints();

    double[] getScale();

    boolean isGeocoded();
}
