/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the images of a window, of which the newest is the current one.
 */
package gov.nasa.gsfc.i2k.image;

import java.awt.image.RenderedImage;

public interface ImageCollectionModel {
    RenderedImage getCurrentImage();

    int getCurrentIndex();
}
