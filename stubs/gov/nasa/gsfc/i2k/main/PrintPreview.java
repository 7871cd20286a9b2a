/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the print preview, which the stand-in does not have: enabling it does nothing.
 */
package gov.nasa.gsfc.i2k.main;

public class PrintPreview {
    public static void singletonSetEnabled(boolean enabled) {
    }
}
