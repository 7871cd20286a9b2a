/*
 * Stand-in of Image2000 (I2K), the host program of the GAIA plug-in, which is not rebuilt:
 * the display settings of an image panel.
 */
package gov.nasa.gsfc.i2k.image;

import java.awt.image.IndexColorModel;

public class ImageProcessor {
    private ImagePanel2K panel;

    ImageProcessor(ImagePanel2K panel) {
        this.panel = panel;
    }

    /** Shows the panel's one-band layer through the table (a layer of more bands as it is): lut[0], lut[1], lut[2] are red, green, blue. */
    public void updateLookupTable(byte[][] lut) {
        panel.lut = new IndexColorModel(8, 256, lut[0], lut[1], lut[2]);
        panel.repaint();
    }
}
