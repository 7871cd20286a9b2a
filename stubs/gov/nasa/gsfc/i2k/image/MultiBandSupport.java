/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * makes image windows.
 */
package gov.nasa.gsfc.i2k.image;

import java.awt.image.RenderedImage;

public class MultiBandSupport {
    /** A new, empty image window with that name. */
    public static LayerImageFrame createLIF(String name, RenderedImage image) {
        return new LayerImageFrame(name);
    }
}
