/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * puts the host's properties on an image.
 */
package gov.nasa.gsfc.i2k.image;

import javax.media.jai.RenderedOp;

public class I2kImageProperties {
    /** Puts the parameters, where there are any, on the image as "i2k.imgparams". */
    public static void setAll(String path, RenderedOp image, I2kImageParameters params) {
        if (params != null)
            image.setProperty("i2k.imgparams", params);
    }
}
