/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * what the host knows of a layer's image.
 */
package gov.nasa.gsfc.i2k.image;

import gov.nasa.gsfc.i2k.pluginsupport.I2kAPI;
import gov.nasa.gsfc.i2k.util.DisplayId;

import java.awt.image.RenderedImage;
import java.util.Vector;

public class ImageInfoAccess {
    private RenderedImage image;

    public ImageInfoAccess(RenderedImage image) {
        this.image = image;
    }

    /** The channel numbers of the image's bands, counted on through the current window's layers from 1. */
    public DisplayId[] getSourceBandArray() {
        Vector images = ((LayerImagePool) I2kAPI.getCurrentImageCollection()).getImageVector();
        int first = 1;
        for (int i = 0; i < images.size() && images.get(i) != image; i++)
            first += ((RenderedImage) images.get(i)).getSampleModel().getNumBands();
        DisplayId[] ids = new DisplayId[image.getSampleModel().getNumBands()];
        for (int b = 0; b < ids.length; b++)
            ids[b] = new DisplayId(first + b);
        return ids;
    }
}
